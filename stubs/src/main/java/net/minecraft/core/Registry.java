// Stand-in for Minecraft's Registry (not the game): only a type marker for registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
