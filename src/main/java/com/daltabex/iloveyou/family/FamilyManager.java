/*
 * Runs the lifecycle of player-raised family children, which are villager entities whose
 * persistent data holds every child attribute under the iloveyou_ keys, along with a couple's
 * family home, home zones and album. A child is created through tryCreateChild, which falls back
 * to the solo villager-partner path. From then on, tick scans every loaded entity and hands family
 * children to tickChild, which refreshes needs, stage, emotion and movement from that stored data.
 * Player actions such as feeding, comforting, playing, tucking in, mode or custody changes and
 * court rulings write the same data that tickChild reads. Married-couple features go through
 * RelationshipData and solo features through SoloPartnerManager, while rate limits live in four
 * static maps keyed by couple, player, child or zone.
 */
package com.daltabex.iloveyou.family;

import com.daltabex.iloveyou.advancement.ILoveYouAdvancements;
import com.daltabex.iloveyou.command.ILoveYouCommands;
import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.effect.ILoveYouEffects;
import com.daltabex.iloveyou.network.FamilyAlbumSyncPacket;
import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.network.RelationshipSyncPacket;
import com.daltabex.iloveyou.registry.ModEntities;
import com.daltabex.iloveyou.relationship.CoupleMemory;
import com.daltabex.iloveyou.relationship.CoupleMissionManager;
import com.daltabex.iloveyou.relationship.EmotionalState;
import com.daltabex.iloveyou.relationship.FamilyReputationRank;
import com.daltabex.iloveyou.relationship.RelationshipStatus;
import com.daltabex.iloveyou.solo.SoloPartnerManager;
import com.daltabex.iloveyou.visual.FamilyNpcVisualVariant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only static members and has a private constructor, so it is never instantiated. All state
 * lives in the static cooldown maps and in each child's persistent data.
 */
public final class FamilyManager {
	/**
	 * Serves three uses: the partner range for creating a child, the search radius for a solo
	 * villager partner, and the box inflation used by nearestChild and nearestFamilyChild.
	 * Distance checks square it, so a partner at 9 blocks (81) fails against 64.
	 */
	private static final double MAX_PARTNER_DISTANCE = 8.0;
	/**
	 * Wider range for registering a home: a player partner may be up to 16 blocks away (256
	 * squared), and the solo villager search uses the same radius.
	 */
	private static final double MAX_HOME_REGISTER_PARTNER_DISTANCE = 16.0;
	/**
	 * Below this straight-line distance moveChildTowardParent stops pathing; between 3 and 32
	 * blocks it paths toward the parent.
	 */
	private static final double FOLLOW_STOP_DISTANCE = 3.0;
	/**
	 * Beyond this straight-line distance the child is placed next to the parent instead of
	 * pathing.
	 */
	private static final double FOLLOW_TELEPORT_DISTANCE = 32.0;
	/**
	 * Half-size of the box searched for monsters; any live monster inside makes the child flee
	 * that tick.
	 */
	private static final double MOB_FLEE_DISTANCE = 9.0;
	/**
	 * Half-size of the box searched for dropped flower items.
	 */
	private static final double FLOWER_SEARCH_DISTANCE = 7.0;
	/**
	 * Straight-line limit between a zone block and the registered home. It is compared after the
	 * square root is taken, so 48.0 means 48 blocks.
	 */
	private static final double FAMILY_ZONE_MAX_HOME_DISTANCE = 48.0;
	/**
	 * 24000 / 20 = 1200 ticks, one twentieth of a game day; updateNeeds applies decay once per
	 * whole interval that has elapsed.
	 */
	private static final long NEED_UPDATE_INTERVAL_TICKS = 24000L / 20L;
	/**
	 * Minimum ticks between two food requests, and also between two low-affection messages in
	 * notifyLowAffection.
	 */
	private static final long FOOD_REQUEST_INTERVAL_TICKS = 1800L;
	/**
	 * Ticks between sleep gains while resting at home; each gain adds 8.
	 */
	private static final long REST_UPDATE_INTERVAL_TICKS = 40L;
	/**
	 * Kept per player, child and action, so feeding does not block playing; the message rounds 40
	 * ticks up to 2 seconds.
	 */
	private static final long CHILD_INTERACTION_COOLDOWN_TICKS = 40L;
	/**
	 * Kept per player UUID and lasts 10 seconds; married and solo home registration share it.
	 */
	private static final long HOME_REGISTER_COOLDOWN_TICKS = 200L;
	/**
	 * Divides game time into day numbers for age, the court day, the table bonus and the
	 * alternating-custody parity.
	 */
	private static final long MINECRAFT_DAY_TICKS = 24000L;
	/**
	 * Kept per player and zone and lasts 5 seconds; it is set on every zone use that passes the
	 * checks, even when the zone position did not change.
	 */
	private static final long FAMILY_ZONE_USE_COOLDOWN_TICKS = 100L;
	/**
	 * Zones a couple must register before the family table grants its daily love bonus.
	 */
	private static final int FAMILY_HOME_BONUS_ZONE_COUNT = 3;

	/**
	 * Keys into each child's persistent data. Parent keys hold UUIDs and the name keys hold names
	 * captured at birth. Renaming a key makes existing children read it as absent, and
	 * initializeMissingChildData back-fills only some of them.
	 */
	private static final String PARENT_ONE_KEY = "iloveyou_parent_1";
	private static final String PARENT_TWO_KEY = "iloveyou_parent_2";
	private static final String FAMILY_CHILD_KEY = "iloveyou_family_child";
	private static final String CHILD_MODE_KEY = "iloveyou_child_mode";
	private static final String CHILD_EMOTION_KEY = "iloveyou_child_emotion";
	private static final String CHILD_STAGE_KEY = "iloveyou_child_stage";
	private static final String CHILD_PERSONALITY_KEY = "iloveyou_child_personality";
	private static final String CHILD_IDENTITY_KEY = "iloveyou_child_identity";
	private static final String PARENT_ONE_NAME_KEY = "iloveyou_parent_1_name";
	private static final String PARENT_TWO_NAME_KEY = "iloveyou_parent_2_name";
	private static final String CARE_POINTS_KEY = "iloveyou_care_points";
	private static final String HUNGER_KEY = "iloveyou_hunger";
	private static final String AFFECTION_KEY = "iloveyou_affection";
	private static final String SLEEP_KEY = "iloveyou_sleep";
	private static final String BIRTH_TICK_KEY = "iloveyou_birth_tick";
	private static final String LAST_NEEDS_TICK_KEY = "iloveyou_last_needs_tick";
	private static final String LAST_FOOD_REQUEST_TICK_KEY = "iloveyou_last_food_request_tick";
	private static final String LAST_EMOTION_MESSAGE_TICK_KEY = "iloveyou_last_emotion_message_tick";
	private static final String LAST_REST_TICK_KEY = "iloveyou_last_rest_tick";
	/**
	 * Holds a FamilyChildCustody id; getCustody, activeCustodyParent, canRespondToCall and
	 * custodyHome all branch on it.
	 */
	private static final String CHILD_CUSTODY_KEY = "iloveyou_child_custody";
	/**
	 * The shared home point, used for BOTH and CALL_ONLY custody and for the HOME-mode sleep bonus
	 * checked by isNearHome.
	 */
	private static final String HOME_X_KEY = "iloveyou_home_x";
	private static final String HOME_Y_KEY = "iloveyou_home_y";
	private static final String HOME_Z_KEY = "iloveyou_home_z";
	/**
	 * Per-parent home points that custodyHome reads for PARENT_ONE, PARENT_TWO or ALTERNATING
	 * custody. setCustodyHomeForNearestChild changes one side, while home registration overwrites
	 * both.
	 */
	private static final String PARENT_ONE_HOME_X_KEY = "iloveyou_parent_1_home_x";
	private static final String PARENT_ONE_HOME_Y_KEY = "iloveyou_parent_1_home_y";
	private static final String PARENT_ONE_HOME_Z_KEY = "iloveyou_parent_1_home_z";
	private static final String PARENT_TWO_HOME_X_KEY = "iloveyou_parent_2_home_x";
	private static final String PARENT_TWO_HOME_Y_KEY = "iloveyou_parent_2_home_y";
	private static final String PARENT_TWO_HOME_Z_KEY = "iloveyou_parent_2_home_z";
	/**
	 * Written only by applyCourtRuling. The presence of COURT_CUSTODY_KEY is what marks a child as
	 * having a hearing record in the album and the child summary.
	 */
	private static final String COURT_JUDGE_NAME_KEY = "iloveyou_court_judge_name";
	private static final String COURT_CUSTODY_KEY = "iloveyou_court_custody";
	private static final String COURT_PERMANENT_KEY = "iloveyou_court_permanent";
	private static final String COURT_DAY_KEY = "iloveyou_court_day";
	private static final String COURT_FIRST_ARGUMENT_KEY = "iloveyou_court_first_argument";
	private static final String COURT_SECOND_ARGUMENT_KEY = "iloveyou_court_second_argument";
	private static final String COURT_TOTAL_VOTES_KEY = "iloveyou_court_total_votes";
	private static final String COURT_RULING_VOTES_KEY = "iloveyou_court_ruling_votes";
	/**
	 * Next game tick at which a couple may have another child. It is keyed by coupleKey, so both
	 * partners share one cooldown, and solo children use the same map with the villager's UUID.
	 */
	private static final Map<String, Long> NEXT_CHILD_TICK_BY_COUPLE = new HashMap<>();
	/**
	 * Keyed player:child:action; expired entries are removed once the map holds more than 512.
	 */
	private static final Map<String, Long> NEXT_CHILD_INTERACTION_TICK = new HashMap<>();
	/**
	 * Keyed player:zone; expired entries are removed once the map holds more than 512.
	 */
	private static final Map<String, Long> NEXT_FAMILY_ZONE_USE_TICK = new HashMap<>();
	/**
	 * Next tick at which each player may register a home; expired entries are removed once the map
	 * holds more than 256.
	 */
	private static final Map<UUID, Long> NEXT_HOME_REGISTER_TICK = new HashMap<>();

	private FamilyManager() {
	}

	/**
	 * The checks run in a fixed order: feature flag, marriage, partner online, same dimension,
	 * distance, child limit, love, cooldown. Each failure sends its own message and returns before
	 * anything is written. The couple cooldown is set only after the child is spawned and counted.
	 */
	public static void tryCreateChild(ServerPlayer player, BlockPos cradlePos) {
		if (!ILoveYouConfig.ENABLE_CHILDREN.get()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.feature.disabled.children"));
			return;
		}

		// Any state short of MARRIED, including having no active partner, first tries the solo
		// villager path. need_married is sent only when that path finds no married villager within
		// 8 blocks.
		Optional<UUID> partnerId = RelationshipData.activePartner(player);
		if (partnerId.isEmpty() || RelationshipData.getStatus(player, partnerId.get()) != RelationshipStatus.MARRIED) {
			if (tryCreateSoloChild(player, cradlePos)) {
				return;
			}
			player.m_213846_(Component.m_237115_("message.iloveyou.family.need_married"));
			return;
		}
		MinecraftServer server = player.m_20194_();
		// Without a server there is no player list in which to find the partner, so the attempt
		// ends with no message.
		if (server == null) {
			return;
		}

		ServerPlayer partner = server.m_6846_().m_11259_(partnerId.get());
		if (partner == null) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.partner_offline"));
			return;
		}
		if (!player.m_9236_().m_46472_().equals(partner.m_9236_().m_46472_())) {
			player.m_213846_(Component.m_237110_("message.iloveyou.sleep.different_dimension", partner.m_5446_()));
			return;
		}
		// Squared distance is compared against 8² = 64: a partner 7 blocks away (49) passes, one 9
		// blocks away (81) is refused.
		if (player.m_20280_(partner) > MAX_PARTNER_DISTANCE * MAX_PARTNER_DISTANCE) {
			player.m_213846_(Component.m_237110_("message.iloveyou.family.partner_too_far", partner.m_5446_()));
			return;
		}
		int maxChildren = ILoveYouConfig.MAX_CHILDREN_PER_COUPLE.get();
		int currentChildren = RelationshipData.getChildCount(player, partner.m_20148_());
		// A configured limit of zero or less means no limit. Example: limit 3 with 3 recorded
		// children is refused; with 2 recorded it passes.
		if (maxChildren > 0 && currentChildren >= maxChildren) {
			player.m_213846_(Component.m_237110_("message.iloveyou.family.child_limit", maxChildren));
			return;
		}

		int currentLove = LoveData.get(player, partner.m_20148_());
		int requiredLove = ILoveYouConfig.MIN_CHILD_LOVE.get();
		// Love is read from the player's side toward the partner, and the refusal message shows
		// both the current and the required value.
		if (currentLove < requiredLove) {
			player.m_213846_(Component.m_237110_("message.iloveyou.family.need_love_child", partner.m_5446_(), currentLove, requiredLove));
			return;
		}

		long gameTime = player.m_9236_().m_46467_();
		String coupleKey = coupleKey(player.m_20148_(), partner.m_20148_());
		long nextAllowedTick = NEXT_CHILD_TICK_BY_COUPLE.getOrDefault(coupleKey, 0L);
		if (gameTime < nextAllowedTick) {
			// Remaining time is floored to whole seconds with a minimum of 1: 45 ticks left shows
			// 2, and 10 ticks left shows 1.
			long seconds = Math.max(1L, (nextAllowedTick - gameTime) / 20L);
			player.m_213846_(Component.m_237110_("message.iloveyou.family.cooldown", seconds));
			return;
		}

		ServerLevel level = player.m_284548_();
		// A null entity ends the attempt silently, before any count, memory or cooldown changes.
		Villager child = ModEntities.FAMILY_CHILD.get().m_20615_(level);
		if (child == null) {
			return;
		}

		// Starts with m_6863_(true); on later ticks applyStageVisual re-applies this flag from the
		// stage, passing true for every stage except TEEN.
		child.m_6863_(true);
		child.m_21530_();
		// The identity is drawn once and reused for the visual variant, the name and the stored
		// id, so all three agree.
		FamilyChildIdentity identity = FamilyChildIdentity.random(child.m_217043_());
		FamilyNpcVisualVariant.applyFamilyChild(child, identity);
		child.m_6593_(childName(identity, player.m_36316_().getName(), partner.m_36316_().getName()));
		child.m_20340_(true);
		// isFamilyChild reads only this flag, so without it the entity is skipped by tick and by
		// every child scan here.
		child.getPersistentData().m_128379_(FAMILY_CHILD_KEY, true);
		child.getPersistentData().m_128362_(PARENT_ONE_KEY, player.m_20148_());
		child.getPersistentData().m_128362_(PARENT_TWO_KEY, partner.m_20148_());
		child.getPersistentData().m_128359_(PARENT_ONE_NAME_KEY, player.m_36316_().getName());
		child.getPersistentData().m_128359_(PARENT_TWO_NAME_KEY, partner.m_36316_().getName());
		// Starting values are FOLLOW mode, HAPPY, BOTH custody, BABY stage, hunger 80, affection
		// 70 and sleep 70. initializeMissingChildData uses the same numbers for older children,
		// but defaults the identity to CHILD instead of drawing a random one.
		child.getPersistentData().m_128359_(CHILD_MODE_KEY, FamilyChildMode.FOLLOW.id());
		child.getPersistentData().m_128359_(CHILD_EMOTION_KEY, EmotionalState.HAPPY.id());
		child.getPersistentData().m_128359_(CHILD_CUSTODY_KEY, FamilyChildCustody.BOTH.id());
		child.getPersistentData().m_128359_(CHILD_STAGE_KEY, FamilyChildStage.BABY.id());
		child.getPersistentData().m_128359_(CHILD_PERSONALITY_KEY, FamilyChildPersonality.random(child.m_217043_()).id());
		child.getPersistentData().m_128359_(CHILD_IDENTITY_KEY, identity.id());
		child.getPersistentData().m_128405_(CARE_POINTS_KEY, 0);
		child.getPersistentData().m_128405_(HUNGER_KEY, 80);
		child.getPersistentData().m_128405_(AFFECTION_KEY, 70);
		child.getPersistentData().m_128405_(SLEEP_KEY, 70);
		// Birth tick and last-needs tick both start at the current tick, so age counts from 0 and
		// the first decay waits a full 1200 ticks.
		child.getPersistentData().m_128356_(BIRTH_TICK_KEY, level.m_46467_());
		child.getPersistentData().m_128356_(LAST_NEEDS_TICK_KEY, level.m_46467_());
		// The couple's registered home is used only when it lies in the player's current
		// dimension; otherwise the cradle becomes the home. Both per-parent homes start at the
		// same point.
		BlockPos homePos = RelationshipData.getFamilyHome(player, partner.m_20148_())
			.filter(home -> home.dimension().equals(player.m_9236_().m_46472_()))
			.map(FamilyHome::pos)
			.orElse(cradlePos);
		child.getPersistentData().m_128405_(HOME_X_KEY, homePos.m_123341_());
		child.getPersistentData().m_128405_(HOME_Y_KEY, homePos.m_123342_());
		child.getPersistentData().m_128405_(HOME_Z_KEY, homePos.m_123343_());
		setParentHome(child, PARENT_ONE_KEY, homePos);
		setParentHome(child, PARENT_TWO_KEY, homePos);
		// Placed at the centre of the block above the cradle, taking its rotation from
		// player.m_146908_() with a pitch of 0.
		child.m_7678_(cradlePos.m_123341_() + 0.5, cradlePos.m_123342_() + 1.0, cradlePos.m_123343_() + 0.5, player.m_146908_(), 0.0F);
		level.m_7967_(child);

