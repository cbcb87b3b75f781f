// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

/** A literal text with its style and the components appended after it. */
public class MutableComponent implements Component {
    final String text;
    final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(text);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent withStyle(UnaryOperator<Style> operator) {
        style = operator.apply(style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    /**
     * Replaces the whole style here; the game's withStyle(Style) merges the given style over the
     * current one.
     */
    public MutableComponent withStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent m_130938_(UnaryOperator<Style> operator) { return withStyle(operator); }

    public MutableComponent m_130944_(ChatFormatting... formats) { return withStyle(formats); }

    public MutableComponent m_6270_(Style style) { return withStyle(style); }

    public MutableComponent m_7220_(Component sibling) { return append(sibling); }

    public MutableComponent m_130946_(String text) { return append(text); }
}
