// Stand-in for Minecraft's FormattedText (not the game): text that can be turned into a plain string (a Component gives it with getString).
package net.minecraft.network.chat;

public interface FormattedText {
}