		// Bookkeeping runs after level.m_7967_(child): the birth effect, the child count, the
		// CHILD_BIRTH memory, the family_formed advancement for both players, and finally the
		// cooldown of CHILD_COOLDOWN_SECONDS × 20 ticks.
		ILoveYouEffects.childBirth(level, cradlePos);
		RelationshipData.incrementChildCount(player, partner);
		RelationshipData.recordMemory(player, partner, CoupleMemory.CHILD_BIRTH);
		ILoveYouAdvancements.awardBoth(player, partner, "family_formed");
		NEXT_CHILD_TICK_BY_COUPLE.put(coupleKey, gameTime + childCooldownTicks());
		player.m_213846_(Component.m_237110_("message.iloveyou.family.child_created", Component.m_237115_("child_identity.iloveyou." + identity.id()), partner.m_5446_()));
		partner.m_213846_(Component.m_237110_("message.iloveyou.family.child_created_partner", Component.m_237115_("child_identity.iloveyou." + identity.id()), player.m_5446_()));
	}

	/**
	 * Follows the same flow as tryCreateChild, with a married villager within 8 blocks as the
	 * partner. It returns false only when no such villager exists. Every other outcome, refusals
	 * included, returns true so the caller does not send need_married after the specific message.
	 */
	private static boolean tryCreateSoloChild(ServerPlayer player, BlockPos cradlePos) {
		Optional<Villager> partner = SoloPartnerManager.nearestMarriedPartner(player, MAX_PARTNER_DISTANCE);
		if (partner.isEmpty()) {
			return false;
		}

		int maxChildren = ILoveYouConfig.MAX_CHILDREN_PER_COUPLE.get();
		int currentChildren = SoloPartnerManager.getChildCount(player, partner.get());
		if (maxChildren > 0 && currentChildren >= maxChildren) {
			player.m_213846_(Component.m_237110_("message.iloveyou.family.child_limit", maxChildren));
			return true;
		}

		int currentLove = SoloPartnerManager.getLove(player, partner.get());
		int requiredLove = ILoveYouConfig.MIN_CHILD_LOVE.get();
		if (currentLove < requiredLove) {
			player.m_213846_(Component.m_237110_("message.iloveyou.family.need_love_child", partner.get().m_5446_(), currentLove, requiredLove));
			return true;
		}

		long gameTime = player.m_9236_().m_46467_();
		// The couple key pairs the player with the villager's UUID, so each villager partner has
		// its own cooldown slot.
		String coupleKey = coupleKey(player.m_20148_(), partner.get().m_20148_());
		long nextAllowedTick = NEXT_CHILD_TICK_BY_COUPLE.getOrDefault(coupleKey, 0L);
		if (gameTime < nextAllowedTick) {
			long seconds = Math.max(1L, (nextAllowedTick - gameTime) / 20L);
			player.m_213846_(Component.m_237110_("message.iloveyou.family.cooldown", seconds));
			return true;
		}

		ServerLevel level = player.m_284548_();
		Villager child = ModEntities.FAMILY_CHILD.get().m_20615_(level);
		if (child == null) {
			return true;
		}

		child.m_6863_(true);
		child.m_21530_();
		FamilyChildIdentity identity = FamilyChildIdentity.random(child.m_217043_());
		FamilyNpcVisualVariant.applyFamilyChild(child, identity);
		String playerName = player.m_36316_().getName();
		// A villager has no game profile, so the child name and the stored second-parent name use
		// the string of its display name.
		String partnerName = partner.get().m_5446_().getString();
		child.m_6593_(childName(identity, playerName, partnerName));
		child.m_20340_(true);
		child.getPersistentData().m_128379_(FAMILY_CHILD_KEY, true);
		child.getPersistentData().m_128362_(PARENT_ONE_KEY, player.m_20148_());
		child.getPersistentData().m_128362_(PARENT_TWO_KEY, partner.get().m_20148_());
		child.getPersistentData().m_128359_(PARENT_ONE_NAME_KEY, playerName);
		child.getPersistentData().m_128359_(PARENT_TWO_NAME_KEY, partnerName);
		child.getPersistentData().m_128359_(CHILD_MODE_KEY, FamilyChildMode.FOLLOW.id());
		child.getPersistentData().m_128359_(CHILD_EMOTION_KEY, EmotionalState.HAPPY.id());
		child.getPersistentData().m_128359_(CHILD_CUSTODY_KEY, FamilyChildCustody.BOTH.id());
		child.getPersistentData().m_128359_(CHILD_STAGE_KEY, FamilyChildStage.BABY.id());
		child.getPersistentData().m_128359_(CHILD_PERSONALITY_KEY, FamilyChildPersonality.random(child.m_217043_()).id());
		child.getPersistentData().m_128359_(CHILD_IDENTITY_KEY, identity.id());
		child.getPersistentData().m_128405_(CARE_POINTS_KEY, 0);
		child.getPersistentData().m_128405_(HUNGER_KEY, 80);
		child.getPersistentData().m_128405_(AFFECTION_KEY, 70);
		child.getPersistentData().m_128405_(SLEEP_KEY, 70);
		child.getPersistentData().m_128356_(BIRTH_TICK_KEY, level.m_46467_());
		child.getPersistentData().m_128356_(LAST_NEEDS_TICK_KEY, level.m_46467_());
		BlockPos homePos = SoloPartnerManager.getFamilyHome(player, partner.get())
			.filter(home -> home.dimension().equals(player.m_9236_().m_46472_()))
			.map(FamilyHome::pos)
			.orElse(cradlePos);
		child.getPersistentData().m_128405_(HOME_X_KEY, homePos.m_123341_());
		child.getPersistentData().m_128405_(HOME_Y_KEY, homePos.m_123342_());
		child.getPersistentData().m_128405_(HOME_Z_KEY, homePos.m_123343_());
		setParentHome(child, PARENT_ONE_KEY, homePos);
		setParentHome(child, PARENT_TWO_KEY, homePos);
		child.m_7678_(cradlePos.m_123341_() + 0.5, cradlePos.m_123342_() + 1.0, cradlePos.m_123343_() + 0.5, player.m_146908_(), 0.0F);
		level.m_7967_(child);

		ILoveYouEffects.childBirth(level, cradlePos);
		SoloPartnerManager.incrementChildCount(player, partner.get());
		SoloPartnerManager.recordChildBirthMemory(player, partner.get());
		// Only the player receives the advancement, and both messages, including the solo partner
		// line, go to the player.
		ILoveYouAdvancements.award(player, "family_formed");
		NEXT_CHILD_TICK_BY_COUPLE.put(coupleKey, gameTime + childCooldownTicks());
		player.m_213846_(Component.m_237110_("message.iloveyou.family.child_created", Component.m_237115_("child_identity.iloveyou." + identity.id()), partner.get().m_5446_()));
		player.m_213846_(Component.m_237110_("message.iloveyou.solo_partner.child_created_partner", partner.get().m_5446_(), Component.m_237115_("child_identity.iloveyou." + identity.id())));
		return true;
	}

	/**
	 * While children are disabled no child is ticked. Once re-enabled, updateNeeds applies all the
	 * intervals missed since the stored tick in one step. Every entity of every level is scanned
	 * on each call, so the cost grows with the number of loaded entities.
	 */
	public static void tick(MinecraftServer server) {
		if (!ILoveYouConfig.ENABLE_CHILDREN.get()) {
			return;
		}
		for (ServerLevel level : server.m_129785_()) {
			for (Entity entity : level.m_8583_()) {
				if (entity instanceof Villager child && isFamilyChild(child)) {
					tickChild(server, child);
				}
			}
		}
	}

	/**
	 * A missing flag reads as false, so ordinary villagers are never treated as family children.
	 */
	public static boolean isFamilyChild(Villager child) {
		return child.getPersistentData().m_128471_(FAMILY_CHILD_KEY);
	}

	/**
	 * Returns 1 on success and 0 otherwise, for use as a command result. The register cooldown is
	 * checked only after all partner checks and is set only on success, so a refused attempt never
	 * starts it.
	 */
	public static int registerFamilyHome(ServerPlayer player, BlockPos pos) {
		Optional<UUID> partnerId = marriedPartner(player);
		if (partnerId.isEmpty()) {
			// Without a married player partner, a married villager within 16 blocks is tried
			// before need_married is sent.
			Optional<Villager> soloPartner = SoloPartnerManager.nearestMarriedPartner(player, MAX_HOME_REGISTER_PARTNER_DISTANCE);
			if (soloPartner.isPresent()) {
				return registerSoloFamilyHome(player, soloPartner.get(), pos);
			}
			player.m_213846_(Component.m_237115_("message.iloveyou.home.need_married"));
			return 0;
		}
		MinecraftServer server = player.m_20194_();
		if (server == null) {
			return 0;
		}
		ServerPlayer partner = server.m_6846_().m_11259_(partnerId.get());
		if (partner == null) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.partner_offline"));
			return 0;
		}
		if (!player.m_9236_().m_46472_().equals(partner.m_9236_().m_46472_())) {
			player.m_213846_(Component.m_237110_("message.iloveyou.sleep.different_dimension", partner.m_5446_()));
			return 0;
		}
		if (player.m_20280_(partner) > MAX_HOME_REGISTER_PARTNER_DISTANCE * MAX_HOME_REGISTER_PARTNER_DISTANCE) {
			player.m_213846_(Component.m_237110_("message.iloveyou.home.partner_too_far", partner.m_5446_()));
			return 0;
		}
		// hasHomeRegisterCooldown sends the remaining-seconds message itself when it returns true.
		if (hasHomeRegisterCooldown(player)) {
			return 0;
		}

		// The home is stored with the player's current dimension; teleportToHome and the zone
		// checks compare against that dimension.
		RelationshipData.setFamilyHome(player, partner, player.m_9236_().m_46472_(), pos);
		RelationshipData.recordMemory(player, partner, CoupleMemory.FIRST_HOME);
		ILoveYouAdvancements.awardBoth(player, partner, "first_home");
		// Loaded children of this couple take the new point as both their shared home and their
		// per-parent homes, replacing any per-parent home set through
		// setCustodyHomeForNearestChild.
		updateLoadedChildrenHome(server, player.m_20148_(), partner.m_20148_(), player.m_9236_().m_46472_(), pos);
		setHomeRegisterCooldown(player);
		player.m_213846_(Component.m_237110_("message.iloveyou.home.registered", pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
		partner.m_213846_(Component.m_237110_("message.iloveyou.home.registered_partner", player.m_5446_(), pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
		return 1;
	}

	/**
	 * Married couples must have a registered home or they get not_set. Without a married player
	 * partner, a solo home is used when one exists. Both paths finish in teleportToHome.
	 */
	public static int teleportToFamilyHome(ServerPlayer player) {
		if (!ILoveYouConfig.ENABLE_FAMILY_HOME_TELEPORT.get()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.feature.disabled.home_teleport"));
			return 0;
		}
		Optional<UUID> partnerId = marriedPartner(player);
		if (partnerId.isEmpty()) {
			Optional<FamilyHome> soloHome = SoloPartnerManager.getFamilyHome(player);
			if (soloHome.isPresent()) {
				return teleportToHome(player, soloHome.get());
			}
			player.m_213846_(Component.m_237115_("message.iloveyou.home.need_married"));
			return 0;
		}
		Optional<FamilyHome> home = RelationshipData.getFamilyHome(player, partnerId.get());
		if (home.isEmpty()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.home.not_set"));
			return 0;
		}
		return teleportToHome(player, home.get());
	}

	/**
	 * Solo counterpart of registerFamilyHome: no memory is recorded and only the player is told.
	 * If the server lookup returns null, loaded children keep their old home.
	 */
	private static int registerSoloFamilyHome(ServerPlayer player, Villager partner, BlockPos pos) {
		if (hasHomeRegisterCooldown(player)) {
			return 0;
		}
		SoloPartnerManager.setFamilyHome(player, partner, player.m_9236_().m_46472_(), pos);
		ILoveYouAdvancements.award(player, "first_home");
		MinecraftServer server = player.m_20194_();
		if (server != null) {
			updateLoadedChildrenHome(server, player.m_20148_(), partner.m_20148_(), player.m_9236_().m_46472_(), pos);
		}
		setHomeRegisterCooldown(player);
		player.m_213846_(Component.m_237110_("message.iloveyou.home.registered", pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
		return 1;
	}

	/**
	 * Fails with dimension_missing when the home's level cannot be found, and with unsafe when no
	 * nearby spot passes isSafeTeleportPos. Otherwise the player lands on the block centre in x
	 * and z at the spot's y, keeping their rotation.
	 */
	private static int teleportToHome(ServerPlayer player, FamilyHome home) {
		MinecraftServer server = player.m_20194_();
		ServerLevel level = server == null ? null : server.m_129880_(home.dimension());
		if (level == null) {
			player.m_213846_(Component.m_237115_("message.iloveyou.home.dimension_missing"));
			return 0;
		}

		Optional<BlockPos> safePos = safeTeleportPos(level, home.pos());
		if (safePos.isEmpty()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.home.unsafe"));
			return 0;
		}
		BlockPos pos = safePos.get();
		player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
		player.m_213846_(Component.m_237115_("message.iloveyou.home.teleported"));
		return 1;
	}

	/**
	 * Registers or refreshes the zone at pos, then runs that zone's action. The switch result
	 * becomes the command result: the number of children called for the bell, and 0 or 1 for the
	 * other zones. The position and cooldown checks come first, and each sends its own message.
	 */
	public static int useFamilyZone(ServerPlayer player, BlockPos pos, FamilyHomeZone zone) {
		Optional<UUID> partnerId = marriedPartner(player);
		if (partnerId.isEmpty()) {
			return useSoloFamilyZone(player, pos, zone);
		}
		MinecraftServer server = player.m_20194_();
		if (server == null) {
			return 0;
		}
		ServerPlayer partner = server.m_6846_().m_11259_(partnerId.get());
		if (partner == null) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.partner_offline"));
			return 0;
		}
		if (!isValidFamilyZonePosition(player, partner.m_20148_(), pos)) {
			return 0;
		}
		if (hasFamilyZoneUseCooldown(player, zone)) {
			return 0;
		}

		// Messages go out only when setFamilyZone reports a change, but the cooldown and the zone
		// action below run either way.
		boolean changed = RelationshipData.setFamilyZone(player, partner, zone.id(), player.m_9236_().m_46472_(), pos);
		if (changed) {
			player.m_213846_(Component.m_237110_("message.iloveyou.home.zone_registered", Component.m_237115_("family_zone.iloveyou." + zone.id()), pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
			partner.m_213846_(Component.m_237110_("message.iloveyou.home.zone_registered_partner", player.m_5446_(), Component.m_237115_("family_zone.iloveyou." + zone.id())));
		}
		setFamilyZoneUseCooldown(player, zone);
		// The switch names every FamilyHomeZone constant, so a new zone needs a case here and in
		// useSoloFamilyZone.
		return switch (zone) {
			case FAMILY_BELL -> callChildren(player);
			case TABLE -> useFamilyTable(player, partner);
			case PLAY_AREA -> useToyBox(player);
			case MEMORY_FRAME -> useMemoryFrame(player);
		};
	}

	/**
	 * Requires a registered married villager partner and uses the solo home for the position
	 * check. Otherwise it follows useFamilyZone, using the solo table and frame actions.
	 */
	private static int useSoloFamilyZone(ServerPlayer player, BlockPos pos, FamilyHomeZone zone) {
		if (!SoloPartnerManager.hasRegisteredMarriedPartner(player)) {
			player.m_213846_(Component.m_237115_("message.iloveyou.home.need_married"));
			return 0;
		}
		Optional<FamilyHome> home = SoloPartnerManager.getFamilyHome(player);
		if (!isValidFamilyZonePosition(player, home, pos)) {
			return 0;
		}
		if (hasFamilyZoneUseCooldown(player, zone)) {
			return 0;
		}

		boolean changed = SoloPartnerManager.setFamilyZone(player, zone.id(), player.m_9236_().m_46472_(), pos);
		if (changed) {
			player.m_213846_(Component.m_237110_("message.iloveyou.home.zone_registered", Component.m_237115_("family_zone.iloveyou." + zone.id()), pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
		}
		setFamilyZoneUseCooldown(player, zone);
		return switch (zone) {
			case FAMILY_BELL -> callChildren(player);
			case TABLE -> useSoloFamilyTable(player);
			case PLAY_AREA -> useToyBox(player);
			case MEMORY_FRAME -> useSoloMemoryFrame(player);
		};
	}

	/**
	 * Always shows the chat album first and returns 1 even when no bonus is given. The bonus needs
	 * at least 3 zones and is granted once per game day per couple. Example: at tick 50000 the day
	 * is 50000 / 24000 = 2, and a bonus stored for day 2 blocks further bonuses until tick 72000.
	 */
	private static int useFamilyTable(ServerPlayer player, ServerPlayer partner) {
		showFamilyAlbum(player);
		int zoneCount = RelationshipData.getFamilyZoneCount(player, partner.m_20148_());
		if (zoneCount < FAMILY_HOME_BONUS_ZONE_COUNT) {
			player.m_213846_(Component.m_237110_("message.iloveyou.home.table_needs_zones", FAMILY_HOME_BONUS_ZONE_COUNT, zoneCount));
			return 1;
		}

		long currentDay = player.m_9236_().m_46467_() / MINECRAFT_DAY_TICKS;
		if (RelationshipData.getLastFamilyTableBonusDay(player, partner.m_20148_()) >= currentDay) {
			player.m_213846_(Component.m_237115_("message.iloveyou.home.table_bonus_today"));
			return 1;
		}

		// After the mission is recorded, love grows by 3, the couple emotion becomes HAPPY and the
		// day is stored. Then both clients receive the new love through syncRelationship.
		CoupleMissionManager.recordCookTogether(player);
		int love = LoveData.add(player, partner, 3);
		RelationshipData.setEmotion(player, partner, EmotionalState.HAPPY);
		RelationshipData.setLastFamilyTableBonusDay(player, partner, currentDay);
		syncRelationship(player, partner, love);
		if (player.m_9236_() instanceof ServerLevel level) {
			level.m_8767_(ParticleTypes.f_123750_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 6, 0.35, 0.35, 0.35, 0.02);
			level.m_8767_(ParticleTypes.f_123750_, partner.m_20185_(), partner.m_20186_() + 1.0, partner.m_20189_(), 6, 0.35, 0.35, 0.35, 0.02);
		}
		player.m_213846_(Component.m_237110_("message.iloveyou.home.table_bonus", love, LoveData.maxLove()));
		partner.m_213846_(Component.m_237110_("message.iloveyou.home.table_bonus_partner", player.m_5446_(), love, LoveData.maxLove()));
		return 1;
	}

	/**
	 * Opens the album screen by packet instead of chat, and grants 3 love to the registered
	 * villager partner with no mission, emotion or sync step.
	 */
	private static int useSoloFamilyTable(ServerPlayer player) {
		openFamilyAlbumScreen(player);
		int zoneCount = SoloPartnerManager.getFamilyZoneCount(player);
		if (zoneCount < FAMILY_HOME_BONUS_ZONE_COUNT) {
			player.m_213846_(Component.m_237110_("message.iloveyou.home.table_needs_zones", FAMILY_HOME_BONUS_ZONE_COUNT, zoneCount));
			return 1;
		}

		long currentDay = player.m_9236_().m_46467_() / MINECRAFT_DAY_TICKS;
		if (SoloPartnerManager.getLastFamilyTableBonusDay(player) >= currentDay) {
			player.m_213846_(Component.m_237115_("message.iloveyou.home.table_bonus_today"));
			return 1;
		}

		int love = SoloPartnerManager.addRegisteredLove(player, 3);
		SoloPartnerManager.setLastFamilyTableBonusDay(player, currentDay);
		if (player.m_9236_() instanceof ServerLevel level) {
			level.m_8767_(ParticleTypes.f_123750_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 6, 0.35, 0.35, 0.35, 0.02);
		}
		player.m_213846_(Component.m_237110_("message.iloveyou.home.table_bonus", love, LoveData.maxLove()));
		return 1;
	}

	/**
	 * Returns 1 once a child is found, even if playWithChild then refuses because of its own
	 * cooldown.
	 */
	private static int useToyBox(ServerPlayer player) {
		Optional<Villager> child = nearestChild(player);
		if (child.isEmpty()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.no_near_child"));
			return 0;
		}
		playWithChild(player, child.get());
		return 1;
	}

	/**
	 * Shows the chat album followed by the memory_frame message.
	 */
	private static int useMemoryFrame(ServerPlayer player) {
		showFamilyAlbum(player);
		player.m_213846_(Component.m_237115_("message.iloveyou.home.memory_frame"));
		return 1;
	}

	/**
	 * Solo form: sends the album screen packet instead of chat lines.
	 */
	private static int useSoloMemoryFrame(ServerPlayer player) {
		openFamilyAlbumScreen(player);
		player.m_213846_(Component.m_237115_("message.iloveyou.home.memory_frame"));
		return 1;
	}

	/**
	 * Looks up the couple home and passes it to the Optional overload.
	 */
	private static boolean isValidFamilyZonePosition(ServerPlayer player, UUID partnerId, BlockPos pos) {
		return isValidFamilyZonePosition(player, RelationshipData.getFamilyHome(player, partnerId), pos);
	}

	/**
	 * Checks in order that a home exists, that it is in the same dimension, and that it is at most
	 * 48 blocks away in a straight line. Example: a zone 30 blocks east and 40 blocks south of
	 * home at the same height is 50 away and is refused.
	 */
	private static boolean isValidFamilyZonePosition(ServerPlayer player, Optional<FamilyHome> home, BlockPos pos) {
		if (home.isEmpty()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.home.not_set"));
			return false;
		}
		if (!home.get().dimension().equals(player.m_9236_().m_46472_())) {
			player.m_213846_(Component.m_237115_("message.iloveyou.home.zone_wrong_dimension"));
			return false;
		}
		double distance = Math.sqrt(pos.m_123331_(home.get().pos()));
		if (distance > FAMILY_ZONE_MAX_HOME_DISTANCE) {
			player.m_213846_(Component.m_237110_("message.iloveyou.home.zone_too_far", (int) FAMILY_ZONE_MAX_HOME_DISTANCE));
			return false;
		}
		return true;
	}

	/**
	 * Remaining seconds round up, with a minimum of 1: 41 ticks left gives (41 + 19) / 20 = 3.
	 */
	private static boolean hasFamilyZoneUseCooldown(ServerPlayer player, FamilyHomeZone zone) {
		long now = player.m_9236_().m_46467_();
		pruneFamilyZoneCooldowns(now);
		long nextTick = NEXT_FAMILY_ZONE_USE_TICK.getOrDefault(familyZoneUseKey(player, zone), 0L);
		if (now >= nextTick) {
			return false;
		}
		long seconds = Math.max(1L, (nextTick - now + 19L) / 20L);
		player.m_213846_(Component.m_237110_("message.iloveyou.home.zone_cooldown", seconds));
		return true;
	}

	private static void setFamilyZoneUseCooldown(ServerPlayer player, FamilyHomeZone zone) {
		long now = player.m_9236_().m_46467_();
		pruneFamilyZoneCooldowns(now);
		NEXT_FAMILY_ZONE_USE_TICK.put(familyZoneUseKey(player, zone), now + FAMILY_ZONE_USE_COOLDOWN_TICKS);
	}

	/**
	 * Expired entries are dropped only once the map holds more than 512. Below that, stale entries
	 * stay but read as expired because now >= nextTick.
	 */
	private static void pruneFamilyZoneCooldowns(long currentTick) {
		if (NEXT_FAMILY_ZONE_USE_TICK.size() > 512) {
			NEXT_FAMILY_ZONE_USE_TICK.entrySet().removeIf(entry -> entry.getValue() <= currentTick);
		}
	}

	/**
	 * UUID plus zone id, so each zone type has its own cooldown per player.
	 */
	private static String familyZoneUseKey(ServerPlayer player, FamilyHomeZone zone) {
		return player.m_20148_() + ":" + zone.id();
	}

	/**
	 * Uses the same rounding as hasFamilyZoneUseCooldown. The message is sent here, so callers
	 * simply return 0.
	 */
	private static boolean hasHomeRegisterCooldown(ServerPlayer player) {
		long now = player.m_9236_().m_46467_();
		pruneHomeRegisterCooldowns(now);
		long nextTick = NEXT_HOME_REGISTER_TICK.getOrDefault(player.m_20148_(), 0L);
		if (now >= nextTick) {
			return false;
		}
		long seconds = Math.max(1L, (nextTick - now + 19L) / 20L);
		player.m_213846_(Component.m_237110_("message.iloveyou.home.register_cooldown", seconds));
		return true;
	}

	private static void setHomeRegisterCooldown(ServerPlayer player) {
		long now = player.m_9236_().m_46467_();
		pruneHomeRegisterCooldowns(now);
		NEXT_HOME_REGISTER_TICK.put(player.m_20148_(), now + HOME_REGISTER_COOLDOWN_TICKS);
	}

	/**
	 * Pruned only above 256 entries; stale entries below that read as expired for the same reason
	 * as in the zone map.
	 */
	private static void pruneHomeRegisterCooldowns(long currentTick) {
		if (NEXT_HOME_REGISTER_TICK.size() > 256) {
			NEXT_HOME_REGISTER_TICK.entrySet().removeIf(entry -> entry.getValue() <= currentTick);
		}
	}

	/**
	 * Bottle feeding. All care actions share one shape: feature flag, parentage check, per-action
	 * cooldown, then need changes clamped to 0–100. Example: hunger 80 + 35 = 115 is stored as
	 * 100. Care points rise by one, which can advance the stage and notify this player.
	 */
	public static boolean feedChild(ServerPlayer player, Villager child) {
		if (!ILoveYouConfig.ENABLE_CHILDREN.get()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.feature.disabled.children"));
			return false;
		}
		if (!isParent(player, child)) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.not_parent"));
			return false;
		}
		if (hasChildInteractionCooldown(player, child, "bottle")) {
			return false;
		}

		CompoundTag data = child.getPersistentData();
		int carePoints = data.m_128451_(CARE_POINTS_KEY) + 1;
		data.m_128405_(CARE_POINTS_KEY, carePoints);
		data.m_128405_(HUNGER_KEY, clampNeed(data.m_128451_(HUNGER_KEY) + 35));
		data.m_128405_(AFFECTION_KEY, clampNeed(data.m_128451_(AFFECTION_KEY) + 8));
		setChildEmotion(child, EmotionalState.HAPPY);
		child.m_5634_(4.0F);
		if (child.m_9236_() instanceof ServerLevel serverLevel) {
			serverLevel.m_8767_(ParticleTypes.f_123750_, child.m_20185_(), child.m_20186_() + 0.8, child.m_20189_(), 5, 0.25, 0.25, 0.25, 0.01);
		}
		player.m_213846_(Component.m_237110_("message.iloveyou.family.child_fed", child.m_5446_(), carePoints));
		updateStage(child, player);
		// Counts toward the couple mission only when both parents are online in the child's
		// dimension.
		recordCareMission(player, child);
		// The cooldown is set last, so a refused call never starts it.
		setChildInteractionCooldown(player, child, "bottle");
		return true;
	}

	/**
	 * Adds 18 affection and 5 sleep but no care points, so comforting never advances the stage.
	 */
	public static void comfortChild(ServerPlayer player, Villager child) {
		if (!ILoveYouConfig.ENABLE_CHILDREN.get()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.feature.disabled.children"));
			return;
		}
		if (!isParent(player, child)) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.not_parent"));
			return;
		}
		if (hasChildInteractionCooldown(player, child, "comfort")) {
			return;
		}

		CompoundTag data = child.getPersistentData();
		data.m_128405_(AFFECTION_KEY, clampNeed(data.m_128451_(AFFECTION_KEY) + 18));
		data.m_128405_(SLEEP_KEY, clampNeed(data.m_128451_(SLEEP_KEY) + 5));
		setChildEmotion(child, EmotionalState.HAPPY);
		if (child.m_9236_() instanceof ServerLevel serverLevel) {
			serverLevel.m_8767_(ParticleTypes.f_123750_, child.m_20185_(), child.m_20186_() + 0.8, child.m_20189_(), 4, 0.2, 0.2, 0.2, 0.01);
		}
		player.m_213846_(Component.m_237110_("message.iloveyou.family.child_comforted", child.m_5446_(), data.m_128451_(AFFECTION_KEY)));
		setChildInteractionCooldown(player, child, "comfort");
	}

	/**
	 * Solid food gives +50 hunger and +5 affection with a different particle, and the message
	 * reports the new hunger and care points.
	 */
	public static boolean feedChildFood(ServerPlayer player, Villager child) {
		if (!ILoveYouConfig.ENABLE_CHILDREN.get()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.feature.disabled.children"));
			return false;
		}
		if (!isParent(player, child)) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.not_parent"));
			return false;
		}
		if (hasChildInteractionCooldown(player, child, "food")) {
			return false;
		}

		CompoundTag data = child.getPersistentData();
		int carePoints = data.m_128451_(CARE_POINTS_KEY) + 1;
		data.m_128405_(CARE_POINTS_KEY, carePoints);
		data.m_128405_(HUNGER_KEY, clampNeed(data.m_128451_(HUNGER_KEY) + 50));
		data.m_128405_(AFFECTION_KEY, clampNeed(data.m_128451_(AFFECTION_KEY) + 5));
		setChildEmotion(child, EmotionalState.HAPPY);
		child.m_5634_(3.0F);
		if (child.m_9236_() instanceof ServerLevel serverLevel) {
			serverLevel.m_8767_(ParticleTypes.f_123748_, child.m_20185_(), child.m_20186_() + 0.8, child.m_20189_(), 6, 0.25, 0.25, 0.25, 0.01);
		}
		player.m_213846_(Component.m_237110_("message.iloveyou.family.child_ate", child.m_5446_(), data.m_128451_(HUNGER_KEY), carePoints));
		updateStage(child, player);
		recordCareMission(player, child);
		setChildInteractionCooldown(player, child, "food");
		return true;
	}

	/**
	 * Playing trades 5 sleep for 25 affection and sets EXCITED. updateChildEmotionFromNeeds only
	 * turns SAD or TIRED back into HAPPY, so EXCITED stays until a need falls to one of its
	 * thresholds.
	 */
	public static void playWithChild(ServerPlayer player, Villager child) {
		if (!ILoveYouConfig.ENABLE_CHILDREN.get()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.feature.disabled.children"));
			return;
		}
		if (!isParent(player, child)) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.not_parent"));
			return;
		}
		if (hasChildInteractionCooldown(player, child, "play")) {
			return;
		}

		CompoundTag data = child.getPersistentData();
		int carePoints = data.m_128451_(CARE_POINTS_KEY) + 1;
		data.m_128405_(CARE_POINTS_KEY, carePoints);
		data.m_128405_(AFFECTION_KEY, clampNeed(data.m_128451_(AFFECTION_KEY) + 25));
		data.m_128405_(SLEEP_KEY, clampNeed(data.m_128451_(SLEEP_KEY) - 5));
		setChildEmotion(child, EmotionalState.EXCITED);
		if (child.m_9236_() instanceof ServerLevel serverLevel) {
			serverLevel.m_8767_(ParticleTypes.f_123748_, child.m_20185_(), child.m_20186_() + 0.8, child.m_20189_(), 8, 0.3, 0.3, 0.3, 0.02);
		}
		player.m_213846_(Component.m_237110_("message.iloveyou.family.child_played", child.m_5446_(), data.m_128451_(AFFECTION_KEY), carePoints));
		updateStage(child, player);
		recordCareMission(player, child);
		setChildInteractionCooldown(player, child, "play");
	}

	/**
	 * Adds 35 sleep and 10 affection but no care points, so tucking in never advances the stage.
	 */
	public static void tuckInChild(ServerPlayer player, Villager child) {
		if (!ILoveYouConfig.ENABLE_CHILDREN.get()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.feature.disabled.children"));
			return;
		}
		if (!isParent(player, child)) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.not_parent"));
			return;
		}
		if (hasChildInteractionCooldown(player, child, "blanket")) {
			return;
		}

		CompoundTag data = child.getPersistentData();
		data.m_128405_(SLEEP_KEY, clampNeed(data.m_128451_(SLEEP_KEY) + 35));
		data.m_128405_(AFFECTION_KEY, clampNeed(data.m_128451_(AFFECTION_KEY) + 10));
		// Tucking in sets TIRED on purpose. Feeding or comforting sets HAPPY, and so does the
		// recovery rule once all needs are above 45.
		setChildEmotion(child, EmotionalState.TIRED);
		if (child.m_9236_() instanceof ServerLevel serverLevel) {
			serverLevel.m_8767_(ParticleTypes.f_123796_, child.m_20185_(), child.m_20186_() + 0.7, child.m_20189_(), 5, 0.25, 0.1, 0.25, 0.01);
		}
		player.m_213846_(Component.m_237110_("message.iloveyou.family.child_tucked_in", child.m_5446_(), data.m_128451_(SLEEP_KEY), data.m_128451_(AFFECTION_KEY)));
		setChildInteractionCooldown(player, child, "blanket");
	}

	/**
	 * Shows the status of any active partner, not only a MARRIED one; with no player partner the
	 * solo summary is shown instead.
	 */
	public static void showFamilySummary(ServerPlayer player) {
		Optional<UUID> partnerId = RelationshipData.activePartner(player);
		if (partnerId.isEmpty()) {
			SoloPartnerManager.showFamilySummary(player);
			return;
		}

		RelationshipStatus status = RelationshipData.getStatus(player, partnerId.get());
		ServerPlayer partner = player.m_20194_() == null ? null : player.m_20194_().m_6846_().m_11259_(partnerId.get());
		// Prefers the stored nickname, then the online partner's display name, then the offline
		// placeholder.
		Component partnerName = partnerDisplayName(player, partnerId.get(), partner);
		player.m_213846_(Component.m_237110_("message.iloveyou.family.book.summary", partnerName, Component.m_237115_("relationship.iloveyou." + status.id())));
	}

	/**
	 * Chat version of the album: summary, title, extended family, and memories with their day.
	 * With no player partner the solo cover lines are printed, or no_family when there is no solo
	 * partner either.
	 */
	public static void showFamilyAlbum(ServerPlayer player) {
		Optional<UUID> partnerId = RelationshipData.activePartner(player);
		if (partnerId.isEmpty()) {
			if (showSoloFamilyAlbum(player)) {
				return;
			}
			player.m_213846_(Component.m_237115_("message.iloveyou.album.no_family"));
			return;
		}

		RelationshipStatus status = RelationshipData.getStatus(player, partnerId.get());
		ServerPlayer partner = player.m_20194_() == null ? null : player.m_20194_().m_6846_().m_11259_(partnerId.get());
		Component partnerName = partnerDisplayName(player, partnerId.get(), partner);
		// The home line shows coordinates only; the home's dimension is not part of it.
		Component homeState = RelationshipData.getFamilyHome(player, partnerId.get())
			.map(home -> Component.m_237110_("message.iloveyou.album.home_set", home.pos().m_123341_(), home.pos().m_123342_(), home.pos().m_123343_()))
			.orElseGet(() -> Component.m_237115_("message.iloveyou.album.home_missing"));
		player.m_213846_(Component.m_237110_(
			"message.iloveyou.album.summary",
			partnerName,
			Component.m_237115_("relationship.iloveyou." + status.id()),
			Component.m_237115_("emotion.iloveyou." + RelationshipData.getEmotion(player, partnerId.get()).id()),
			RelationshipData.getChildCount(player, partnerId.get()),
			homeState
		));
		player.m_213846_(Component.m_237110_("message.iloveyou.album.title", selectedTitleComponent(player, partnerId.get())));

		List<RelationshipData.FamilyRelative> relatives = RelationshipData.getFamilyRelatives(player, partnerId.get());
		if (!relatives.isEmpty()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family_tree.header"));
			for (RelationshipData.FamilyRelative relative : relatives) {
				player.m_213846_(Component.m_237110_("message.iloveyou.family_tree.line", relative.name(), Component.m_237115_("family_role.iloveyou." + relative.role().id())));
			}
		}

		// An empty memory list ends the output after the empty message, so the loop below runs
		// only when at least one memory exists.
		if (RelationshipData.getMemories(player, partnerId.get()).isEmpty()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.album.memories.empty"));
			return;
		}
		player.m_213846_(Component.m_237115_("message.iloveyou.album.memories.header"));
		for (CoupleMemory memory : RelationshipData.getMemories(player, partnerId.get())) {
			player.m_213846_(Component.m_237110_("message.iloveyou.album.memories.line", Component.m_237115_("memory.iloveyou." + memory.id()), RelationshipData.getMemoryDay(player, partnerId.get(), memory)));
		}
	}

	/**
	 * Sends the album as a FamilyAlbumSyncPacket of five line lists: cover, memories, badges,
	 * family tree and court. Without a player partner it uses the loaded villager partner, then a
	 * registered but unloaded one, and finally a one-line placeholder with four empty lists.
	 */
	public static void openFamilyAlbumScreen(ServerPlayer player) {
		Optional<UUID> partnerId = RelationshipData.activePartner(player);
		if (partnerId.isEmpty()) {
			Optional<Villager> soloPartner = SoloPartnerManager.findLoadedPartner(player);
			if (soloPartner.isPresent()) {
				ModMessages.sendTo(player, new FamilyAlbumSyncPacket(
					SoloPartnerManager.albumCoverLines(player, soloPartner.get()),
					SoloPartnerManager.albumMemoryLines(player, soloPartner.get()),
					SoloPartnerManager.albumBadgeLines(player, soloPartner.get()),
					soloAlbumFamilyTreeLines(player, soloPartner.get()),
					SoloPartnerManager.albumCourtLines()
				));
				return;
			}
			if (SoloPartnerManager.hasRegisteredPartner(player)) {
				ModMessages.sendTo(player, new FamilyAlbumSyncPacket(
					SoloPartnerManager.albumCoverLines(player),
					SoloPartnerManager.albumMemoryLines(player),
					SoloPartnerManager.albumBadgeLines(player),
					SoloPartnerManager.albumFamilyTreeLines(player),
					SoloPartnerManager.albumCourtLines()
				));
				return;
			}
			ModMessages.sendTo(player, new FamilyAlbumSyncPacket(
				List.of("No tienes una relacion familiar oficial registrada."),
				List.of(),
				List.of(),
				List.of(),
				List.of()
			));
			return;
		}
		ModMessages.sendTo(player, new FamilyAlbumSyncPacket(
			albumCoverLines(player, partnerId.get()),
			albumMemoryLines(player, partnerId.get()),
			albumBadgeLines(player, partnerId.get()),
			albumFamilyTreeLines(player, partnerId.get()),
			albumCourtLines(player, partnerId.get())
		));
	}

	/**
	 * Returns true when it printed solo cover lines, preferring the loaded villager's lines over
	 * the registered record's.
	 */
	private static boolean showSoloFamilyAlbum(ServerPlayer player) {
		Optional<Villager> soloPartner = SoloPartnerManager.findLoadedPartner(player);
		if (soloPartner.isPresent()) {
			for (String line : SoloPartnerManager.albumCoverLines(player, soloPartner.get())) {
				player.m_213846_(Component.m_237113_(line));
			}
			return true;
		}
		if (!SoloPartnerManager.hasRegisteredPartner(player)) {
			return false;
		}
		for (String line : SoloPartnerManager.albumCoverLines(player)) {
			player.m_213846_(Component.m_237113_(line));
		}
		return true;
	}

	/**
	 * Copies the solo tree lines and appends every loaded child of the player and this villager,
	 * adding a header once before the first match.
	 */
	private static List<String> soloAlbumFamilyTreeLines(ServerPlayer player, Villager partner) {
		List<String> lines = new ArrayList<>(SoloPartnerManager.albumFamilyTreeLines(player, partner));
		MinecraftServer server = player.m_20194_();
		if (server == null) {
			return lines;
		}

		boolean foundChild = false;
		for (ServerLevel level : server.m_129785_()) {
			for (Entity entity : level.m_8583_()) {
				if (entity instanceof Villager child
					&& isFamilyChild(child)
					&& isChildOf(child, player.m_20148_(), partner.m_20148_())) {
					if (!foundChild) {
						lines.add("# Hijos cargados");
						foundChild = true;
					}
					lines.add(plain(child.m_5446_()) + " | " + childIdentityName(getIdentity(child)) + " | " + childStageName(getStage(child)));
				}
			}
		}
		return lines;
	}

	/**
	 * Builds plain strings for the packet, resolving translatable components through getString.
	 * Engagement and marriage days are listed only when they are zero or more, so a negative
	 * stored day hides the line.
	 */
	private static List<String> albumCoverLines(ServerPlayer player, UUID partnerId) {
		List<String> lines = new ArrayList<>();
		ServerPlayer partner = player.m_20194_() == null ? null : player.m_20194_().m_6846_().m_11259_(partnerId);
		RelationshipStatus status = RelationshipData.getStatus(player, partnerId);
		lines.add("# Nuestra familia");
		lines.add("Pareja: " + plain(partnerDisplayName(player, partnerId, partner)));
		lines.add("Estado: " + relationshipName(status));
		lines.add("Animo: " + emotionName(RelationshipData.getEmotion(player, partnerId)));
		lines.add("Amor: " + LoveData.get(player, partnerId) + "/" + LoveData.maxLove());
		int reputation = RelationshipData.getFamilyReputation(player, partnerId);
		lines.add("Reputacion familiar: " + reputation);
		lines.add("Rango familiar: " + reputationRankName(FamilyReputationRank.byReputation(reputation)));
		List<String> badges = RelationshipData.getFamilyReputationBadges(player, partnerId);
		if (badges.isEmpty()) {
			lines.add("Insignias familiares: ninguna");
		} else {
			lines.add("Insignias familiares: " + String.join(", ", badges.stream().map(FamilyManager::reputationBadgeName).toList()));
		}
		lines.add("Hijos registrados: " + RelationshipData.getChildCount(player, partnerId));
		lines.addAll(albumLoadedChildSummaryLines(player, partnerId));
		lines.add("Titulo visible: " + plain(selectedTitleComponent(player, partnerId)));
		RelationshipData.getFamilyHome(player, partnerId).ifPresentOrElse(
			home -> lines.add("Hogar: " + home.pos().m_123341_() + ", " + home.pos().m_123342_() + ", " + home.pos().m_123343_()),
			() -> lines.add("Hogar: sin registrar")
		);
		long marriageDay = RelationshipData.getMarriageDay(player, partnerId);
		long engagementDay = RelationshipData.getEngagementDay(player, partnerId);
		if (engagementDay >= 0) {
			lines.add("Dia de compromiso: " + engagementDay);
		}
		if (marriageDay >= 0) {
			lines.add("Dia de boda: " + marriageDay);
		}
		return lines;
	}

	/**
	 * Lists the first 3 loaded children of the couple and counts the rest. Example: 5 loaded
	 * children give 3 lines plus "Otros hijos cargados: 2".
	 */
	private static List<String> albumLoadedChildSummaryLines(ServerPlayer player, UUID partnerId) {
		List<String> lines = new ArrayList<>();
		MinecraftServer server = player.m_20194_();
		if (server == null) {
			return lines;
		}
		int count = 0;
		for (ServerLevel level : server.m_129785_()) {
			for (Entity entity : level.m_8583_()) {
				if (entity instanceof Villager child && isFamilyChild(child) && isChildOf(child, player.m_20148_(), partnerId)) {
					count++;
					if (count <= 3) {
						lines.add("Hijo cargado: " + plain(child.m_5446_()) + " | " + childStageName(getStage(child)) + " | " + emotionName(getChildEmotion(child)));
					}
				}
			}
		}
		if (count > 3) {
			lines.add("Otros hijos cargados: " + (count - 3));
		}
		return lines;
	}

	/**
	 * Gives full per-child detail for every loaded child of the couple, including the last hearing
	 * when one is recorded; a single fallback line replaces an empty list.
	 */
	private static List<String> albumChildLines(ServerPlayer player, UUID partnerId) {
		List<String> lines = new ArrayList<>();
		MinecraftServer server = player.m_20194_();
		if (server == null) {
			return lines;
		}
		for (ServerLevel level : server.m_129785_()) {
			for (Entity entity : level.m_8583_()) {
				if (entity instanceof Villager child && isFamilyChild(child) && isChildOf(child, player.m_20148_(), partnerId)) {
					CompoundTag data = child.getPersistentData();
					lines.add(plain(child.m_5446_()) + " | " + childIdentityName(getIdentity(child)) + " | " + childStageName(getStage(child)));
					lines.add("  Personalidad: " + childPersonalityName(getPersonality(child)) + " | Animo: " + emotionName(getChildEmotion(child)));
					lines.add("  Modo: " + childModeName(getMode(child)) + " | Custodia: " + custodyName(getCustody(child)));
					lines.add("  Cuidados: " + data.m_128451_(CARE_POINTS_KEY) + " | Hambre: " + data.m_128451_(HUNGER_KEY) + "/100 | Carino: " + data.m_128451_(AFFECTION_KEY) + "/100 | Sueno: " + data.m_128451_(SLEEP_KEY) + "/100");
					lines.add("  Edad: " + ageDays(child) + " dias");
					if (data.m_128441_(COURT_CUSTODY_KEY)) {
						lines.add("  Ultima audiencia: juez " + data.m_128461_(COURT_JUDGE_NAME_KEY)
							+ " | " + custodyName(FamilyChildCustody.byId(data.m_128461_(COURT_CUSTODY_KEY)))
							+ " | " + (data.m_128471_(COURT_PERMANENT_KEY) ? "definitiva" : "temporal"));
					}
				}
			}
		}
		if (lines.isEmpty()) {
			lines.add("No hay hijos familiares cargados cerca o en dimensiones cargadas.");
		}
		return lines;
	}

	/**
	 * The free-photo count from FamilyCameraItem is appended only when at least one memory exists,
	 * because the empty case returns first.
	 */
	private static List<String> albumMemoryLines(ServerPlayer player, UUID partnerId) {
		List<String> lines = new ArrayList<>();
		List<CoupleMemory> memories = RelationshipData.getMemories(player, partnerId);
		if (memories.isEmpty()) {
			lines.add("Aun no hay recuerdos registrados.");
			return lines;
		}
		for (CoupleMemory memory : memories) {
			lines.add(memoryName(memory) + " | Dia " + RelationshipData.getMemoryDay(player, partnerId, memory));
		}
		lines.add("Fotos libres guardadas: " + FamilyCameraItem.scenePhotoCount(player));
		return lines;
	}

	/**
	 * The pending-requests section is always present, even when the extended tree is empty.
	 */
	private static List<String> albumFamilyTreeLines(ServerPlayer player, UUID partnerId) {
		List<String> lines = new ArrayList<>();
		lines.add("# Solicitudes pendientes");
		lines.addAll(ILoveYouCommands.pendingFamilyTreeAlbumLines(player));
		lines.add("# Familia extendida");
		List<RelationshipData.FamilyRelative> relatives = RelationshipData.getFamilyRelatives(player, partnerId);
		if (relatives.isEmpty()) {
			lines.add("El arbol familiar extendido aun esta vacio.");
			return lines;
		}
		for (RelationshipData.FamilyRelative relative : relatives) {
			lines.add(relative.name() + " | " + familyRoleName(relative.role()));
		}
		return lines;
	}

	/**
	 * Reputation, rank and badges come first, then couple titles; the active-title line is shown
	 * even when no titles are unlocked.
	 */
	private static List<String> albumBadgeLines(ServerPlayer player, UUID partnerId) {
		List<String> lines = new ArrayList<>();
		int reputation = RelationshipData.getFamilyReputation(player, partnerId);
		lines.add("# Reputacion familiar");
		lines.add("Puntos: " + reputation);
		lines.add("Rango: " + reputationRankName(FamilyReputationRank.byReputation(reputation)));
		List<String> badges = RelationshipData.getFamilyReputationBadges(player, partnerId);
		if (badges.isEmpty()) {
			lines.add("Insignias familiares: ninguna desbloqueada.");
		} else {
			lines.add("Insignias familiares:");
			for (String badge : badges) {
				lines.add("- " + reputationBadgeName(badge));
			}
		}
		lines.add("# Titulos de pareja");
		List<String> titles = RelationshipData.getUnlockedCoupleTitles(player, partnerId);
		lines.add("Activo: " + plain(selectedTitleComponent(player, partnerId)));
		if (titles.isEmpty()) {
			lines.add("Aun no hay titulos desbloqueados.");
			return lines;
		}
		for (String title : titles) {
			lines.add(titleName(title));
		}
		return lines;
	}

	/**
	 * Only loaded children of the couple that have a recorded hearing contribute, and blank
	 * arguments are skipped. If none qualify, the fallback line is the whole list.
	 */
	private static List<String> albumCourtLines(ServerPlayer player, UUID partnerId) {
		List<String> lines = new ArrayList<>();
		MinecraftServer server = player.m_20194_();
		if (server == null) {
			lines.add("No se pudo revisar el servidor.");
			return lines;
		}
		for (ServerLevel level : server.m_129785_()) {
			for (Entity entity : level.m_8583_()) {
				if (!(entity instanceof Villager child) || !isFamilyChild(child) || !isChildOf(child, player.m_20148_(), partnerId)) {
					continue;
				}
				CompoundTag data = child.getPersistentData();
				if (!data.m_128441_(COURT_CUSTODY_KEY)) {
					continue;
				}
				lines.add("# " + plain(child.m_5446_()));
				lines.add("Juez: " + data.m_128461_(COURT_JUDGE_NAME_KEY));
				lines.add("Custodia: " + custodyName(FamilyChildCustody.byId(data.m_128461_(COURT_CUSTODY_KEY))));
				lines.add("Fallo: " + (data.m_128471_(COURT_PERMANENT_KEY) ? "definitivo" : "temporal") + " | Dia " + data.m_128454_(COURT_DAY_KEY));
				lines.add("Votos: " + data.m_128451_(COURT_TOTAL_VOTES_KEY) + " | A favor del fallo: " + data.m_128451_(COURT_RULING_VOTES_KEY));
				if (!data.m_128461_(COURT_FIRST_ARGUMENT_KEY).isBlank()) {
					lines.add("Argumento 1: " + data.m_128461_(COURT_FIRST_ARGUMENT_KEY));
				}
				if (!data.m_128461_(COURT_SECOND_ARGUMENT_KEY).isBlank()) {
					lines.add("Argumento 2: " + data.m_128461_(COURT_SECOND_ARGUMENT_KEY));
				}
			}
		}
		if (lines.isEmpty()) {
			lines.add("Aun no hay audiencias del Juez familiar registradas.");
		}
		return lines;
	}

	/**
	 * Parents only. The court block appears only when COURT_CUSTODY_KEY exists, and each argument
	 * line only when it is not blank.
	 */
	public static void showChildSummary(ServerPlayer player, Villager child) {
		if (!isParent(player, child)) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.not_parent"));
			return;
		}

		CompoundTag data = child.getPersistentData();
		player.m_213846_(Component.m_237110_(
			"message.iloveyou.family.book.child_summary",
			child.m_5446_(),
			Component.m_237115_("child_identity.iloveyou." + getIdentity(child).id()),
			Component.m_237115_("child_stage.iloveyou." + getStage(child).id()),
			Component.m_237115_("child_personality.iloveyou." + getPersonality(child).id()),
			Component.m_237115_("emotion.iloveyou." + getChildEmotion(child).id()),
			Component.m_237115_("child_mode.iloveyou." + getMode(child).id()),
			Component.m_237115_("child_custody.iloveyou." + getCustody(child).id()),
			data.m_128451_(CARE_POINTS_KEY),
			data.m_128451_(HUNGER_KEY),
			data.m_128451_(AFFECTION_KEY),
			data.m_128451_(SLEEP_KEY),
			ageDays(child)
		));
		player.m_213846_(Component.m_237110_("message.iloveyou.family.book.child_visual", FamilyNpcVisualVariant.get(child).displayName()));
		if (data.m_128441_(COURT_CUSTODY_KEY)) {
			player.m_213846_(Component.m_237110_(
				"message.iloveyou.family.book.court_summary",
				data.m_128461_(COURT_JUDGE_NAME_KEY),
				Component.m_237115_("child_custody.iloveyou." + data.m_128461_(COURT_CUSTODY_KEY)),
				Component.m_237115_(data.m_128471_(COURT_PERMANENT_KEY) ? "message.iloveyou.judge.permanent" : "message.iloveyou.judge.temporary"),
				data.m_128454_(COURT_DAY_KEY),
				data.m_128451_(COURT_TOTAL_VOTES_KEY),
				data.m_128451_(COURT_RULING_VOTES_KEY)
			));
			if (!data.m_128461_(COURT_FIRST_ARGUMENT_KEY).isBlank()) {
				player.m_213846_(Component.m_237110_("message.iloveyou.family.book.court_argument_one", data.m_128461_(COURT_FIRST_ARGUMENT_KEY)));
			}
			if (!data.m_128461_(COURT_SECOND_ARGUMENT_KEY).isBlank()) {
				player.m_213846_(Component.m_237110_("message.iloveyou.family.book.court_argument_two", data.m_128461_(COURT_SECOND_ARGUMENT_KEY)));
			}
		}
	}

	/**
	 * The parent names are those stored at birth or back-filled as UUID strings, so later profile
	 * renames do not show here.
	 */
	public static void showBirthCertificate(ServerPlayer player, Villager child) {
		if (!isParent(player, child)) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.not_parent"));
			return;
		}

		CompoundTag data = child.getPersistentData();
		player.m_213846_(Component.m_237110_(
			"message.iloveyou.birth_certificate.summary",
			child.m_5446_(),
			Component.m_237115_("child_identity.iloveyou." + getIdentity(child).id()),
			data.m_128461_(PARENT_ONE_NAME_KEY),
			data.m_128461_(PARENT_TWO_NAME_KEY),
			ageDays(child),
			Component.m_237115_("child_stage.iloveyou." + getStage(child).id())
		));
	}

	/**
	 * The FAMILY_PHOTO memory is recorded only when the active partner is online with an official
	 * status. The effect and message happen regardless, and true is returned whenever the player
	 * is a parent.
	 */
	public static boolean captureChildPhoto(ServerPlayer player, Villager child) {
		if (!isParent(player, child)) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.not_parent"));
			return false;
		}

		Optional<UUID> partnerId = RelationshipData.activePartner(player);
		if (partnerId.isPresent() && player.m_20194_() != null) {
			ServerPlayer partner = player.m_20194_().m_6846_().m_11259_(partnerId.get());
			if (partner != null && RelationshipData.getStatus(player, partner.m_20148_()).isOfficial()) {
				RelationshipData.recordMemory(player, partner, CoupleMemory.FAMILY_PHOTO);
			}
		}
		ILoveYouEffects.familyPhoto(player.m_284548_(), child.m_20182_());
		player.m_213846_(Component.m_237110_("message.iloveyou.camera.child_photo", child.m_5446_()));
		return true;
	}

	/**
	 * Parents only. The new mode takes effect on the next tickChild, which branches on it after
	 * the need, flee, rest and flower steps.
	 */
	public static void cycleChildMode(ServerPlayer player, Villager child) {
		if (!isParent(player, child)) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.not_parent"));
			return;
		}

		FamilyChildMode nextMode = getMode(child).next();
		child.getPersistentData().m_128359_(CHILD_MODE_KEY, nextMode.id());
		child.m_21573_().m_26573_();
		player.m_213846_(Component.m_237110_("message.iloveyou.family.child_mode_changed", child.m_5446_(), Component.m_237115_("child_mode.iloveyou." + nextMode.id())));
	}

	/**
	 * Resolves custodyId through FamilyChildCustody.byId before finding the child. Only a parent
	 * may change custody, and from the next tick the new value drives activeCustodyParent,
	 * canRespondToCall and custodyHome.
	 */
	public static int setCustodyForNearestChild(ServerPlayer player, String custodyId) {
		FamilyChildCustody custody = FamilyChildCustody.byId(custodyId);
		Optional<Villager> child = nearestChild(player);
		if (child.isEmpty()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.no_near_child"));
			return 0;
		}
		if (!isParent(player, child.get())) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.not_parent"));
			return 0;
		}

		child.get().getPersistentData().m_128359_(CHILD_CUSTODY_KEY, custody.id());
		child.get().m_21573_().m_26573_();
		player.m_213846_(Component.m_237110_("message.iloveyou.family.custody_changed", child.get().m_5446_(), Component.m_237115_("child_custody.iloveyou." + custody.id())));
		return 1;
	}

	/**
	 * Updates the stored identity, the visual variant and the name together, rebuilding the name
	 * from the parent names stored on the child.
	 */
	public static int setIdentityForNearestChild(ServerPlayer player, String identityId) {
		Optional<Villager> child = nearestChild(player);
		if (child.isEmpty()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.no_near_child"));
			return 0;
		}
		if (!isParent(player, child.get())) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.not_parent"));
			return 0;
		}

		FamilyChildIdentity identity = FamilyChildIdentity.byId(identityId);
		CompoundTag data = child.get().getPersistentData();
		data.m_128359_(CHILD_IDENTITY_KEY, identity.id());
		FamilyNpcVisualVariant.applyFamilyChild(child.get(), identity);
		child.get().m_6593_(childName(identity, data.m_128461_(PARENT_ONE_NAME_KEY), data.m_128461_(PARENT_TWO_NAME_KEY)));
		player.m_213846_(Component.m_237110_("message.iloveyou.family.identity_changed", child.get().m_5446_(), Component.m_237115_("child_identity.iloveyou." + identity.id())));
		return 1;
	}

	/**
	 * Sets only the calling parent's home slot to the player's current block. parentKeyFor picks
	 * the slot, and because of the isParent check above, any id not in slot one belongs to slot
	 * two.
	 */
	public static int setCustodyHomeForNearestChild(ServerPlayer player) {
		Optional<Villager> child = nearestChild(player);
		if (child.isEmpty()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.no_near_child"));
			return 0;
		}
		if (!isParent(player, child.get())) {
			player.m_213846_(Component.m_237115_("message.iloveyou.family.not_parent"));
			return 0;
		}

		BlockPos pos = player.m_20183_();
		setParentHome(child.get(), parentKeyFor(child.get(), player.m_20148_()), pos);
		child.get().m_21573_().m_26573_();
		player.m_213846_(Component.m_237110_("message.iloveyou.family.custody_home_set", child.get().m_5446_(), pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
		return 1;
	}

	/**
	 * No parentage check is made here: nearestFamilyChild takes the closest family child within 8
	 * blocks, and the announcement goes through the server's player list.
	 */
	public static int openCustodyHearing(ServerPlayer judge) {
		Optional<Villager> child = nearestFamilyChild(judge);
		if (child.isEmpty()) {
			judge.m_213846_(Component.m_237115_("message.iloveyou.family.no_near_child"));
			return 0;
		}
		MinecraftServer server = judge.m_20194_();
		if (server == null) {
			return 0;
		}
		Component firstParent = parentName(server, child.get(), PARENT_ONE_KEY);
		Component secondParent = parentName(server, child.get(), PARENT_TWO_KEY);
		server.m_6846_().m_240416_(Component.m_237110_("message.iloveyou.judge.hearing", judge.m_5446_(), child.get().m_5446_(), firstParent, secondParent), false);
		return 1;
	}

	/**
	 * Changes custody directly without writing any COURT_ key, so this ruling leaves no hearing
	 * record; applyCourtRuling is the path that stores one.
	 */
	public static int judgeCustodyForNearestChild(ServerPlayer judge, String custodyId) {
		FamilyChildCustody custody = FamilyChildCustody.byId(custodyId);
		Optional<Villager> child = nearestFamilyChild(judge);
		if (child.isEmpty()) {
			judge.m_213846_(Component.m_237115_("message.iloveyou.family.no_near_child"));
			return 0;
		}
		MinecraftServer server = judge.m_20194_();
		if (server == null) {
			return 0;
		}
		child.get().getPersistentData().m_128359_(CHILD_CUSTODY_KEY, custody.id());
		child.get().m_21573_().m_26573_();
		server.m_6846_().m_240416_(Component.m_237110_("message.iloveyou.judge.ruling", judge.m_5446_(), child.get().m_5446_(), Component.m_237115_("child_custody.iloveyou." + custody.id())), false);
		return 1;
	}

	/**
	 * Acts on the nearest own child within 8 blocks. The flower branch adds 6 affection, while the
	 * other branch only sets EXCITED. Returns false when children are disabled or no child is
	 * near.
	 */
	public static boolean triggerRandomChildEvent(ServerPlayer parent, boolean flowerEvent) {
		if (!ILoveYouConfig.ENABLE_CHILDREN.get()) {
			return false;
		}
		Optional<Villager> child = nearestChild(parent);
		if (child.isEmpty()) {
			return false;
		}

		CompoundTag data = child.get().getPersistentData();
		if (flowerEvent) {
			data.m_128405_(AFFECTION_KEY, clampNeed(data.m_128451_(AFFECTION_KEY) + 6));
			setChildEmotion(child.get(), EmotionalState.EXCITED);
			if (child.get().m_9236_() instanceof ServerLevel level) {
				level.m_8767_(ParticleTypes.f_123748_, child.get().m_20185_(), child.get().m_20186_() + 0.8, child.get().m_20189_(), 6, 0.25, 0.25, 0.25, 0.01);
			}
			parent.m_213846_(Component.m_237110_("message.iloveyou.event.child_found_flower", child.get().m_5446_(), data.m_128451_(AFFECTION_KEY)));
			return true;
		}

		setChildEmotion(child.get(), EmotionalState.EXCITED);
		parent.m_213846_(Component.m_237110_("message.iloveyou.event.child_wants_play", child.get().m_5446_()));
		return true;
	}

	/**
	 * Needs an active player partner with a registered home. The child switches to HOME mode and
	 * heads to its custody home from the next tick, unless fleeing or resting takes priority.
	 */
	public static boolean triggerChildVisitHomeEvent(ServerPlayer parent) {
		if (!ILoveYouConfig.ENABLE_CHILDREN.get()) {
			return false;
		}
		Optional<UUID> partnerId = RelationshipData.activePartner(parent);
		if (partnerId.isEmpty() || RelationshipData.getFamilyHome(parent, partnerId.get()).isEmpty()) {
			return false;
		}
		Optional<Villager> child = nearestChild(parent);
		if (child.isEmpty()) {
			return false;
		}
		child.get().getPersistentData().m_128359_(CHILD_MODE_KEY, FamilyChildMode.HOME.id());
		child.get().m_21573_().m_26573_();
		setChildEmotion(child.get(), EmotionalState.EXCITED);
		parent.m_213846_(Component.m_237110_("message.iloveyou.event.child_visit_home", child.get().m_5446_()));
		return true;
	}

	/**
	 * A child responds only if it is in the player's own dimension, the player is one of its
	 * parents, and its custody allows this caller. Each responding child gets one follow step, and
	 * the count is both reported and returned.
	 */
	public static int callChildren(ServerPlayer player) {
		if (!ILoveYouConfig.ENABLE_CHILDREN.get()) {
			player.m_213846_(Component.m_237115_("message.iloveyou.feature.disabled.children"));
			return 0;
		}
		MinecraftServer server = player.m_20194_();
		if (server == null) {
			return 0;
		}

		int called = 0;
		for (ServerLevel level : server.m_129785_()) {
			// Levels other than the player's dimension are skipped before any of their entities
			// are scanned.
			if (!level.m_46472_().equals(player.m_9236_().m_46472_())) {
				continue;
			}
			for (Entity entity : level.m_8583_()) {
				if (entity instanceof Villager child && isFamilyChild(child) && isParent(player, child) && canRespondToCall(child, player)) {
					moveChildTowardParent(child, player);
					called++;
				}
			}
		}
		player.m_213846_(Component.m_237110_("message.iloveyou.family.called_children", called));
		return called;
	}

	/**
	 * Order matters here. Data is back-filled before anything reads it, and needs decay before
	 * stage and emotion use them. Fleeing, resting and flower seeking each end the tick before
	 * mode-based movement. The stage update passes no notifier, so growth during ticks is silent.
	 */
	private static void tickChild(MinecraftServer server, Villager child) {
		initializeMissingChildData(child);
		updateNeeds(child);
		updateStage(child, null);
		if (fleeFromNearbyMob(child)) {
			return;
		}

		ServerPlayer parent = activeCustodyParent(server, child);
		updateChildEmotionFromNeeds(child, parent);
		// Runs after updateChildEmotionFromNeeds and, with a custody parent online, sets SAD at
		// hunger 25 or below. So hunger of 21–25 then ends the tick SAD even when the emotion
		// update chose otherwise.
		askForFoodIfHungry(child, parent);
		// A tired child (sleep 20 or less) overrides its mode: it walks to its custody home or
		// rests there.
		if (restNearHome(child)) {
			return;
		}
		if (tryPickUpFlower(child, parent)) {
			return;
		}
		FamilyChildMode mode = getMode(child);

		// STAY and HOME work without any parent online. FOLLOW needs the custody parent and halts
		// when there is none, which includes CALL_ONLY custody.
		if (mode == FamilyChildMode.STAY) {
			child.m_21573_().m_26573_();
			return;
		}
		if (mode == FamilyChildMode.HOME) {
			moveToHome(child);
			return;
		}
		if (parent == null) {
			child.m_21573_().m_26573_();
			return;
		}
		moveChildTowardParent(child, parent);
	}

	/**
	 * Picks the nearest live monster in a 9-block box and sends the child 7 blocks straight away
	 * from it at speed 1.25, setting SAD. Returns true, so tickChild skips every later step that
	 * tick.
	 */
	private static boolean fleeFromNearbyMob(Villager child) {
		Monster nearestMob = null;
		double nearestDistanceSqr = Double.MAX_VALUE;
		for (Monster monster : child.m_9236_().m_45976_(Monster.class, child.m_20191_().m_82400_(MOB_FLEE_DISTANCE))) {
			if (!monster.m_6084_()) {
				continue;
			}
			double distanceSqr = child.m_20280_(monster);
			if (distanceSqr < nearestDistanceSqr) {
				nearestMob = monster;
				nearestDistanceSqr = distanceSqr;
			}
		}
		if (nearestMob == null) {
			return false;
		}

		setChildEmotion(child, EmotionalState.SAD);
		Vec3 away = child.m_20182_().m_82546_(nearestMob.m_20182_());
		// When child and monster overlap (squared length below 0.01), a random horizontal
		// direction replaces the near-zero away vector before it is normalised.
		if (away.m_82556_() < 0.01) {
			away = new Vec3(child.m_217043_().m_188500_() - 0.5, 0.0, child.m_217043_().m_188500_() - 0.5);
		}
		Vec3 target = child.m_20182_().m_82549_(away.m_82541_().m_82490_(7.0));
		child.m_21573_().m_26519_(target.f_82479_, child.m_20186_(), target.f_82481_, 1.25);
		// Particles appear only on ticks divisible by 20, once per second, while the move order is
		// reissued every tick.
		if (child.m_9236_() instanceof ServerLevel level && child.m_9236_().m_46467_() % 20L == 0L) {
			level.m_8767_(ParticleTypes.f_123792_, child.m_20185_(), child.m_20186_() + 0.9, child.m_20189_(), 3, 0.25, 0.25, 0.25, 0.01);
		}
		return true;
	}

	/**
	 * With a parent online, the child turns SAD every tick while hunger is 25 or below. The
	 * chat request, though, is limited to one per 1800 ticks (90 seconds) using its own stored
	 * tick.
	 */
	private static void askForFoodIfHungry(Villager child, ServerPlayer parent) {
		if (parent == null) {
			return;
		}
		CompoundTag data = child.getPersistentData();
		if (data.m_128451_(HUNGER_KEY) > 25) {
			return;
		}
		setChildEmotion(child, EmotionalState.SAD);
		long gameTime = child.m_9236_().m_46467_();
		long lastRequest = data.m_128454_(LAST_FOOD_REQUEST_TICK_KEY);
		if (gameTime - lastRequest < FOOD_REQUEST_INTERVAL_TICKS) {
			return;
		}

		data.m_128356_(LAST_FOOD_REQUEST_TICK_KEY, gameTime);
		parent.m_213846_(Component.m_237110_("message.iloveyou.family.child_asks_food", child.m_5446_(), data.m_128451_(HUNGER_KEY)));
	}

	/**
	 * Active at sleep 20 or less. Away from the custody home the child walks there; within 2
	 * blocks it stops and gains 8 sleep every 40 ticks. Example: sleep 12 needs two gains, 12 → 20
	 * → 28, before rest ends, since 20 still counts as tired.
	 */
	private static boolean restNearHome(Villager child) {
		CompoundTag data = child.getPersistentData();
		if (data.m_128451_(SLEEP_KEY) > 20) {
			return false;
		}
		setChildEmotion(child, EmotionalState.TIRED);
		if (!isNearCustodyHome(child)) {
			moveToHome(child);
			return true;
		}

		child.m_21573_().m_26573_();
		long gameTime = child.m_9236_().m_46467_();
		long lastRest = data.m_128454_(LAST_REST_TICK_KEY);
		// Gains are spaced by the stored LAST_REST_TICK_KEY, so the rate holds even though this
		// method runs every tick.
		if (gameTime - lastRest >= REST_UPDATE_INTERVAL_TICKS) {
			data.m_128356_(LAST_REST_TICK_KEY, gameTime);
			data.m_128405_(SLEEP_KEY, clampNeed(data.m_128451_(SLEEP_KEY) + 8));
			if (child.m_9236_() instanceof ServerLevel level) {
				level.m_8767_(ParticleTypes.f_123796_, child.m_20185_(), child.m_20186_() + 0.65, child.m_20189_(), 2, 0.18, 0.08, 0.18, 0.01);
			}
		}
		return true;
	}

	/**
	 * Runs only with a custody parent online, a personality other than SHY, and hunger above 35.
	 * The search runs on every 20th tick, and on other ticks only when m_26572_() returns false.
	 * Beyond a squared distance of 2 the child paths to the flower; within it one item is consumed
	 * for +4 affection and EXCITED.
	 */
	private static boolean tryPickUpFlower(Villager child, ServerPlayer parent) {
		if (parent == null || getPersonality(child) == FamilyChildPersonality.SHY || child.getPersistentData().m_128451_(HUNGER_KEY) <= 35) {
			return false;
		}
		if (child.m_9236_().m_46467_() % 20L != 0L && child.m_21573_().m_26572_()) {
			return false;
		}

		ItemEntity flower = nearestFlower(child);
		if (flower == null) {
			return false;
		}

		double distanceSqr = child.m_20280_(flower);
		if (distanceSqr > 2.0) {
			child.m_21573_().m_5624_(flower, 0.85);
			return true;
		}

		CompoundTag data = child.getPersistentData();
		data.m_128405_(AFFECTION_KEY, clampNeed(data.m_128451_(AFFECTION_KEY) + 4));
		setChildEmotion(child, EmotionalState.EXCITED);
		// One item is taken from the stack, and the entity is removed only once the stack reports
		// empty.
		flower.m_32055_().m_41774_(1);
		if (flower.m_32055_().m_41619_()) {
			flower.m_146870_();
		}
		if (child.m_9236_() instanceof ServerLevel level) {
			level.m_8767_(ParticleTypes.f_123748_, child.m_20185_(), child.m_20186_() + 0.8, child.m_20189_(), 5, 0.2, 0.2, 0.2, 0.01);
		}
		parent.m_213846_(Component.m_237110_("message.iloveyou.family.child_found_flower", child.m_5446_(), data.m_128451_(AFFECTION_KEY)));
		return true;
	}

	/**
	 * Considers live items with a non-empty stack tagged ItemTags.f_13149_ within 7 blocks,
	 * keeping the closest by squared distance; returns null when there are none.
	 */
	private static ItemEntity nearestFlower(Villager child) {
		ItemEntity nearest = null;
		double nearestDistanceSqr = Double.MAX_VALUE;
		for (ItemEntity item : child.m_9236_().m_45976_(ItemEntity.class, child.m_20191_().m_82400_(FLOWER_SEARCH_DISTANCE))) {
			if (!item.m_6084_() || item.m_32055_().m_41619_() || !item.m_32055_().m_204117_(ItemTags.f_13149_)) {
				continue;
			}
			double distanceSqr = child.m_20280_(item);
			if (distanceSqr < nearestDistanceSqr) {
				nearest = item;
				nearestDistanceSqr = distanceSqr;
			}
		}
		return nearest;
	}

	/**
	 * Uses straight, not squared, distance. Beyond 32 blocks the child is placed 1.2 units along
	 * the reverse of the parent's m_20154_() vector at the parent's height; between 3 and 32 it
	 * paths to the parent at speed 1.05; within 3 it halts.
	 */
	private static void moveChildTowardParent(Villager child, ServerPlayer parent) {
		double distance = child.m_20270_(parent);
		if (distance > FOLLOW_TELEPORT_DISTANCE) {
			Vec3 target = parent.m_20182_().m_82549_(parent.m_20154_().m_82490_(-1.2));
			child.m_6021_(target.f_82479_, parent.m_20186_(), target.f_82481_);
			child.m_21573_().m_26573_();
			return;
		}

		if (distance > FOLLOW_STOP_DISTANCE) {
			child.m_21573_().m_5624_(parent, 1.05);
		} else {
			child.m_21573_().m_26573_();
		}
	}

	/**
	 * Compares the squared distance to the home block's centre at the block's own y against 2.0
	 * (about 1.4 blocks), but paths to one block higher at speed 0.9.
	 */
	private static void moveToHome(Villager child) {
		BlockPos home = custodyHome(child);
		double distanceSqr = child.m_20275_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5);
		if (distanceSqr > 2.0) {
			child.m_21573_().m_26519_(home.m_123341_() + 0.5, home.m_123342_() + 1.0, home.m_123343_() + 0.5, 0.9);
		} else {
			child.m_21573_().m_26573_();
		}
	}

	/**
	 * Returns the closer of the two parents online in the child's dimension, with ties going to
	 * parent one.
	 */
	private static ServerPlayer nearestOnlineParent(MinecraftServer server, Villager child) {
		ServerPlayer first = getParent(server, child, PARENT_ONE_KEY);
		ServerPlayer second = getParent(server, child, PARENT_TWO_KEY);

		if (first == null) {
			return second;
		}
		if (second == null) {
			return first;
		}
		return child.m_20280_(first) <= child.m_20280_(second) ? first : second;
	}

	/**
	 * Returns a parent only when the UUID is stored, the player is online and they are in the
	 * child's dimension; otherwise returns null.
	 */
	private static ServerPlayer getParent(MinecraftServer server, Villager child, String key) {
		CompoundTag data = child.getPersistentData();
		if (!data.m_128403_(key)) {
			return null;
		}

		ServerPlayer parent = server.m_6846_().m_11259_(data.m_128342_(key));
		if (parent != null && parent.m_9236_().m_46472_().equals(child.m_9236_().m_46472_())) {
			return parent;
		}
		return null;
	}

	/**
	 * Maps custody to the parent the child follows and sends messages to: the nearest present
	 * parent for BOTH, a fixed parent for PARENT_ONE or PARENT_TWO (null when that parent is
	 * absent), the day's parent for ALTERNATING, and nobody for CALL_ONLY.
	 */
	private static ServerPlayer activeCustodyParent(MinecraftServer server, Villager child) {
		FamilyChildCustody custody = getCustody(child);
		ServerPlayer first = getParent(server, child, PARENT_ONE_KEY);
		ServerPlayer second = getParent(server, child, PARENT_TWO_KEY);

		return switch (custody) {
			case BOTH -> nearestParent(child, first, second);
			case PARENT_ONE -> first;
			case PARENT_TWO -> second;
			case ALTERNATING -> alternatingParent(child, first, second);
			case CALL_ONLY -> null;
		};
	}

	/**
	 * Same choice as nearestOnlineParent, but working on players that are already resolved.
	 */
	private static ServerPlayer nearestParent(Villager child, ServerPlayer first, ServerPlayer second) {
		if (first == null) {
			return second;
		}
		if (second == null) {
			return first;
		}
		return child.m_20280_(first) <= child.m_20280_(second) ? first : second;
	}

	/**
	 * Even days prefer parent one and odd days parent two, falling back to the other parent when
	 * the preferred one is absent. Example: tick 30000 is day 1, so parent two leads.
	 */
	private static ServerPlayer alternatingParent(Villager child, ServerPlayer first, ServerPlayer second) {
		boolean useFirst = (child.m_9236_().m_46467_() / MINECRAFT_DAY_TICKS) % 2L == 0L;
		ServerPlayer preferred = useFirst ? first : second;
		if (preferred != null) {
			return preferred;
		}
		return useFirst ? second : first;
	}

	/**
	 * The mission needs both stored parents present in the child's dimension; the acting player is
	 * not passed on, only the two parents.
	 */
	private static void recordCareMission(ServerPlayer player, Villager child) {
		MinecraftServer server = player.m_20194_();
		if (server == null) {
			return;
		}
		ServerPlayer first = getParent(server, child, PARENT_ONE_KEY);
		ServerPlayer second = getParent(server, child, PARENT_TWO_KEY);
		if (first != null && second != null) {
			CoupleMissionManager.recordCareChild(first, second);
		}
	}

	/**
	 * True when the player's UUID matches either stored parent slot; a missing slot never matches.
	 */
	private static boolean isParent(ServerPlayer player, Villager child) {
		CompoundTag data = child.getPersistentData();
		return data.m_128403_(PARENT_ONE_KEY)
			&& data.m_128342_(PARENT_ONE_KEY).equals(player.m_20148_())
			|| data.m_128403_(PARENT_TWO_KEY)
			&& data.m_128342_(PARENT_TWO_KEY).equals(player.m_20148_());
	}

	/**
	 * Decides who may call the child: any parent under BOTH or CALL_ONLY, only the matching slot
	 * under PARENT_ONE or PARENT_TWO, and under ALTERNATING only the parent whose slot matches the
	 * day's parity.
	 */
	private static boolean canRespondToCall(Villager child, ServerPlayer player) {
		return switch (getCustody(child)) {
			case BOTH, CALL_ONLY -> true;
			case PARENT_ONE -> isParentKey(child, player.m_20148_(), PARENT_ONE_KEY);
			case PARENT_TWO -> isParentKey(child, player.m_20148_(), PARENT_TWO_KEY);
			case ALTERNATING -> parentKeyForAlternatingDay(child).equals(parentKeyFor(child, player.m_20148_()));
		};
	}

	private static boolean isParentKey(Villager child, UUID parentId, String key) {
		CompoundTag data = child.getPersistentData();
		return data.m_128403_(key) && data.m_128342_(key).equals(parentId);
	}

	/**
	 * Each getter turns a stored id back into its enum through byId; the stored strings are the
	 * id() values written in this class.
	 */
	private static FamilyChildMode getMode(Villager child) {
		return FamilyChildMode.byId(child.getPersistentData().m_128461_(CHILD_MODE_KEY));
	}

	private static EmotionalState getChildEmotion(Villager child) {
		return EmotionalState.byId(child.getPersistentData().m_128461_(CHILD_EMOTION_KEY));
	}

	/**
	 * Only writes the id; callers add any message or particle themselves.
	 */
	private static void setChildEmotion(Villager child, EmotionalState emotion) {
		child.getPersistentData().m_128359_(CHILD_EMOTION_KEY, emotion.id());
	}

	private static FamilyChildCustody getCustody(Villager child) {
		return FamilyChildCustody.byId(child.getPersistentData().m_128461_(CHILD_CUSTODY_KEY));
	}

	private static FamilyChildStage getStage(Villager child) {
		return FamilyChildStage.byId(child.getPersistentData().m_128461_(CHILD_STAGE_KEY));
	}

	private static FamilyChildPersonality getPersonality(Villager child) {
		return FamilyChildPersonality.byId(child.getPersistentData().m_128461_(CHILD_PERSONALITY_KEY));
	}

	private static FamilyChildIdentity getIdentity(Villager child) {
		return FamilyChildIdentity.byId(child.getPersistentData().m_128461_(CHILD_IDENTITY_KEY));
	}

	/**
	 * Applies decay once per whole 1200-tick interval. Example: 3000 ticks since the last update
	 * give 2 intervals, so each need drops by twice its personality rate, cast to int.
	 * LAST_NEEDS_TICK_KEY then becomes the current tick, so the leftover 600 ticks do not carry
	 * into the next update.
	 */
	private static void updateNeeds(Villager child) {
		CompoundTag data = child.getPersistentData();
		long gameTime = child.m_9236_().m_46467_();
		long lastUpdate = data.m_128454_(LAST_NEEDS_TICK_KEY);
		if (gameTime - lastUpdate < NEED_UPDATE_INTERVAL_TICKS) {
			return;
		}

		long intervals = Math.max(1L, (gameTime - lastUpdate) / NEED_UPDATE_INTERVAL_TICKS);
		FamilyChildPersonality personality = getPersonality(child);
		data.m_128405_(HUNGER_KEY, clampNeed(data.m_128451_(HUNGER_KEY) - (int) (personality.hungerDecay() * intervals)));
		data.m_128405_(AFFECTION_KEY, clampNeed(data.m_128451_(AFFECTION_KEY) - (int) (personality.affectionDecay() * intervals)));
		data.m_128405_(SLEEP_KEY, clampNeed(data.m_128451_(SLEEP_KEY) - (int) (personality.sleepDecay() * intervals)));
		// In HOME mode within 2 blocks of the shared home, 15 sleep is regained on each update,
		// after decay has been applied.
		if (getMode(child) == FamilyChildMode.HOME && isNearHome(child)) {
			data.m_128405_(SLEEP_KEY, clampNeed(data.m_128451_(SLEEP_KEY) + 15));
		}
		data.m_128356_(LAST_NEEDS_TICK_KEY, gameTime);
	}

	/**
	 * The first matching rule wins. Hunger or affection at 20 or below gives SAD, with a possible
	 * parent message. Sleep at 20 or below gives TIRED. Affection at 35 or below with no custody
	 * parent gives SAD, unless custody is CALL_ONLY. Otherwise SAD or TIRED turn HAPPY only when
	 * all three needs exceed 45, and other emotions stay as they are.
	 */
	private static void updateChildEmotionFromNeeds(Villager child, ServerPlayer parent) {
		CompoundTag data = child.getPersistentData();
		int hunger = data.m_128451_(HUNGER_KEY);
		int affection = data.m_128451_(AFFECTION_KEY);
		int sleep = data.m_128451_(SLEEP_KEY);
		if (hunger <= 20 || affection <= 20) {
			setChildEmotion(child, EmotionalState.SAD);
			notifyLowAffection(child, parent, affection);
			return;
		}
		if (sleep <= 20) {
			setChildEmotion(child, EmotionalState.TIRED);
			return;
		}
		if (parent == null && getCustody(child) != FamilyChildCustody.CALL_ONLY && affection <= 35) {
			setChildEmotion(child, EmotionalState.SAD);
			return;
		}
		if ((getChildEmotion(child) == EmotionalState.SAD || getChildEmotion(child) == EmotionalState.TIRED)
			&& hunger > 45
			&& affection > 45
			&& sleep > 45) {
			setChildEmotion(child, EmotionalState.HAPPY);
		}
	}

	/**
	 * Sends the needs_love message only to a custody parent and only when affection is 20 or
	 * below. It is sent at most once per 1800 ticks, tracked by its own stored tick.
	 */
	private static void notifyLowAffection(Villager child, ServerPlayer parent, int affection) {
		if (parent == null || affection > 20) {
			return;
		}
		CompoundTag data = child.getPersistentData();
		long gameTime = child.m_9236_().m_46467_();
		long lastMessage = data.m_128454_(LAST_EMOTION_MESSAGE_TICK_KEY);
		if (gameTime - lastMessage < FOOD_REQUEST_INTERVAL_TICKS) {
			return;
		}
		data.m_128356_(LAST_EMOTION_MESSAGE_TICK_KEY, gameTime);
		parent.m_213846_(Component.m_237110_("message.iloveyou.family.child_needs_love", child.m_5446_(), affection));
	}

	/**
	 * Recomputes the stage from age and care points on every call and re-applies the visual even
	 * when the stage is unchanged. The stage message goes only to a non-null notifier, so changes
	 * during ticks are silent while care actions report them.
	 */
	private static void updateStage(Villager child, ServerPlayer notifier) {
		CompoundTag data = child.getPersistentData();
		FamilyChildStage current = getStage(child);
		FamilyChildStage next = FamilyChildStage.forProgress(ageDays(child), data.m_128451_(CARE_POINTS_KEY));
		if (current == next) {
			applyStageVisual(child, current);
			return;
		}

		data.m_128359_(CHILD_STAGE_KEY, next.id());
		applyStageVisual(child, next);
		if (notifier != null) {
			notifier.m_213846_(Component.m_237110_("message.iloveyou.family.stage_changed", child.m_5446_(), Component.m_237115_("child_stage.iloveyou." + next.id())));
		}
	}

	/**
	 * Passes false to m_6863_ only at TEEN, then calls FamilyNpcVisualVariant.ensureFamilyChild
	 * with the stored identity.
	 */
	private static void applyStageVisual(Villager child, FamilyChildStage stage) {
		child.m_6863_(stage != FamilyChildStage.TEEN);
		FamilyNpcVisualVariant.ensureFamilyChild(child, getIdentity(child));
	}

	/**
	 * Whole game days since birth, never negative. Example: born at tick 10000 and now at tick
	 * 70000 gives 60000 / 24000 = 2 days.
	 */
	private static int ageDays(Villager child) {
		long birthTick = child.getPersistentData().m_128454_(BIRTH_TICK_KEY);
		return (int) Math.max(0L, (child.m_9236_().m_46467_() - birthTick) / MINECRAFT_DAY_TICKS);
	}

	/**
	 * Within 2 blocks (squared 4.0) of the point one block above the shared home's block centre;
	 * the custody-specific home is not used here.
	 */
	private static boolean isNearHome(Villager child) {
		CompoundTag data = child.getPersistentData();
		return child.m_20275_(data.m_128451_(HOME_X_KEY) + 0.5, data.m_128451_(HOME_Y_KEY) + 1.0, data.m_128451_(HOME_Z_KEY) + 0.5) <= 4.0;
	}

	/**
	 * Same 2-block test as isNearHome, but against the home chosen by custody.
	 */
	private static boolean isNearCustodyHome(Villager child) {
		BlockPos home = custodyHome(child);
		return child.m_20275_(home.m_123341_() + 0.5, home.m_123342_() + 1.0, home.m_123343_() + 0.5) <= 4.0;
	}

	/**
	 * PARENT_ONE, PARENT_TWO and the day's parent under ALTERNATING select a per-parent home. BOTH
	 * and CALL_ONLY yield a key that matches neither parent, so the shared home is used.
	 */
	private static BlockPos custodyHome(Villager child) {
		String key = switch (getCustody(child)) {
			case BOTH, CALL_ONLY -> "";
			case PARENT_ONE -> PARENT_ONE_KEY;
			case PARENT_TWO -> PARENT_TWO_KEY;
			case ALTERNATING -> parentKeyForAlternatingDay(child);
		};
		if (PARENT_ONE_KEY.equals(key)) {
			return parentHome(child, PARENT_ONE_HOME_X_KEY, PARENT_ONE_HOME_Y_KEY, PARENT_ONE_HOME_Z_KEY);
		}
		if (PARENT_TWO_KEY.equals(key)) {
			return parentHome(child, PARENT_TWO_HOME_X_KEY, PARENT_TWO_HOME_Y_KEY, PARENT_TWO_HOME_Z_KEY);
		}
		CompoundTag data = child.getPersistentData();
		return new BlockPos(data.m_128451_(HOME_X_KEY), data.m_128451_(HOME_Y_KEY), data.m_128451_(HOME_Z_KEY));
	}

	/**
	 * Reads one per-parent coordinate triple; the caller chooses which.
	 */
	private static BlockPos parentHome(Villager child, String xKey, String yKey, String zKey) {
		CompoundTag data = child.getPersistentData();
		return new BlockPos(data.m_128451_(xKey), data.m_128451_(yKey), data.m_128451_(zKey));
	}

	/**
	 * Any key other than the two parent keys writes nothing.
	 */
	private static void setParentHome(Villager child, String parentKey, BlockPos pos) {
		CompoundTag data = child.getPersistentData();
		if (PARENT_ONE_KEY.equals(parentKey)) {
			data.m_128405_(PARENT_ONE_HOME_X_KEY, pos.m_123341_());
			data.m_128405_(PARENT_ONE_HOME_Y_KEY, pos.m_123342_());
			data.m_128405_(PARENT_ONE_HOME_Z_KEY, pos.m_123343_());
		} else if (PARENT_TWO_KEY.equals(parentKey)) {
			data.m_128405_(PARENT_TWO_HOME_X_KEY, pos.m_123341_());
			data.m_128405_(PARENT_TWO_HOME_Y_KEY, pos.m_123342_());
			data.m_128405_(PARENT_TWO_HOME_Z_KEY, pos.m_123343_());
		}
	}

	/**
	 * Any UUID not stored in slot one maps to PARENT_TWO_KEY, so callers check parentage first.
	 */
	private static String parentKeyFor(Villager child, UUID parentId) {
		if (isParentKey(child, parentId, PARENT_ONE_KEY)) {
			return PARENT_ONE_KEY;
		}
		return PARENT_TWO_KEY;
	}

	/**
	 * Same parity as alternatingParent: even game days give parent one.
	 */
	private static String parentKeyForAlternatingDay(Villager child) {
		return (child.m_9236_().m_46467_() / MINECRAFT_DAY_TICKS) % 2L == 0L ? PARENT_ONE_KEY : PARENT_TWO_KEY;
	}

	/**
	 * Only MARRIED counts here. An ENGAGED partner yields empty, which sends callers to the solo
	 * paths.
	 */
	private static Optional<UUID> marriedPartner(ServerPlayer player) {
		Optional<UUID> partnerId = RelationshipData.activePartner(player);
		if (partnerId.isEmpty() || RelationshipData.getStatus(player, partnerId.get()) != RelationshipStatus.MARRIED) {
			return Optional.empty();
		}
		return partnerId;
	}

	/**
	 * Scans x and z from -2 to +2 and y from 0 to +3 around the home, 100 candidates in all, and
	 * returns the first one that passes.
	 */
	private static Optional<BlockPos> safeTeleportPos(ServerLevel level, BlockPos origin) {
		for (BlockPos candidate : BlockPos.m_121940_(origin.m_7918_(-2, 0, -2), origin.m_7918_(2, 3, 2))) {
			BlockPos pos = candidate.m_7949_();
			if (isSafeTeleportPos(level, pos)) {
				return Optional.of(pos);
			}
		}
		return Optional.empty();
	}

	/**
	 * A spot must pass level.m_6857_().m_61937_ and level.m_46805_. It also needs a floor whose
	 * m_60812_ shape is not empty, empty m_60812_ shapes at feet and head, and empty fluid states
	 * at feet and head.
	 */
	private static boolean isSafeTeleportPos(ServerLevel level, BlockPos pos) {
		if (!level.m_6857_().m_61937_(pos) || !level.m_46805_(pos)) {
			return false;
		}

		BlockPos floorPos = pos.m_7495_();
		BlockState floor = level.m_8055_(floorPos);
		BlockState feet = level.m_8055_(pos);
		BlockState head = level.m_8055_(pos.m_7494_());
		return !floor.m_60812_(level, floorPos).m_83281_()
			&& feet.m_60812_(level, pos).m_83281_()
			&& head.m_60812_(level, pos.m_7494_()).m_83281_()
			&& feet.m_60819_().m_76178_()
			&& head.m_60819_().m_76178_();
	}

	/**
	 * Uses the same rounding and messaging as the other cooldown checks, keyed per player, child
	 * and action.
	 */
	private static boolean hasChildInteractionCooldown(ServerPlayer player, Villager child, String action) {
		long now = player.m_9236_().m_46467_();
		pruneChildInteractionCooldowns(now);
		long nextTick = NEXT_CHILD_INTERACTION_TICK.getOrDefault(childInteractionKey(player, child, action), 0L);
		if (now >= nextTick) {
			return false;
		}
		long seconds = Math.max(1L, (nextTick - now + 19L) / 20L);
		player.m_213846_(Component.m_237110_("message.iloveyou.family.child_interaction_cooldown", seconds));
		return true;
	}

	private static void setChildInteractionCooldown(ServerPlayer player, Villager child, String action) {
		long now = player.m_9236_().m_46467_();
		pruneChildInteractionCooldowns(now);
		NEXT_CHILD_INTERACTION_TICK.put(childInteractionKey(player, child, action), now + CHILD_INTERACTION_COOLDOWN_TICKS);
	}

	/**
	 * Expired entries are removed only once the map holds more than 512.
	 */
	private static void pruneChildInteractionCooldowns(long currentTick) {
		if (NEXT_CHILD_INTERACTION_TICK.size() > 512) {
			NEXT_CHILD_INTERACTION_TICK.entrySet().removeIf(entry -> entry.getValue() <= currentTick);
		}
	}

	/**
	 * player:child:action, so the same action on another child is not blocked.
	 */
	private static String childInteractionKey(ServerPlayer player, Villager child, String action) {
		return player.m_20148_() + ":" + child.m_20148_() + ":" + action;
	}

	/**
	 * Falls back to the title.none message when no title is selected.
	 */
	private static Component selectedTitleComponent(ServerPlayer player, UUID partnerId) {
		return RelationshipData.getSelectedCoupleTitle(player, partnerId)
			.map(titleId -> Component.m_237115_("title.iloveyou." + titleId))
			.orElseGet(() -> Component.m_237115_("message.iloveyou.title.none"));
	}

	/**
	 * A stored nickname always wins, even when the partner is online.
	 */
	private static Component partnerDisplayName(ServerPlayer viewer, UUID partnerId, ServerPlayer partner) {
		return RelationshipData.getPartnerNickname(viewer, partnerId)
			.<Component>map(Component::m_237113_)
			.orElseGet(() -> partner == null ? Component.m_237115_("message.iloveyou.family.book.partner_offline_name") : partner.m_5446_());
	}

	/**
	 * Walks every loaded family child of the couple, in either parent order, and overwrites the
	 * shared home and both per-parent homes.
	 */
	private static void updateLoadedChildrenHome(MinecraftServer server, UUID firstParent, UUID secondParent, ResourceKey<Level> dimension, BlockPos pos) {
		for (ServerLevel level : server.m_129785_()) {
			for (Entity entity : level.m_8583_()) {
				if (entity instanceof Villager child && isFamilyChild(child) && hasParents(child, firstParent, secondParent)) {
					CompoundTag data = child.getPersistentData();
					data.m_128405_(HOME_X_KEY, pos.m_123341_());
					data.m_128405_(HOME_Y_KEY, pos.m_123342_());
					data.m_128405_(HOME_Z_KEY, pos.m_123343_());
					setParentHome(child, PARENT_ONE_KEY, pos);
					setParentHome(child, PARENT_TWO_KEY, pos);
					if (!child.m_9236_().m_46472_().equals(dimension)) {
						child.m_21573_().m_26573_();
					}
				}
			}
		}
	}

	/**
	 * Order-insensitive: the pair matches whether it is stored as one/two or two/one. A child
	 * missing either slot never matches.
	 */
	private static boolean hasParents(Villager child, UUID firstParent, UUID secondParent) {
		CompoundTag data = child.getPersistentData();
		if (!data.m_128403_(PARENT_ONE_KEY) || !data.m_128403_(PARENT_TWO_KEY)) {
			return false;
		}

		UUID storedFirst = data.m_128342_(PARENT_ONE_KEY);
		UUID storedSecond = data.m_128342_(PARENT_TWO_KEY);
		return storedFirst.equals(firstParent) && storedSecond.equals(secondParent)
			|| storedFirst.equals(secondParent) && storedSecond.equals(firstParent);
	}

	/**
	 * Same check as hasParents under a second name.
	 */
	private static boolean isChildOf(Villager child, UUID firstParent, UUID secondParent) {
		return hasParents(child, firstParent, secondParent);
	}

	/**
	 * Resolves the component, translations included, to a plain string for the album lines.
	 */
	private static String plain(Component component) {
		return component.getString();
	}

	/**
	 * Fixed Spanish labels for the album packet. The switch must name every enum constant, so new
	 * constants need labels here too.
	 */
	private static String relationshipName(RelationshipStatus status) {
		return switch (status) {
			case NONE -> "sin relacion oficial";
			case ENGAGED -> "comprometidos";
			case MARRIED -> "casados";
		};
	}

	private static String emotionName(EmotionalState emotion) {
		return switch (emotion) {
			case HAPPY -> "feliz";
			case EXCITED -> "emocionado";
			case SAD -> "triste";
			case TIRED -> "cansado";
			case JEALOUS -> "un poco celoso";
		};
	}

	private static String custodyName(FamilyChildCustody custody) {
		return switch (custody) {
			case BOTH -> "ambos padres";
			case PARENT_ONE -> "padre 1";
			case PARENT_TWO -> "padre 2";
			case ALTERNATING -> "alterna casas";
			case CALL_ONLY -> "solo si lo llaman";
		};
	}

	private static String childModeName(FamilyChildMode mode) {
		return switch (mode) {
			case FOLLOW -> "seguir";
			case STAY -> "quedarse";
			case HOME -> "volver a casa";
		};
	}

	private static String childStageName(FamilyChildStage stage) {
		return switch (stage) {
			case BABY -> "bebe";
			case CHILD -> "nino";
			case TEEN -> "adolescente";
		};
	}

	private static String childPersonalityName(FamilyChildPersonality personality) {
		return switch (personality) {
			case CALM -> "tranquilo";
			case CURIOUS -> "curioso";
			case MISCHIEVOUS -> "travieso";
			case SHY -> "timido";
		};
	}

	private static String childIdentityName(FamilyChildIdentity identity) {
		return switch (identity) {
			case SON -> "hijo";
			case DAUGHTER -> "hija";
			case CHILD -> "crie";
		};
	}

	private static String memoryName(CoupleMemory memory) {
		return switch (memory) {
			case FIRST_KISS -> "Primer beso";
			case FIRST_NIGHT -> "Primera noche juntos";
			case CHILD_BIRTH -> "Nacimiento del primer hijo";
			case FIRST_HOME -> "Primer hogar familiar";
			case ANNIVERSARY -> "Aniversario";
			case FAMILY_PHOTO -> "Foto familiar";
		};
	}

	private static String familyRoleName(FamilyTreeRole role) {
		return switch (role) {
			case UNCLE -> "tio";
			case AUNT -> "tia";
			case GRANDFATHER -> "abuelo";
			case GRANDMOTHER -> "abuela";
			case SIBLING -> "hermano/a";
			case COUSIN -> "primo/a";
			case GODPARENT -> "padrino/madrina";
		};
	}

	/**
	 * Unknown ids fall through to the raw id instead of failing.
	 */
	private static String titleName(String titleId) {
		return switch (titleId) {
			case "chef_couple" -> "Pareja chef";
			case "dream_team" -> "Equipo de suenos";
			case "travel_partners" -> "Companeros de viaje";
			case "loving_parents" -> "Padres amorosos";
			case "ceremony_stars" -> "Estrellas de ceremonia";
			default -> titleId;
		};
	}

	/**
	 * Unknown badge ids are shown as their raw id.
	 */
	private static String reputationBadgeName(String badgeId) {
		return switch (badgeId) {
			case "united_family" -> "Familia unida";
			case "responsible_parents" -> "Padres responsables";
			case "traveling_couple" -> "Pareja viajera";
			case "unforgettable_wedding" -> "Boda inolvidable";
			default -> badgeId;
		};
	}

	private static String reputationRankName(FamilyReputationRank rank) {
		return switch (rank) {
			case NEW_FAMILY -> "Familia nueva";
			case BELOVED_FAMILY -> "Familia querida";
			case EXEMPLARY_FAMILY -> "Familia ejemplar";
			case LEGENDARY_FAMILY -> "Familia legendaria";
		};
	}

	/**
	 * Back-fills keys that older children may lack; it runs on every tick before any other read. A
	 * missing identity defaults to CHILD and missing parent names to the UUID string, or "unknown"
	 * when the slot is empty. The visual variant is ensured on every call.
	 */
	private static void initializeMissingChildData(Villager child) {
		CompoundTag data = child.getPersistentData();
		long gameTime = child.m_9236_().m_46467_();

		if (!data.m_128441_(CHILD_STAGE_KEY)) {
			data.m_128359_(CHILD_STAGE_KEY, FamilyChildStage.BABY.id());
		}
		if (!data.m_128441_(CHILD_EMOTION_KEY)) {
			data.m_128359_(CHILD_EMOTION_KEY, EmotionalState.HAPPY.id());
		}
		if (!data.m_128441_(CHILD_CUSTODY_KEY)) {
			data.m_128359_(CHILD_CUSTODY_KEY, FamilyChildCustody.BOTH.id());
		}
		if (!data.m_128441_(CHILD_PERSONALITY_KEY)) {
			data.m_128359_(CHILD_PERSONALITY_KEY, FamilyChildPersonality.random(child.m_217043_()).id());
		}
		if (!data.m_128441_(CHILD_IDENTITY_KEY)) {
			data.m_128359_(CHILD_IDENTITY_KEY, FamilyChildIdentity.CHILD.id());
		}
		// Runs after the identity back-fill above, so it always receives a stored id.
		FamilyNpcVisualVariant.ensureFamilyChild(child, FamilyChildIdentity.byId(data.m_128461_(CHILD_IDENTITY_KEY)));
		if (!data.m_128441_(PARENT_ONE_NAME_KEY)) {
			data.m_128359_(PARENT_ONE_NAME_KEY, parentNameString(child, PARENT_ONE_KEY));
		}
		if (!data.m_128441_(PARENT_TWO_NAME_KEY)) {
			data.m_128359_(PARENT_TWO_NAME_KEY, parentNameString(child, PARENT_TWO_KEY));
		}
		if (!data.m_128441_(HUNGER_KEY)) {
			data.m_128405_(HUNGER_KEY, 80);
		}
		if (!data.m_128441_(AFFECTION_KEY)) {
			data.m_128405_(AFFECTION_KEY, 70);
		}
		if (!data.m_128441_(SLEEP_KEY)) {
			data.m_128405_(SLEEP_KEY, 70);
		}
		if (!data.m_128441_(BIRTH_TICK_KEY)) {
			data.m_128356_(BIRTH_TICK_KEY, gameTime);
		}
		if (!data.m_128441_(LAST_NEEDS_TICK_KEY)) {
			data.m_128356_(LAST_NEEDS_TICK_KEY, gameTime);
		}
		// Per-parent homes start as copies of the shared home when they are absent.
		if (!data.m_128441_(PARENT_ONE_HOME_X_KEY)) {
			setParentHome(child, PARENT_ONE_KEY, new BlockPos(data.m_128451_(HOME_X_KEY), data.m_128451_(HOME_Y_KEY), data.m_128451_(HOME_Z_KEY)));
		}
		if (!data.m_128441_(PARENT_TWO_HOME_X_KEY)) {
			setParentHome(child, PARENT_TWO_KEY, new BlockPos(data.m_128451_(HOME_X_KEY), data.m_128451_(HOME_Y_KEY), data.m_128451_(HOME_Z_KEY)));
		}
	}

	/**
	 * After a divorce, every loaded child of the pair is set to CALL_ONLY. tickChild then finds no
	 * custody parent, so FOLLOW children halt and flower seeking and food requests stop until
	 * custody changes again.
	 */
	public static void applyDivorceCustody(MinecraftServer server, UUID firstParent, UUID secondParent) {
		for (ServerLevel level : server.m_129785_()) {
			for (Entity entity : level.m_8583_()) {
				if (entity instanceof Villager child && isFamilyChild(child) && hasParents(child, firstParent, secondParent)) {
					child.getPersistentData().m_128359_(CHILD_CUSTODY_KEY, FamilyChildCustody.CALL_ONLY.id());
					child.m_21573_().m_26573_();
				}
			}
		}
	}

	/**
	 * Returns the closest family child within an 8-block box of which the player is a parent, by
	 * squared distance; empty when there is none.
	 */
	private static Optional<Villager> nearestChild(ServerPlayer player) {
		Villager nearest = null;
		double nearestDistanceSqr = Double.MAX_VALUE;
		for (Villager child : player.m_9236_().m_45976_(Villager.class, player.m_20191_().m_82400_(MAX_PARTNER_DISTANCE))) {
			if (!isFamilyChild(child) || !isParent(player, child)) {
				continue;
			}
			double distanceSqr = player.m_20280_(child);
			if (distanceSqr < nearestDistanceSqr) {
				nearest = child;
				nearestDistanceSqr = distanceSqr;
			}
		}
		return Optional.ofNullable(nearest);
	}

	/**
	 * Like nearestChild but without the parentage check, for the judge and court actions.
	 */
	private static Optional<Villager> nearestFamilyChild(ServerPlayer player) {
		Villager nearest = null;
		double nearestDistanceSqr = Double.MAX_VALUE;
		for (Villager child : player.m_9236_().m_45976_(Villager.class, player.m_20191_().m_82400_(MAX_PARTNER_DISTANCE))) {
			if (!isFamilyChild(child)) {
				continue;
			}
			double distanceSqr = player.m_20280_(child);
			if (distanceSqr < nearestDistanceSqr) {
				nearest = child;
				nearestDistanceSqr = distanceSqr;
			}
		}
		return Optional.ofNullable(nearest);
	}

	public static Optional<Villager> nearestFamilyChildForCourt(ServerPlayer player) {
		return nearestFamilyChild(player);
	}

	/**
	 * Empty when the slot is missing; otherwise the stored UUID.
	 */
	public static Optional<UUID> parentId(Villager child, boolean firstParent) {
		String key = firstParent ? PARENT_ONE_KEY : PARENT_TWO_KEY;
		CompoundTag data = child.getPersistentData();
		if (!data.m_128403_(key)) {
			return Optional.empty();
		}
		return Optional.of(data.m_128342_(key));
	}

	/**
	 * Returns the online display name first, then the name stored for whichever slot holds the
	 * UUID, then the UUID string.
	 */
	public static Component parentNameForCourt(MinecraftServer server, Villager child, UUID parentId) {
		ServerPlayer parent = server.m_6846_().m_11259_(parentId);
		if (parent != null) {
			return parent.m_5446_();
		}

		CompoundTag data = child.getPersistentData();
		if (data.m_128403_(PARENT_ONE_KEY) && data.m_128342_(PARENT_ONE_KEY).equals(parentId)) {
			return Component.m_237113_(data.m_128461_(PARENT_ONE_NAME_KEY));
		}
		if (data.m_128403_(PARENT_TWO_KEY) && data.m_128342_(PARENT_TWO_KEY).equals(parentId)) {
			return Component.m_237113_(data.m_128461_(PARENT_TWO_NAME_KEY));
		}
		return Component.m_237113_(parentId.toString());
	}

	/**
	 * Stores a ruling. Custody takes effect at once, and the judge name, custody, permanence,
	 * current day, arguments (null stored as blank) and vote counts (floored at 0) form the
	 * hearing record that the album and child summary show.
	 */
	public static void applyCourtRuling(
		Villager child,
		ServerPlayer judge,
		FamilyChildCustody custody,
		boolean permanent,
		String firstArgument,
		String secondArgument,
		int totalVotes,
		int rulingVotes
	) {
		CompoundTag data = child.getPersistentData();
		data.m_128359_(CHILD_CUSTODY_KEY, custody.id());
		data.m_128359_(COURT_JUDGE_NAME_KEY, judge.m_36316_().getName());
		data.m_128359_(COURT_CUSTODY_KEY, custody.id());
		data.m_128379_(COURT_PERMANENT_KEY, permanent);
		data.m_128356_(COURT_DAY_KEY, child.m_9236_().m_46467_() / MINECRAFT_DAY_TICKS);
		data.m_128359_(COURT_FIRST_ARGUMENT_KEY, firstArgument == null ? "" : firstArgument);
		data.m_128359_(COURT_SECOND_ARGUMENT_KEY, secondArgument == null ? "" : secondArgument);
		data.m_128405_(COURT_TOTAL_VOTES_KEY, Math.max(0, totalVotes));
		data.m_128405_(COURT_RULING_VOTES_KEY, Math.max(0, rulingVotes));
		child.m_21573_().m_26573_();
	}

	/**
	 * Hearing form of a parent name: the online display name, else the UUID string, or
	 * unknown_parent when the slot is missing.
	 */
	private static Component parentName(MinecraftServer server, Villager child, String parentKey) {
		CompoundTag data = child.getPersistentData();
		if (!data.m_128403_(parentKey)) {
			return Component.m_237115_("message.iloveyou.judge.unknown_parent");
		}
		ServerPlayer parent = server.m_6846_().m_11259_(data.m_128342_(parentKey));
		return parent == null ? Component.m_237113_(data.m_128342_(parentKey).toString()) : parent.m_5446_();
	}

	/**
	 * Fallback used by initializeMissingChildData when no name was stored at birth.
	 */
	private static String parentNameString(Villager child, String parentKey) {
		if (!child.getPersistentData().m_128403_(parentKey)) {
			return "unknown";
		}
		return child.getPersistentData().m_128342_(parentKey).toString();
	}

	/**
	 * Uses the translation key entity.iloveyou.love_child.<identity> with both parent names as
	 * arguments, so the displayed name depends on the identity.
	 */
	private static Component childName(FamilyChildIdentity identity, String firstParent, String secondParent) {
		return Component.m_237110_("entity.iloveyou.love_child." + identity.id(), firstParent, secondParent);
	}

	/**
	 * Each side receives the other's UUID and the shared love value, but its own view of the
	 * status.
	 */
	private static void syncRelationship(ServerPlayer first, ServerPlayer second, int love) {
		ModMessages.sendTo(first, new RelationshipSyncPacket(second.m_20148_(), love, LoveData.maxLove(), RelationshipData.getStatus(first, second.m_20148_())));
		ModMessages.sendTo(second, new RelationshipSyncPacket(first.m_20148_(), love, LoveData.maxLove(), RelationshipData.getStatus(second, first.m_20148_())));
	}

	/**
	 * Bounds every need to 0–100; every write of hunger, affection and sleep here passes through
	 * it.
	 */
	private static int clampNeed(int value) {
		return Math.max(0, Math.min(100, value));
	}

	/**
	 * Config seconds × 20 ticks per second: 300 seconds becomes 6000 ticks.
	 */
	private static long childCooldownTicks() {
		return ILoveYouConfig.CHILD_COOLDOWN_SECONDS.get() * 20L;
	}

	/**
	 * Orders the UUIDs so A:B and B:A give the same key, letting either partner start or hit the
	 * shared cooldown.
	 */
	private static String coupleKey(UUID first, UUID second) {
		return first.compareTo(second) < 0 ? first + ":" + second : second + ":" + first;
	}
}
