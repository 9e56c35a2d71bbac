// Stand-in for Minecraft's NarratableEntry (not the game): marker only, there is no narrator.
package net.minecraft.client.gui.components.narration;

public interface NarratableEntry {
}
