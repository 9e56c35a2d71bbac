// Stand-in for Minecraft's MapColor (not the game): a block's colour on maps.
package net.minecraft.world.level.material;

public class MapColor {
    /** WOOD */
    public static final MapColor f_283825_ = new MapColor();
    /** QUARTZ */
    public static final MapColor f_283942_ = new MapColor();
    /** COLOR_LIGHT_BLUE */
    public static final MapColor f_283869_ = new MapColor();
    /** COLOR_YELLOW */
    public static final MapColor f_283832_ = new MapColor();
    /** COLOR_PINK */
    public static final MapColor f_283765_ = new MapColor();
    /** GOLD */
    public static final MapColor f_283757_ = new MapColor();

    private MapColor() {
    }
}
