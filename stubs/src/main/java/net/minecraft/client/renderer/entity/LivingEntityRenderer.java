// Stand-in for Minecraft's LivingEntityRenderer (not the game): takes its model and the scale hook; nothing is drawn, so neither is kept or called.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
    }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }
}
