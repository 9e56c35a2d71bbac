// Stand-in for Minecraft's HitResult (not the game): where a ray hit something; nothing reads the point back, so it is not kept.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected HitResult(Vec3 location) {
    }
}
