// Stand-in for Minecraft's MapColor (not the game): a block's colour on maps, by id and RGB.
package net.minecraft.world.level.material;

public class MapColor {
    /** WOOD */
    public static final MapColor f_283825_ = new MapColor(13, 0x8F7748, "wood");
    /** QUARTZ */
    public static final MapColor f_283942_ = new MapColor(14, 0xFFFCF5, "quartz");
    /** COLOR_LIGHT_BLUE */
    public static final MapColor f_283869_ = new MapColor(17, 0x6699D8, "color_light_blue");
    /** COLOR_YELLOW */
    public static final MapColor f_283832_ = new MapColor(18, 0xE5E533, "color_yellow");
    /** COLOR_PINK */
    public static final MapColor f_283765_ = new MapColor(20, 0xF27FA5, "color_pink");
    /** GOLD */
    public static final MapColor f_283757_ = new MapColor(30, 0xFAEE4D, "gold");

    /** Plain: the map colour id and its RGB. */
    public final int id;
    public final int col;
    private final String name;

    private MapColor(int id, int color, String name) {
        this.id = id;
        this.col = color;
        this.name = name;
    }

    @Override
    public String toString() {
        return "MapColor{" + name + "}";
    }
}
