/*
 * Defines the humanoid model for the solo partner entity, registered under the
 * iloveyou:solo_partner layer with part name main. createBodyLayer builds the base humanoid mesh
 * with a 0.0 offset on a 64 by 64 texture. The constructor takes the root part made from that
 * layer.
 */
package com.daltabex.iloveyou.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class SoloPartnerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("iloveyou", "solo_partner"),
            "main"
    );

    public SoloPartnerModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
