/*
 * Using the album makes the server show the player their family album and leaves the held stack in
 * place.
 */
package com.daltabex.iloveyou.family;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FamilyAlbumItem extends Item {
	public FamilyAlbumItem(Item.Properties properties) {
		super(properties);
	}

	/**
	 * Opens the album screen on the server's word; the album is never used up.
	 */
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		// Only the server side acts, and only for a server player, so one use opens the screen
		// once.
		if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
			FamilyManager.openFamilyAlbumScreen(serverPlayer);
		}

		// The same stack is returned unchanged, with success on the client and consume on the
		// server.
		return InteractionResultHolder.m_19092_(stack, level.m_5776_());
	}
}
