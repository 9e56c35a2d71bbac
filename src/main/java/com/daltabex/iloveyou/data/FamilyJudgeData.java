/*
 * Keeps a per-player judge flag under one key in the player's persistent data; isJudge reads it,
 * setJudge writes it, and copy carries it from one player object to another.
 */
package com.daltabex.iloveyou.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public final class FamilyJudgeData {
	private static final String JUDGE_KEY = "iloveyou_family_judge";

	private FamilyJudgeData() {
	}

	public static boolean isJudge(Player player) {
		return player.getPersistentData().m_128471_(JUDGE_KEY);
	}

	public static void setJudge(Player player, boolean judge) {
		player.getPersistentData().m_128379_(JUDGE_KEY, judge);
	}

	public static void copy(Player original, Player next) {
		CompoundTag originalData = original.getPersistentData();
		// Copies only when the original holds the key as tag type 1, so otherwise next keeps
		// whatever value it already has.
		if (originalData.m_128425_(JUDGE_KEY, 1)) {
			next.getPersistentData().m_128379_(JUDGE_KEY, originalData.m_128471_(JUDGE_KEY));
		}
	}
}
