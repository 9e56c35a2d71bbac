// Stand-in for Minecraft's Ingredient (not the game): the items a recipe or repair accepts; nothing tests a stack against them, so none is kept.
package net.minecraft.world.item.crafting;

import net.minecraft.world.level.ItemLike;

public class Ingredient {
    /** of(items...) */
    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient();
    }
}
