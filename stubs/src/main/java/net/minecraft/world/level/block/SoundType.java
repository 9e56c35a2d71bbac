// Stand-in for Minecraft's SoundType (not the game): a named block sound group (no sounds are played).
package net.minecraft.world.level.block;

public class SoundType {
    /** WOOD */
    public static final SoundType f_56736_ = new SoundType("wood");
    /** GRAVEL */
    public static final SoundType f_56739_ = new SoundType("gravel");
    /** GRASS */
    public static final SoundType f_56740_ = new SoundType("grass");
    /** STONE */
    public static final SoundType f_56742_ = new SoundType("stone");
    /** METAL */
    public static final SoundType f_56743_ = new SoundType("metal");
    /** WOOL */
    public static final SoundType f_56745_ = new SoundType("wool");

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    /** Plain: the group's name. */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "SoundType{" + name + "}";
    }
}
