// Stand-in for Minecraft's ArmorItem (not the game): a wearable piece of a material for one armour slot; using it puts it on.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final ArmorItem.Type type;

    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(properties.m_41503_(material.m_266425_(type)));
        this.type = type;
    }

    /** getEquipmentSlot() */
    public EquipmentSlot m_40402_() {
        return type.m_266308_();
    }

    /** getType() */
    public ArmorItem.Type m_266204_() {
        return type;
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
        HELMET(EquipmentSlot.HEAD),
        CHESTPLATE(EquipmentSlot.CHEST),
        LEGGINGS(EquipmentSlot.LEGS),
        BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }

        /** getSlot() */
        public EquipmentSlot m_266308_() {
            return slot;
        }
    }
}
