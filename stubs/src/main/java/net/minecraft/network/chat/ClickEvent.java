// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.network.chat;

import java.util.Locale;

public class ClickEvent {
    /**
     * Only RUN_COMMAND here; the game has more actions.
     */
    public enum Action {
        RUN_COMMAND;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
