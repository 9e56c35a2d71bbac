// Stand-in for Minecraft's ArmorItem (not the game): a wearable piece of a material for one armour slot; using it puts it on.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final ArmorItem.Type type;
    private final ArmorMaterial material;
    private final int defense;
    private final float toughness;

    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(properties.m_41503_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
        this.defense = material.m_7366_(type);
        this.toughness = material.m_6651_();
    }

    /** getEquipmentSlot() */
    public EquipmentSlot m_40402_() {
        return type.m_266308_();
    }

    /** getType() */
    public ArmorItem.Type m_266204_() {
        return type;
    }

    /** getMaterial() */
    public ArmorMaterial m_40401_() {
        return material;
    }

    /** getDefense() */
    public int m_40404_() {
        return defense;
    }

    /** getToughness() */
    public float m_40405_() {
        return toughness;
    }

    /**
     * use: swaps the held piece with what is worn in its slot; the hand then holds the old piece
     * (or nothing), which is also the returned stack.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        EquipmentSlot slot = m_40402_();
        ItemStack worn = player.m_6844_(slot);
        if (ItemStack.m_41728_(held, worn)) {
            return InteractionResultHolder.m_19100_(held);
        }
        ItemStack toWear = held.m_41777_();
        ItemStack toHand = worn.m_41619_() ? ItemStack.f_41583_ : worn.m_41777_();
        held.m_41764_(0);
        player.m_8061_(slot, toWear);
        player.m_21008_(hand, toHand);
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        /** getSlot() */
        public EquipmentSlot m_266308_() {
            return slot;
        }

        /** Plain: "helmet", "chestplate", ... */
        public String getName() {
            return name;
        }
    }
}
