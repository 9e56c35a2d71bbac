// Stand-in for Minecraft's ParticleTypes (not the game): the vanilla particles the mod names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {
    }

    /** HEART */
    public static final SimpleParticleType f_123750_ = new SimpleParticleType("heart");
    /** HAPPY_VILLAGER */
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("happy_villager");
    /** NOTE */
    public static final SimpleParticleType f_123758_ = new SimpleParticleType("note");
    /** END_ROD */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
    /** FLASH */
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("flash");
    /** FIREWORK */
    public static final SimpleParticleType f_123815_ = new SimpleParticleType("firework");
    /** CLOUD */
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("cloud");
    /** ANGRY_VILLAGER */
    public static final SimpleParticleType f_123792_ = new SimpleParticleType("angry_villager");
}
