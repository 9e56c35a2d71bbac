// Stand-in for Minecraft's SimpleParticleType (not the game): a particle without options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
