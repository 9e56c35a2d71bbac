// Stand-in for Minecraft's Pose (not the game): the body poses the mod names.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, SLEEPING
}
