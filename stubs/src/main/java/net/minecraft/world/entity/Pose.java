// Stand-in for Minecraft's Pose (not the game): the body poses an entity can be in.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, LONG_JUMPING, DYING, SITTING
}
