/*
 * Shows family information. Using the book in the air shows the player's family summary. Using it
 * on a family child shows that child's summary, or cycles the child's mode when the player is
 * sneaking. All the work runs on the server, and the client only echoes success.
 */
package com.daltabex.iloveyou.family;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FamilyBookItem extends Item {
	public FamilyBookItem(Item.Properties properties) {
		super(properties);
	}

	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
			FamilyManager.showFamilySummary(serverPlayer);
		}

		// Returns success on the client and consume on the server, and leaves the held stack
		// unchanged.
		return InteractionResultHolder.m_19092_(stack, level.m_5776_());
	}

	public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		if (target instanceof Villager child && FamilyManager.isFamilyChild(child)) {
			if (player.m_9236_().m_5776_()) {
				return InteractionResult.SUCCESS;
			}

			if (player instanceof ServerPlayer serverPlayer) {
				// A sneaking use changes the child's mode; a plain use only reads it.
				if (serverPlayer.m_6144_()) {
					FamilyManager.cycleChildMode(serverPlayer, child);
				} else {
					FamilyManager.showChildSummary(serverPlayer, child);
				}

				return InteractionResult.CONSUME;
			}

			return InteractionResult.PASS;
		}

		return InteractionResult.PASS;
	}
}
