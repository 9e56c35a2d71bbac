// Stand-in for Minecraft's ItemLike (not the game): anything that stands for an item (items and blocks).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();
}
