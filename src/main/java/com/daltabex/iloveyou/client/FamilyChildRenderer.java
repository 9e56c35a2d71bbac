/*
 * Draws family child entities with FamilyChildModel, choosing one of three textures from the
 * child's family identity and shrinking the pose uniformly before the model is drawn.
 */
package com.daltabex.iloveyou.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.daltabex.iloveyou.family.FamilyChildEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class FamilyChildRenderer extends MobRenderer<FamilyChildEntity, FamilyChildModel<FamilyChildEntity>> {
    private static final ResourceLocation SON_TEXTURE = new ResourceLocation("iloveyou", "textures/entity/family_child_son.png");
    private static final ResourceLocation DAUGHTER_TEXTURE = new ResourceLocation("iloveyou", "textures/entity/family_child_daughter.png");
    private static final ResourceLocation NEUTRAL_TEXTURE = new ResourceLocation("iloveyou", "textures/entity/family_child_neutral.png");

    public FamilyChildRenderer(EntityRendererProvider.Context context) {
        // Model parts are baked from FamilyChildModel.LAYER; 0.28F is the shadow radius.
        super(context, new FamilyChildModel<>(context.m_174023_(FamilyChildModel.LAYER)), 0.28F);
    }

    @Override
    public ResourceLocation m_5478_(FamilyChildEntity child) {
        // The switch has no default, so each value of the identity enum needs its own case here.
        return switch (child.getFamilyIdentity()) {
            case SON -> SON_TEXTURE;
            case DAUGHTER -> DAUGHTER_TEXTURE;
            case CHILD -> NEUTRAL_TEXTURE;
        };
    }

    @Override
    protected void m_7546_(FamilyChildEntity child, PoseStack poseStack, float partialTick) {
        // 0.5 when m_6162_ is true, otherwise 0.82, applied equally on all three axes.
        float scale = child.m_6162_() ? 0.5F : 0.82F;
        poseStack.m_85841_(scale, scale, scale);
    }
}
