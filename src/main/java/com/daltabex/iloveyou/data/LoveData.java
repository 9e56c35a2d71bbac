/*
 * Stores a love score between pairs of players inside each player's persistent data, as a compound
 * tag that maps the other player's UUID string to an int. add writes the same value to both
 * players, so each side reads the same score. Every read and write is clamped to 0 through the
 * configured maxLove.
 */
package com.daltabex.iloveyou.data;

import com.daltabex.iloveyou.config.ILoveYouConfig;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public final class LoveData {
	private static final String RELATIONSHIPS_KEY = "iloveyou_relationships";

	private LoveData() {
	}

	public static int get(Player player, UUID otherPlayerId) {
		// Clamping on read means lowering the configured maximum caps old scores straight away,
		// without rewriting them.
		return clamp(relationships(player).m_128451_(otherPlayerId.toString()));
	}

	public static int add(Player first, Player second, int amount) {
		// Example with a maximum of 100: a stored 98 plus 5 gives 100, and a stored 3 plus -10
		// gives 0.
		int updated = clamp(get(first, second.m_20148_()) + amount);
		set(first, second.m_20148_(), updated);
		set(second, first.m_20148_(), updated);
		return updated;
	}

	public static int maxLove() {
		return ILoveYouConfig.MAX_LOVE.get();
	}

	public static void clear(Player first, Player second) {
		relationships(first).m_128473_(second.m_20148_().toString());
		relationships(second).m_128473_(first.m_20148_().toString());
	}

	public static void copy(Player original, Player next) {
		CompoundTag originalData = original.getPersistentData();
		if (originalData.m_128425_(RELATIONSHIPS_KEY, 10)) {
			next.getPersistentData()
					.m_128365_(RELATIONSHIPS_KEY, originalData.m_128469_(RELATIONSHIPS_KEY).m_6426_());
		}
	}

	private static void set(Player player, UUID otherPlayerId, int value) {
		relationships(player).m_128405_(otherPlayerId.toString(), clamp(value));
	}

	private static CompoundTag relationships(Player player) {
		CompoundTag data = player.getPersistentData();
		if (!data.m_128425_(RELATIONSHIPS_KEY, 10)) {
			// Creates the empty tag on first use, so set can write into it and later reads find
			// it.
			data.m_128365_(RELATIONSHIPS_KEY, new CompoundTag());
		}

		return data.m_128469_(RELATIONSHIPS_KEY);
	}

	private static int clamp(int value) {
		return Math.max(0, Math.min(maxLove(), value));
	}
}
