package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.client.FamilyChildModel;
import com.daltabex.iloveyou.client.FamilyChildRenderer;
import com.daltabex.iloveyou.client.SoloPartnerModel;
import com.daltabex.iloveyou.client.SoloPartnerRenderer;
import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.network.*;
import com.daltabex.iloveyou.registry.ModEntities;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.Test;

/** The mod as the game loads it: registries, creative tab, config, packet channel, command, client renderers. */
class StartTest extends GameTest {
    private static long ours(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(id -> id.getNamespace().equals("iloveyou")).count();
    }

    @Test
    void registriesTabConfigAndChannelAreFilledAtStart() {
        start("StartAna");
        assertEquals(33, ours(ForgeRegistries.ITEMS));
        assertEquals(9, ours(ForgeRegistries.BLOCKS));
        assertEquals(2, ours(ForgeRegistries.ENTITY_TYPES));

        CreativeModeTab tab = ForgeRegistries.getRegistry(Registries.f_279569_).getValue(new ResourceLocation("iloveyou", "i_love_you"));
        assertEquals("I Love You", tab.m_40786_().getString());
        Set<Item> shown = tab.displayItems().stream().map(ItemStack::m_41720_).collect(Collectors.toSet());
        Set<Item> registered = ForgeRegistries.ITEMS.getKeys().stream().filter(id -> id.getNamespace().equals("iloveyou"))
                .map(ForgeRegistries.ITEMS::getValue).collect(Collectors.toSet());
        assertEquals(registered, shown);

        assertTrue(ModLoadingContext.get().configs().stream().anyMatch(config -> config.getType() == ModConfig.Type.COMMON
                && config.getSpec() == ILoveYouConfig.SPEC && config.getFileName().equals("iloveyou-common.toml")));
        assertEquals(100, ILoveYouConfig.MAX_LOVE.get());
        assertEquals(20, ILoveYouConfig.MIN_ENGAGEMENT_LOVE.get());
        assertEquals(60, ILoveYouConfig.MIN_MARRIAGE_LOVE.get());
        assertEquals(1800, ILoveYouConfig.CHILD_COOLDOWN_SECONDS.get());
        assertEquals(2, ILoveYouConfig.MAX_CHILDREN_PER_COUPLE.get());
        assertTrue(ILoveYouConfig.ENABLE_CHILDREN.get());
        assertEquals(false, ILoveYouConfig.ENABLE_MISSION_ITEM_REWARDS.get());

        assertEquals(new ResourceLocation("iloveyou", "main"), ModMessages.INSTANCE.name());
        assertEquals(Map.of(0, LoveActionPacket.class, 1, RelationshipRequestPacket.class, 2, RelationshipSyncPacket.class,
                3, FamilyAlbumSyncPacket.class, 4, GuideBookOpenPacket.class, 5, WeddingCeremonySyncPacket.class,
                6, WeddingCeremonyConfirmPacket.class, 7, CompanionCreatePacket.class), ModMessages.INSTANCE.messageTypes());
    }

    @Test
    void commandAnswersTheSameUnderEnglishAndSpanishWords() {
        start("StartBea", "StartCruz");
        run("StartBea /iloveyou status StartCruz", "StartBea /iloveyou estado StartCruz");
        List<String> got = messages("StartBea");
        assertEquals(2, got.size(), got::toString);
        assertEquals("StartCruz: love 0/100, No relationship, feeling Happy, title: none", got.get(0));
        assertEquals(got.get(0), got.get(1));
    }

    @Test
    void clientRenderersAndWeddingArmourModelsAreBuilt() {
        start("StartDani");
        assertTrue(EntityRenderers.layers().keySet().containsAll(List.of(SoloPartnerModel.LAYER, FamilyChildModel.LAYER)));
        Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createAll();
        assertInstanceOf(SoloPartnerRenderer.class, renderers.get(ModEntities.SOLO_PARTNER.get()));
        assertInstanceOf(FamilyChildRenderer.class, renderers.get(ModEntities.FAMILY_CHILD.get()));

        assertEquals(2, armourModel("wedding_formal_shoes", EquipmentSlot.FEET).rightLeg.cubes().size());
        assertEquals(4, armourModel("wedding_heels", EquipmentSlot.FEET).rightLeg.cubes().size());
        assertTrue(armourModel("wedding_suit", EquipmentSlot.CHEST).body.cubes().size() > 1);
    }

    private static HumanoidModel<?> armourModel(String id, EquipmentSlot slot) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("iloveyou", id));
        return IClientItemExtensions.of(item).getHumanoidArmorModel(null, new ItemStack(item), slot, null);
    }
}
