// Stand-in for Minecraft's LivingEntityRenderer (not the game): keeps its model; prepare() applies the scale hook to a PoseStack.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M model;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }

    /** A fresh PoseStack with this renderer's scale hook applied for the entity, as a frame would start. */
    public PoseStack prepare(T entity, float partialTick) {
        PoseStack poseStack = new PoseStack();
        m_7546_(entity, poseStack, partialTick);
        return poseStack;
    }
}
