/*
 * Renders SoloPartnerEntity as a mob, using a SoloPartnerModel built from SoloPartnerModel.LAYER
 * and a 0.5 shadow radius. The texture is chosen per entity. A visual variant id exactly equal to
 * "feminine" selects the feminine texture, and any other value, including null, falls back to the
 * masculine one.
 */
package com.daltabex.iloveyou.client;

import com.daltabex.iloveyou.solo.SoloPartnerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class SoloPartnerRenderer extends MobRenderer<SoloPartnerEntity, SoloPartnerModel<SoloPartnerEntity>> {
    private static final ResourceLocation MASCULINE_TEXTURE = new ResourceLocation(
            "iloveyou",
            "textures/entity/solo_partner_masculine.png"
    );
    private static final ResourceLocation FEMININE_TEXTURE = new ResourceLocation(
            "iloveyou",
            "textures/entity/solo_partner_feminine.png"
    );

    public SoloPartnerRenderer(EntityRendererProvider.Context context) {
        super(context, new SoloPartnerModel<>(context.m_174023_(SoloPartnerModel.LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(SoloPartnerEntity entity) {
        return "feminine".equals(entity.getVisualVariantId()) ? FEMININE_TEXTURE : MASCULINE_TEXTURE;
    }
}
