// Stand-in for Minecraft's ParticleOptions (not the game): a particle kind to spawn (nothing is drawn).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
