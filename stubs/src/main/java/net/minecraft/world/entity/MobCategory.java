// Stand-in for Minecraft's MobCategory (not the game): the spawn groups the mod names.
package net.minecraft.world.entity;

public enum MobCategory {
    CREATURE
}
