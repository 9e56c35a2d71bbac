package com.daltabex.iloveyou.wedding;

import com.daltabex.iloveyou.client.WeddingArmorModels;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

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

    /**
     * The client draws the piece with a model built from its variant: boots get footwear, every
     * other piece the outfit. The model is built once, when first asked for.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private HumanoidModel<LivingEntity> model;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
                                                          HumanoidModel<?> original) {
                if (model == null) {
                    model = m_266204_() == ArmorItem.Type.BOOTS
                            ? WeddingArmorModels.createFootwear(variant) : WeddingArmorModels.create(variant);
                }
                return model;
            }
        });
    }
}
