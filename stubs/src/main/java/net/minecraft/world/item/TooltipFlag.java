// Stand-in for Minecraft's TooltipFlag (not the game): whether a tooltip is the normal or the advanced (F3+H) one.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** Plain: the normal tooltip. */
    TooltipFlag NORMAL = () -> false;
    /** Plain: the advanced tooltip. */
    TooltipFlag ADVANCED = () -> true;

    /** isAdvanced() */
    boolean m_7050_();
}
