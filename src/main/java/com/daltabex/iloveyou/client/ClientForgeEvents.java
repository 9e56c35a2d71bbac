/*
 * Handles client-side right clicks with the mod's items and on players. The family camera calls
 * ClientFamilyCamera for item, block and entity clicks, and the companion contract used on a block
 * opens CompanionContractScreen. A main-hand click by the local player on another player or a
 * SoloPartnerEntity opens LoveMenuScreen. Screens open only while f_91080_ is null, and handled
 * clicks are cancelled so they go no further.
 */
package com.daltabex.iloveyou.client;

import com.daltabex.iloveyou.ILoveYouMod;
import com.daltabex.iloveyou.registry.ModItems;
import com.daltabex.iloveyou.solo.SoloPartnerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ILoveYouMod.MOD_ID, value = Dist.CLIENT)
public final class ClientForgeEvents {
    private ClientForgeEvents() {
    }

    @SubscribeEvent
    public static void onCameraRightClick(PlayerInteractEvent.RightClickItem event) {
        // One camera click can fire several of these events, and the cooldown in
        // ClientFamilyCamera keeps it to one photo.
        if (!event.getLevel().m_5776_() || !event.getItemStack().m_150930_(ModItems.FAMILY_CAMERA.get())) {
            return;
        }
        ClientFamilyCamera.capture();
    }

    @SubscribeEvent
    public static void onCameraRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!event.getLevel().m_5776_() || !event.getItemStack().m_150930_(ModItems.FAMILY_CAMERA.get())) {
            return;
        }
        ClientFamilyCamera.capture();
    }

    @SubscribeEvent
    public static void onCompanionContractRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!event.getLevel().m_5776_()
                || event.getHand() != InteractionHand.MAIN_HAND
                || !event.getItemStack().m_150930_(ModItems.COMPANION_CONTRACT.get())) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) {
            return;
        }
        // The clicked position, face and hand are passed on to the screen.
        minecraft.m_91152_(new CompanionContractScreen(event.getPos(), event.getFace(), event.getHand()));
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!event.getEntity().m_9236_().m_5776_() || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Only clicks made by the local player itself, matched by UUID, go further.
        if (minecraft.f_91074_ == null
                || !event.getEntity().m_20148_().equals(minecraft.f_91074_.m_20148_())
                || minecraft.f_91080_ != null) {
            return;
        }
        if (event.getItemStack().m_150930_(ModItems.FAMILY_CAMERA.get())) {
            ClientFamilyCamera.capture();
            return;
        }
        if (event.getTarget() instanceof Player target) {
            // Another player is passed by UUID and profile name, while a solo partner below is
            // passed by its display name with the extra true flag.
            minecraft.m_91152_(new LoveMenuScreen(target.m_20148_(), target.m_36316_().getName()));
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }
        if (event.getTarget() instanceof SoloPartnerEntity partner) {
            minecraft.m_91152_(new LoveMenuScreen(partner.m_20148_(), partner.m_5446_().getString(), true));
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        }
    }
}
