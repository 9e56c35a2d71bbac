/*
 * Supplies armor stats for wedding clothing. Each material gives defense in one slot only, and all
 * of them share one durability table, enchantability, sound, repair ingredient and zero float
 * stats.
 */
package com.daltabex.iloveyou.wedding;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

public enum WeddingArmorMaterial implements ArmorMaterial {
    SUIT("wedding_suit", 2, 0, 0),
    DRESS("wedding_dress", 1, 0, 0),
    GUEST_DRESS("wedding_guest_dress", 1, 0, 0),
    SUIT_PANTS("wedding_suit_pants", 0, 1, 0),
    FORMAL_SHOES("wedding_formal_shoes", 0, 0, 1),
    WEDDING_HEELS("wedding_heels", 0, 0, 1),
    ELEGANT("elegant_wedding_outfit", 2, 0, 0);

    /**
     * Indexed by ArmorItem.Type ordinal, in the order helmet, chestplate, leggings, boots; each
     * value is returned whole as the durability.
     */
    private static final int[] DURABILITY = new int[] { 90, 140, 110, 80 };

    private final String name;
    private final int chestDefense;
    private final int leggingsDefense;
    private final int bootsDefense;

    WeddingArmorMaterial(String name, int chestDefense, int leggingsDefense, int bootsDefense) {
        // The mod namespace prefix gives names like iloveyou:wedding_suit.
        this.name = "iloveyou:" + name;
        this.chestDefense = chestDefense;
        this.leggingsDefense = leggingsDefense;
        this.bootsDefense = bootsDefense;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // For example a chestplate of any of these materials gets 140 durability and boots get 80.
        return DURABILITY[type.ordinal()];
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return switch (type) {
            case CHESTPLATE -> this.chestDefense;
            case LEGGINGS -> this.leggingsDefense;
            case BOOTS -> this.bootsDefense;
            // Helmets, and any other type, get 0 defense; for example DRESS gives 1 on a
            // chestplate and 0 on leggings.
            default -> 0;
        };
    }

    @Override
    public int m_6646_() {
        // Fixed at 15 for every material.
        return 15;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11678_;
    }

    @Override
    public Ingredient m_6230_() {
        return Ingredient.m_43929_(Items.f_41870_);
    }

    @Override
    public String m_6082_() {
        return this.name;
    }

    @Override
    public float m_6651_() {
        // Zero, like the float below, so these pieces add nothing beyond their defense points.
        return 0.0F;
    }

    @Override
    public float m_6649_() {
        return 0.0F;
    }
}
