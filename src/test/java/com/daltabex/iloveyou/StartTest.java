package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.client.FamilyChildModel;
import com.daltabex.iloveyou.client.FamilyChildRenderer;
import com.daltabex.iloveyou.client.SoloPartnerModel;
import com.daltabex.iloveyou.client.SoloPartnerRenderer;
import com.daltabex.iloveyou.registry.ModEntities;
import com.daltabex.iloveyou.registry.ModItems;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** The mod as the game loads it: what it registers, its config defaults and command, client renderers. */
class StartTest extends GameTest {
    @Test
    void itemsBlocksEntityTypesTabAndCommandAreRegisteredAtStart() throws IllegalAccessException {
        start("StartAna");
        Map<Class<?>, Integer> registered = new HashMap<>();
        for (Field field : Stream.of(ModItems.class, ModEntities.class).flatMap(c -> Stream.of(c.getFields())).toList()) {
            if (field.get(null) instanceof RegistryObject<?> entry) {
                Object value = entry.get(); // throws unless registered under its id
                Class<?> kind = Stream.of(Item.class, Block.class, EntityType.class, CreativeModeTab.class)
                        .filter(type -> type.isInstance(value)).findFirst().orElseThrow();
                registered.merge(kind, 1, Integer::sum);
            }
        }
        assertEquals(Map.of(Item.class, 33, Block.class, 9, EntityType.class, 2, CreativeModeTab.class, 1), registered);

        run("StartAna /iloveyou admin config");
        assertGot("StartAna", "mission item rewards: false,");
        assertGot("StartAna", "Min love for engagement: 20, marriage: 60,");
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
