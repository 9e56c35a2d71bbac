// Stand-in for Minecraft's Criterion (not the game): one named condition of an advancement (its name is its key in the advancement; nothing else is kept).
package net.minecraft.advancements;

public class Criterion {
}
