// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** An immutable text style: color (a name or #RRGGBB), bold, click event; null means unset. */
public class Style {
    public static final Style EMPTY = new Style(null, null, null);
    public static final Style f_131099_ = EMPTY;

    final String color;
    final Boolean bold;
    final ClickEvent clickEvent;

    private Style(String color, Boolean bold, ClickEvent clickEvent) {
        this.color = color;
        this.bold = bold;
        this.clickEvent = clickEvent;
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public Style withColor(ChatFormatting color) {
        return new Style(color.getName(), bold, clickEvent);
    }

    public Style withColor(int rgb) {
        return new Style(String.format("#%06X", rgb), bold, clickEvent);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, bold, clickEvent);
    }

    Style applyFormat(ChatFormatting format) {
        // Any format that is not a color sets bold in this stub; Minecraft sets italic, underline
        // or whichever flag the format names.
        return format.isColor() ? withColor(format) : withBold(true);
    }

    public Style m_131140_(ChatFormatting color) { return withColor(color); }

    public Style m_178520_(int rgb) { return withColor(rgb); }

    public Style m_131136_(Boolean bold) { return withBold(bold); }

    public Style m_131142_(ClickEvent clickEvent) { return withClickEvent(clickEvent); }
}
