// Stand-in for Minecraft's TooltipFlag (not the game): whether a tooltip is the normal or the advanced (F3+H) one; the mod's tooltip hooks take it and never ask.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL: the tooltip that hovering shows without F3+H. */
    TooltipFlag f_256752_ = new TooltipFlag() { };
}
