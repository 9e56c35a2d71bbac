// Stand-in for Minecraft's FormattedText (not the game): text that can be turned into a plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }
}
