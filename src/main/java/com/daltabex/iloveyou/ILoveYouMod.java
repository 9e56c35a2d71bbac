/*
 * Wires the mod into Forge: the constructor registers mod-bus listeners, the entity and item
 * registries and the common config, then puts this instance on the game bus so its handlers
 * receive game events. Those handlers copy per-player data across player cloning and route
 * main-hand entity clicks to the family camera or to comforting a child. They also count crafted
 * and smelted results toward the cook-together mission and run the managers' per-tick work from
 * the server tick.
 */
package com.daltabex.iloveyou;

import com.mojang.logging.LogUtils;
import com.daltabex.iloveyou.command.ILoveYouCommands;
import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.data.FamilyJudgeData;
import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.family.FamilyCameraItem;
import com.daltabex.iloveyou.family.FamilyCourtManager;
import com.daltabex.iloveyou.family.FamilyEventManager;
import com.daltabex.iloveyou.family.FamilyManager;
import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.registry.ModEntities;
import com.daltabex.iloveyou.registry.ModItems;
import com.daltabex.iloveyou.relationship.AnniversaryManager;
import com.daltabex.iloveyou.relationship.CoupleMissionManager;
import com.daltabex.iloveyou.relationship.MarriageManager;
import com.daltabex.iloveyou.sleep.CuddleSessionManager;
import com.daltabex.iloveyou.solo.SoloPartnerManager;
import com.daltabex.iloveyou.wedding.WeddingCeremonyManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(ILoveYouMod.MOD_ID)
public class ILoveYouMod {
    public static final String MOD_ID = "iloveyou";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ILoveYouMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Mod-bus listeners are added in the constructor so they are in place before the loading
        // phases that fire these events run.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerAttributes);
        ModEntities.register(modEventBus);
        ModItems.register(modEventBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ILoveYouConfig.SPEC);

        // Registering this instance on the game bus is what lets the @SubscribeEvent instance
        // methods below receive events; the mod-bus listeners above are separate from it.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork moves network message registration onto the main thread instead of running
        // it on the parallel setup thread.
        event.enqueueWork(ModMessages::register);
    }

    private void registerAttributes(final EntityAttributeCreationEvent event) {
        // Both mod entities are villagers, and the game creates no living entity without attributes.
        event.put(ModEntities.SOLO_PARTNER.get(), Villager.m_35503_().m_22265_());
        event.put(ModEntities.FAMILY_CHILD.get(), Villager.m_35503_().m_22265_());
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        ILoveYouCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Clone hands over a new player object, so each data holder copies its state from the old
        // player or that state would be lost.
        LoveData.copy(event.getOriginal(), event.getEntity());
        RelationshipData.copy(event.getOriginal(), event.getEntity());
        FamilyJudgeData.copy(event.getOriginal(), event.getEntity());
        SoloPartnerManager.copy(event.getOriginal(), event.getEntity());
        FamilyCameraItem.copy(event.getOriginal(), event.getEntity());
    }

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Forge fires this event once per hand, so keeping only the main hand stops one click from
        // acting twice.
        if (event.getEntity().m_9236_().m_5776_() || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        // The family camera used on an entity that is not a LivingEntity takes a scene capture,
        // and cancelling with CONSUME stops the click from going any further.
        if (event.getEntity() instanceof ServerPlayer player
            && event.getEntity().m_21205_().m_150930_(ModItems.FAMILY_CAMERA.get())
            && !(event.getTarget() instanceof LivingEntity)) {
            FamilyCameraItem.captureScene(player);
            event.setCancellationResult(InteractionResult.CONSUME);
            event.setCanceled(true);
            return;
        }

        // Comforting a child is reached only when the held stack passes this m_41619_ check.
        if (!event.getEntity().m_21205_().m_41619_()) {
            return;
        }

        // Only villagers that FamilyManager marks as family children are comforted, and cancelling
        // keeps the villager's own interaction from also running.
        if (event.getEntity() instanceof ServerPlayer player
            && event.getTarget() instanceof Villager child
            && FamilyManager.isFamilyChild(child)) {
            FamilyManager.comfortChild(player, child);
            event.setCancellationResult(InteractionResult.CONSUME);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Crafting and smelting both count toward the same cook-together mission, but only for
        // results that pass the m_41614_ check.
        if (event.getEntity() instanceof ServerPlayer player && event.getCrafting().m_41614_()) {
            CoupleMissionManager.recordCookTogether(player);
        }
    }

    @SubscribeEvent
    public void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && event.getSmelting().m_41614_()) {
            CoupleMissionManager.recordCookTogether(player);
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Each manager runs once per server tick, in the END phase, in this fixed order.
        if (event.phase == TickEvent.Phase.END) {
            MarriageManager.tick();
            AnniversaryManager.tick(event.getServer());
            CoupleMissionManager.tick(event.getServer());
            FamilyCourtManager.tick(event.getServer());
            FamilyManager.tick(event.getServer());
            FamilyEventManager.tick(event.getServer());
            CuddleSessionManager.tick(event.getServer());
            WeddingCeremonyManager.tick(event.getServer());
            SoloPartnerManager.tick(event.getServer());
        }
    }
}
