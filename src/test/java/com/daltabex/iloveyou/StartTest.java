/*
 * Checks what the mod puts into the running game. It walks the RegistryObject fields of ModItems
 * and ModEntities by reflection, resolves each one and counts them by kind, then reads config
 * defaults through the admin command. It also checks the creative tab layout and that the client
 * renderers and two wedding armour models can be built.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.daltabex.iloveyou.client.FamilyChildRenderer;
import com.daltabex.iloveyou.client.SoloPartnerRenderer;
import com.daltabex.iloveyou.registry.ModEntities;
import com.daltabex.iloveyou.registry.ModItems;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** The mod as the game loads it: what it registers, its config defaults and command, client renderers. */
class StartTest extends GameTest {
    @Test
    void itemsBlocksEntityTypesTabAndCommandAreRegisteredAtStart() throws IllegalAccessException {
        start("StartAna");
        Map<Class<?>, Integer> registered = new HashMap<>();
        // Only public fields are seen, and each must be static because it is read with a null
        // owner.
        for (Field field : Stream.of(ModItems.class, ModEntities.class).flatMap(c -> Stream.of(c.getFields())).toList()) {
            if (field.get(null) instanceof RegistryObject<?> entry) {
                Object value = entry.get(); // throws unless registered under its id
                // The first matching kind is used, and a value of none of these four kinds makes
                // orElseThrow fail the test.
                Class<?> kind = Stream.of(Item.class, Block.class, EntityType.class, CreativeModeTab.class)
                        .filter(type -> type.isInstance(value)).findFirst().orElseThrow();
                registered.merge(kind, 1, Integer::sum);
            }
        }
        // 33 items, 9 blocks, 2 entity types and 1 tab; adding or removing any entry changes this
        // map.
        assertEquals(Map.of(Item.class, 33, Block.class, 9, EntityType.class, 2, CreativeModeTab.class, 1), registered);

        run("StartAna /iloveyou admin config");
        assertGot("StartAna", "mission item rewards: false,");
        assertGot("StartAna", "Min love for engagement: 20, marriage: 60,");
    }

    @Test
    void creativeTabShowsItsTitleIconAndTheModsItems() {
        start("TabAna");
        List<String> tab = game.creative();
        assertEquals("=== I Love You === (icon: Wedding Ring)", tab.get(0));
        assertEquals(List.of("  Engagement Ring", "  Wedding Ring"), tab.subList(1, 3));
        // The title line plus one line per item: 1 + 33, the same 33 items counted at
        // registration.
        assertEquals(1 + 33, tab.size());
    }

    @Test
    void clientRenderersAndWeddingArmourModelsAreBuilt() {
        start("StartDani");
        // Creating the renderers bakes their model layers, which fails for a layer not registered.
        Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createAll();
        assertInstanceOf(SoloPartnerRenderer.class, renderers.get(ModEntities.SOLO_PARTNER.get()));
        assertInstanceOf(FamilyChildRenderer.class, renderers.get(ModEntities.FAMILY_CHILD.get()));
        for (String id : List.of("wedding_formal_shoes", "wedding_suit")) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("iloveyou", id));
            // Each wedding item is asked for a feet model with only the stack given; a null result
            // fails the test for that id.
            assertNotNull(item.getRenderPropertiesInternal().getHumanoidArmorModel(null, new ItemStack(item), EquipmentSlot.FEET, null), id);
        }
    }
}
