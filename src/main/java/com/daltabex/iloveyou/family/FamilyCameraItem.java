/*
 * Takes photos with the camera. Used on an official partner, it adds love to the couple, records a
 * memory and syncs both players. Used on a solo partner or a family child, it hands off to those
 * managers. Anything else, including air or a block, records a scene photo. Scene photos raise a
 * counter kept in the player's persistent data, while both cooldowns live only in static in-memory
 * maps keyed by player or by couple.
 */
package com.daltabex.iloveyou.family;

import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.effect.ILoveYouEffects;
import com.daltabex.iloveyou.interaction.LoveAction;
import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.network.RelationshipSyncPacket;
import com.daltabex.iloveyou.relationship.CoupleMemory;
import com.daltabex.iloveyou.relationship.RelationshipStatus;
import com.daltabex.iloveyou.solo.SoloPartnerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FamilyCameraItem extends Item {
	/**
	 * 400 ticks is 20 seconds at 20 ticks per second, counted per couple.
	 */
	private static final long CAMERA_COOLDOWN_TICKS = 400L;
	/**
	 * 20 ticks, or one second, per player between scene photos.
	 */
	private static final long SCENE_CAMERA_COOLDOWN_TICKS = 20L;
	private static final int PHOTO_LOVE_REWARD = 2;
	private static final String CAMERA_DATA_KEY = "iloveyou_camera";
	private static final String SCENE_PHOTO_COUNT_KEY = "scene_photo_count";
	private static final String LAST_SCENE_PHOTO_DAY_KEY = "last_scene_photo_day";
	/**
	 * Keyed by cooldownKey so both partners share one couple cooldown; the map is static and not
	 * saved, so it empties whenever the server restarts.
	 */
	private static final Map<String, Long> NEXT_PHOTO_TICK = new HashMap<>();
	private static final Map<UUID, Long> NEXT_SCENE_PHOTO_TICK = new HashMap<>();

	public FamilyCameraItem(Item.Properties properties) {
		super(properties);
	}

	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
			captureScene(serverPlayer);
		}

		return InteractionResultHolder.m_19092_(stack, level.m_5776_());
	}

	public InteractionResult m_6225_(UseOnContext context) {
		if (!context.m_43725_().m_5776_() && context.m_43723_() instanceof ServerPlayer player) {
			captureScene(player);
		}

		// Using the camera on a block also takes a scene photo, and the block itself is not acted
		// on.
		return context.m_43725_().m_5776_() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
	}

	public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		Level level = player.m_9236_();
		if (level.m_5776_()) {
			return InteractionResult.SUCCESS;
		}

		if (player instanceof ServerPlayer serverPlayer) {
			// Solo partners are checked before family children, so a villager that matches both is
			// handled as a solo partner.
			if (target instanceof Villager villager && SoloPartnerManager.isSoloPartner(villager)) {
				return SoloPartnerManager.handleAction(serverPlayer, villager, LoveAction.FAMILY_PHOTO)
						? InteractionResult.CONSUME : InteractionResult.FAIL;
			}

			if (target instanceof Villager child && FamilyManager.isFamilyChild(child)) {
				return FamilyManager.captureChildPhoto(serverPlayer, child) ? InteractionResult.CONSUME
						: InteractionResult.FAIL;
			}

			if (target instanceof ServerPlayer partner) {
				return captureCouplePhoto(serverPlayer, partner) ? InteractionResult.CONSUME : InteractionResult.FAIL;
			}

			// Any other entity falls back to a scene photo, so a FAIL here means the scene
			// cooldown is still running.
			return captureScene(serverPlayer) ? InteractionResult.CONSUME : InteractionResult.FAIL;
		}

		return InteractionResult.PASS;
	}

	public static boolean captureScene(ServerPlayer player) {
		long now = player.m_9236_().m_46467_();
		long nextTick = NEXT_SCENE_PHOTO_TICK.getOrDefault(player.m_20148_(), 0L);
		if (now < nextTick) {
			// Rounds the remaining ticks up to whole seconds: 21 ticks left gives (21 + 19) / 20 =
			// 2 seconds, and 1 tick gives 1.
			long seconds = Math.max(1L, (nextTick - now + 19L) / 20L);
			player.m_213846_(Component.m_237110_("message.iloveyou.camera.cooldown", seconds));
			return false;
		}

		NEXT_SCENE_PHOTO_TICK.put(player.m_20148_(), now + SCENE_CAMERA_COOLDOWN_TICKS);
		// Expired entries are dropped only once the map holds more than 512, so the sweep stays
		// rare.
		if (NEXT_SCENE_PHOTO_TICK.size() > 512) {
			NEXT_SCENE_PHOTO_TICK.entrySet().removeIf(entry -> entry.getValue() <= now);
		}
		CompoundTag root = player.getPersistentData();
		// Reuses the saved camera tag or starts a new one; the put below stores it back, which
		// matters when the tag was just created.
		CompoundTag data = root.m_128441_(CAMERA_DATA_KEY) ? root.m_128469_(CAMERA_DATA_KEY) : new CompoundTag();
		// A missing count reads as 0, so the first photo is number 1; the count stops at 9999.
		int count = Math.min(9999, data.m_128451_(SCENE_PHOTO_COUNT_KEY) + 1);
		data.m_128405_(SCENE_PHOTO_COUNT_KEY, count);
		// Day number from game time at 24000 ticks per day: a time of 50000 gives day 2.
		data.m_128356_(LAST_SCENE_PHOTO_DAY_KEY, now / 24000L);
		root.m_128365_(CAMERA_DATA_KEY, data);
		ILoveYouEffects.familyPhoto(player.m_284548_(), player.m_146892_());
		player.m_213846_(Component.m_237110_("message.iloveyou.camera.scene_captured", count));
		return true;
	}

	public static int scenePhotoCount(Player player) {
		CompoundTag root = player.getPersistentData();
		return root.m_128441_(CAMERA_DATA_KEY) ? root.m_128469_(CAMERA_DATA_KEY).m_128451_(SCENE_PHOTO_COUNT_KEY) : 0;
	}

	public static void copy(Player original, Player next) {
		CompoundTag originalData = original.getPersistentData();
		if (originalData.m_128441_(CAMERA_DATA_KEY)) {
			next.getPersistentData().m_128365_(CAMERA_DATA_KEY, originalData.m_128469_(CAMERA_DATA_KEY).m_6426_());
		}
	}

	private static boolean captureCouplePhoto(ServerPlayer player, ServerPlayer partner) {
		if (player.m_20148_().equals(partner.m_20148_())) {
			player.m_213846_(Component.m_237115_("message.iloveyou.invalid_target"));
			return false;
		}

		// Each side's own status must be official; if either side's status is not, the photo is
		// refused with need_relationship.
		RelationshipStatus playerStatus = RelationshipData.getStatus(player, partner.m_20148_());
		RelationshipStatus partnerStatus = RelationshipData.getStatus(partner, player.m_20148_());
		if (!playerStatus.isOfficial() || !partnerStatus.isOfficial()) {
			player.m_213846_(Component.m_237110_("message.iloveyou.camera.need_relationship",
					partner.m_5446_()));
			return false;
		}

		if (hasCooldown(player, partner)) {
			return false;
		}

		// Love is added only after the self, status and cooldown checks pass, and add writes the
		// same score to both players.
		int love = LoveData.add(player, partner, PHOTO_LOVE_REWARD);
		RelationshipData.recordMemory(player, partner, CoupleMemory.FAMILY_PHOTO);
		// Each player receives the other player's UUID, along with the shared love score and their
		// own status.
		ModMessages.sendTo(player, new RelationshipSyncPacket(partner.m_20148_(), love, LoveData.maxLove(), playerStatus));
		ModMessages.sendTo(partner, new RelationshipSyncPacket(player.m_20148_(), love, LoveData.maxLove(), partnerStatus));
		// The cooldown starts only after a successful photo, so refused attempts don't block the
		// couple.
		setCooldown(player, partner);
		Vec3 center = player.m_20182_().m_82549_(partner.m_20182_()).m_82490_(0.5D);
		ILoveYouEffects.familyPhoto(player.m_284548_(), center);
		player.m_213846_(Component.m_237110_("message.iloveyou.camera.captured",
				partner.m_5446_(), love, LoveData.maxLove()));
		partner.m_213846_(Component.m_237110_("message.iloveyou.camera.captured_target",
				player.m_5446_(), love, LoveData.maxLove()));
		return true;
	}

	private static boolean hasCooldown(ServerPlayer player, ServerPlayer partner) {
		long now = player.m_9236_().m_46467_();
		// Pruning runs before the lookup; a missing key reads as 0 and never blocks.
		pruneCooldowns(now);
		long nextTick = NEXT_PHOTO_TICK.getOrDefault(cooldownKey(player.m_20148_(), partner.m_20148_()), 0L);
		if (now >= nextTick) {
			return false;
		}

		long seconds = Math.max(1L, (nextTick - now + 19L) / 20L);
		player.m_213846_(Component.m_237110_("message.iloveyou.camera.cooldown", seconds));
		return true;
	}

	private static void setCooldown(ServerPlayer player, ServerPlayer partner) {
		NEXT_PHOTO_TICK.put(cooldownKey(player.m_20148_(), partner.m_20148_()), player.m_9236_().m_46467_() + CAMERA_COOLDOWN_TICKS);
	}

	private static void pruneCooldowns(long now) {
		if (NEXT_PHOTO_TICK.size() > 512) {
			NEXT_PHOTO_TICK.entrySet().removeIf(entry -> entry.getValue() <= now);
		}
	}

	// Same key for a couple regardless of who takes the photo
	private static String cooldownKey(UUID first, UUID second) {
		// Orders the two UUIDs with compareTo so the smaller one comes first, joined by a colon.
		return first.compareTo(second) < 0 ? first + ":" + second : second + ":" + first;
	}
}
