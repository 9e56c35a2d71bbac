/*
 * Declares the mod's two custom entity types, a solo partner and a family child, through a
 * deferred register under the iloveyou namespace. Both use the creature category and identical
 * builder settings. register must be called with the mod event bus during setup so the types are
 * created when the registry event fires.
 */
package com.daltabex.iloveyou.registry;

import com.daltabex.iloveyou.family.FamilyChildEntity;
import com.daltabex.iloveyou.solo.SoloPartnerEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
	private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "iloveyou");

	public static final RegistryObject<EntityType<SoloPartnerEntity>> SOLO_PARTNER = ENTITY_TYPES.register("solo_partner",
			() -> EntityType.Builder.m_20704_(SoloPartnerEntity::new, MobCategory.CREATURE)
					.m_20699_(0.6F, 1.95F)
					.m_20702_(10)
					.m_20712_("solo_partner"));

	public static final RegistryObject<EntityType<FamilyChildEntity>> FAMILY_CHILD = ENTITY_TYPES.register("family_child",
			() -> EntityType.Builder.m_20704_(FamilyChildEntity::new, MobCategory.CREATURE)
					.m_20699_(0.6F, 1.95F)
					.m_20702_(10)
					.m_20712_("family_child"));

	/**
	 * Holds only static registry state, so it is never instantiated.
	 */
	private ModEntities() {
	}

	public static void register(IEventBus modEventBus) {
		ENTITY_TYPES.register(modEventBus);
	}
}
