// Stand-in for Minecraft's ClickEvent (not the game): what clicking a chat text does (action and value kept).
package net.minecraft.network.chat;

public class ClickEvent {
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

    public enum Action {
        RUN_COMMAND,
        COPY_TO_CLIPBOARD
    }
}
