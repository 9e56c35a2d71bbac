// Stand-in for Minecraft's LevelChunk (not the game): a 16x16 column handle; every chunk counts as loaded.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk {
    public LevelChunk(Level level, int chunkX, int chunkZ) {
    }
}
