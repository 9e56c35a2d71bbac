/*
 * Lets a player feed a family child by using the bottle on it; on the server, a successful feed
 * uses up one bottle unless the player is in creative mode.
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

public class BabyBottleItem extends Item {
	public BabyBottleItem(Item.Properties properties) {
		super(properties);
	}

	public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		if (target instanceof Villager child && FamilyManager.isFamilyChild(child)) {
			// The client reports success without feeding and leaves the real check to the server.
			if (player.m_9236_().m_5776_()) {
				return InteractionResult.SUCCESS;
			}

			if (player instanceof ServerPlayer serverPlayer && FamilyManager.feedChild(serverPlayer, child)) {
				if (!serverPlayer.m_7500_()) {
					stack.m_41774_(1);
				}

				return InteractionResult.CONSUME;
			}

			// A family child that can't be fed ends the interaction with FAIL; any other target
			// gets PASS.
			return InteractionResult.FAIL;
		}

		return InteractionResult.PASS;
	}
}
