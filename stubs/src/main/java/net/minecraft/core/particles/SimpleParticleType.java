// Stand-in for Minecraft's SimpleParticleType (not the game): a named particle without options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
