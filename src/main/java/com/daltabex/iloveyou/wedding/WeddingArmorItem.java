package com.daltabex.iloveyou.wedding;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;

/**
 * A wearable wedding outfit piece; its variant picks the look of the piece.
 */
public class WeddingArmorItem extends ArmorItem {
    private final WeddingOutfitVariant variant;

    public WeddingArmorItem(WeddingArmorMaterial material, ArmorItem.Type type, Item.Properties properties,
                            WeddingOutfitVariant variant) {
        super(material, type, properties);
        this.variant = variant;
    }

    public WeddingOutfitVariant getVariant() {
        return variant;
    }
}
