// Stand-in for Minecraft's ChatFormatting (not the game): the colours the mod names, and RESET, which clears a style.
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    AQUA,
    RED,
    LIGHT_PURPLE,
    RESET
}
