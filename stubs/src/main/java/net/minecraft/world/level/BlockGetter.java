// Stand-in for Minecraft's BlockGetter (not the game): where a block hook reads the world from; the mod's calls go to Level, which answers block states itself.
package net.minecraft.world.level;

public interface BlockGetter {
}
