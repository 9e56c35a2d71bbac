/*
 * Shows a family child's birth certificate when the item is used on that child; the item is never
 * used up.
 */
package com.daltabex.iloveyou.family;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BirthCertificateItem extends Item {
	public BirthCertificateItem(Item.Properties properties) {
		super(properties);
	}

	public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		if (target instanceof Villager child && FamilyManager.isFamilyChild(child)) {
			// The client only answers success; the server does the display.
			if (player.m_9236_().m_5776_()) {
				return InteractionResult.SUCCESS;
			}

			if (player instanceof ServerPlayer serverPlayer) {
				FamilyManager.showBirthCertificate(serverPlayer, child);
				return InteractionResult.CONSUME;
			}

			return InteractionResult.PASS;
		}

		// Targets that aren't family children pass, so other interaction handling can still run.
		return InteractionResult.PASS;
	}
}
