// Stand-in for Minecraft's ParticleTypes (not the game): the vanilla particles the mod names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /** HEART */
    public static final SimpleParticleType f_123750_ = new SimpleParticleType();
    /** HAPPY_VILLAGER */
    public static final SimpleParticleType f_123748_ = new SimpleParticleType();
    /** NOTE */
    public static final SimpleParticleType f_123758_ = new SimpleParticleType();
    /** END_ROD */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType();
    /** FLASH */
    public static final SimpleParticleType f_123747_ = new SimpleParticleType();
    /** FIREWORK */
    public static final SimpleParticleType f_123815_ = new SimpleParticleType();
    /** CLOUD */
    public static final SimpleParticleType f_123796_ = new SimpleParticleType();
    /** ANGRY_VILLAGER */
    public static final SimpleParticleType f_123792_ = new SimpleParticleType();
}
