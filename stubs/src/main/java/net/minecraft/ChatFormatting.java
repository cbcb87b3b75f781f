// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    DARK_AQUA(true), YELLOW(true), BOLD(false);

    private final boolean color;

    ChatFormatting(boolean color) {
        this.color = color;
    }

    public boolean isColor() {
        return color;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
