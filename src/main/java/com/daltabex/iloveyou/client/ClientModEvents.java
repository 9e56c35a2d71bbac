/*
 * Listens on the client's mod bus for two events, one for model layers and one for renderers. Each
 * of the mod's two entities is wired in both. The layers come first, so that the renderers created
 * later can build their models from them.
 */
package com.daltabex.iloveyou.client;

import com.daltabex.iloveyou.ILoveYouMod;
import com.daltabex.iloveyou.registry.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client mod-bus registrations: the model layers and the renderers of the mod's two entities.
 */
@Mod.EventBusSubscriber(modid = ILoveYouMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each layer id is paired with a factory that builds that model's body layer when the game
        // loads its layers.
        event.registerLayerDefinition(SoloPartnerModel.LAYER, SoloPartnerModel::createBodyLayer);
        event.registerLayerDefinition(FamilyChildModel.LAYER, FamilyChildModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The entity types are read from the registry at this point, so they must already be
        // registered; each renderer is built by its constructor from the context the game passes
        // in.
        event.registerEntityRenderer(ModEntities.SOLO_PARTNER.get(), SoloPartnerRenderer::new);
        event.registerEntityRenderer(ModEntities.FAMILY_CHILD.get(), FamilyChildRenderer::new);
    }
}
