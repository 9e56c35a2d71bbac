// Stand-in for Minecraft's MobCategory (not the game): the spawn groups, names only.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC
}
