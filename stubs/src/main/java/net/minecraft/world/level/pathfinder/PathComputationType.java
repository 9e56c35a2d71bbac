// Stand-in for Minecraft's PathComputationType (not the game): the kinds of path a mob may look for (the mod names only the type).
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
}
