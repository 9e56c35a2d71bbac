// Stand-in for Minecraft's HoverEvent (not the game): what hovering a chat text shows; nothing hovers here, so neither action nor value is kept.
package net.minecraft.network.chat;

public class HoverEvent {
    public <T> HoverEvent(Action<T> action, T value) {
    }

    public static class Action<T> {
        /** SHOW_TEXT */
        public static final Action<Component> f_130831_ = new Action<>();

        private Action() {
        }
    }
}
