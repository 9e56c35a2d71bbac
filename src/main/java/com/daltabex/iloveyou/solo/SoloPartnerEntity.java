/*
 * Defines a villager subtype whose look is either feminine or masculine. The look is kept in
 * synced entity data so clients can read it, and copied into the entity's persistent data. It is
 * saved to and restored from the entity tag under one key. The setter is the single place that
 * normalizes the value, and loading goes through it.
 */
package com.daltabex.iloveyou.solo;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SoloPartnerEntity extends Villager {
    private static final String VARIANT_KEY = "iloveyou_visual_variant";
    /**
     * Synced string registered against this class; its starting value is set in the data
     * definition method below.
     */
    private static final EntityDataAccessor<String> VISUAL_VARIANT =
            SynchedEntityData.m_135353_(SoloPartnerEntity.class, EntityDataSerializers.f_135030_);

    public SoloPartnerEntity(EntityType<? extends Villager> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Masculine is the value until save data or a setter call replaces it.
        this.f_19804_.m_135372_(VISUAL_VARIANT, "masculine");
    }

    public String getVisualVariantId() {
        return this.f_19804_.m_135370_(VISUAL_VARIANT);
    }

    public void setVisualVariantId(String variantId) {
        // Any value other than feminine, in any case and including null, becomes masculine; for
        // example FEMININE gives feminine and neutral gives masculine.
        String normalized = "feminine".equalsIgnoreCase(variantId) ? "feminine" : "masculine";
        this.f_19804_.m_135381_(VISUAL_VARIANT, normalized);
        this.getPersistentData().m_128359_(VARIANT_KEY, normalized);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_(VARIANT_KEY, getVisualVariantId());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key reads back as masculine through the setter's normalization.
        setVisualVariantId(tag.m_128461_(VARIANT_KEY));
    }
}
