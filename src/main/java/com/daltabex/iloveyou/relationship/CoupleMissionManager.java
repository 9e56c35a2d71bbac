/*
 * Counts couple mission progress and grants the rewards when a mission is finished. Cooking,
 * sleeping and child care count when other code calls the record methods. Travel is measured by
 * tick every 100 ticks from the midpoint of partners within 10 blocks. All paths pass through
 * addProgress, which checks status, config and completion and then increments progress. At the
 * goal, complete stores the result, unlocks the title and gives love, items, particles and
 * reputation. The travel maps and the next check tick are static state kept between calls and
 * keyed by an ordered couple key.
 */
package com.daltabex.iloveyou.relationship;

import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.network.RelationshipSyncPacket;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public final class CoupleMissionManager {
    /**
     * A travel pass runs at most every 100 ticks.
     */
    private static final long TRAVEL_CHECK_INTERVAL_TICKS = 100L;
    /**
     * Partners must be within 10 blocks of each other, compared as squared distance 100.
     */
    private static final double PARTNER_DISTANCE = 10.0;
    /**
     * The midpoint must move at least 8 blocks from its baseline to earn one travel step.
     */
    private static final double TRAVEL_STEP_DISTANCE = 8.0;
    /**
     * A move of more than 48 blocks in one pass resets the baseline without credit.
     */
    private static final double MAX_TRAVEL_STEP_DISTANCE = 48.0;
    /**
     * At least 400 ticks must pass between credited travel steps for the same couple.
     */
    private static final long TRAVEL_PROGRESS_COOLDOWN_TICKS = 400L;
    private static long nextTravelCheckTick;
    /**
     * Both maps are keyed by coupleKey and persist across passes; entries are removed only by
     * pruneTravelTracking.
     */
    private static final Map<String, Vec3> LAST_TRAVEL_POSITION_BY_COUPLE = new HashMap<>();
    private static final Map<String, Long> LAST_TRAVEL_PROGRESS_TICK_BY_COUPLE = new HashMap<>();

    private CoupleMissionManager() {
    }

    public static void tick(MinecraftServer server) {
        if (!ILoveYouConfig.ENABLE_MISSIONS.get()) {
            return;
        }
        long tick = server.m_129783_().m_46467_();
        // A next check more than one interval ahead was left by an earlier world with a later clock.
        if (tick < nextTravelCheckTick && nextTravelCheckTick - tick <= TRAVEL_CHECK_INTERVAL_TICKS) {
            return;
        }
        nextTravelCheckTick = tick + TRAVEL_CHECK_INTERVAL_TICKS;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            Optional<ServerPlayer> partner = onlinePartner(player);
            // The lower-UUID partner handles the pair, and only when both are in the same
            // dimension and close enough.
            if (partner.isEmpty() || player.m_20148_().compareTo(partner.get().m_20148_()) >= 0
                    || !sameDimensionAndClose(player, partner.get())) {
                continue;
            }

            String key = coupleKey(player.m_20148_(), partner.get().m_20148_());
            // Midpoint of the two positions; for example, players at x=0 and x=6 give x=3.
            Vec3 middle = player.m_20182_().m_82549_(partner.get().m_20182_()).m_82490_(0.5D);
            // The first sighting of a couple only stores a baseline and earns nothing.
            Vec3 last = LAST_TRAVEL_POSITION_BY_COUPLE.putIfAbsent(key, middle);
            if (last == null) {
                continue;
            }

            double distance = last.m_82554_(middle);
            // A move this large between passes, such as after the pair separates and meets again
            // far away, resets the baseline so it is not counted.
            if (distance > MAX_TRAVEL_STEP_DISTANCE) {
                LAST_TRAVEL_POSITION_BY_COUPLE.put(key, middle);
                continue;
            }

            // With no earlier credit the default 0 is used, so the first step needs tick 400 or
            // later.
            long lastProgressTick = LAST_TRAVEL_PROGRESS_TICK_BY_COUPLE.getOrDefault(key, 0L);
            // The baseline moves only when a step is credited, and progress is the straight-line
            // distance from it, so 5 blocks then 4 more the same way counts as 9. During the
            // cooldown that distance keeps growing until it qualifies or passes 48 and resets.
            if (distance >= TRAVEL_STEP_DISTANCE && tick - lastProgressTick >= TRAVEL_PROGRESS_COOLDOWN_TICKS) {
                LAST_TRAVEL_POSITION_BY_COUPLE.put(key, middle);
                LAST_TRAVEL_PROGRESS_TICK_BY_COUPLE.put(key, tick);
                addProgress(player, partner.get(), CoupleMission.TRAVEL_TOGETHER, 1);
            }
        }
        // Runs after the loop, and does nothing unless a map holds more than 512 entries.
        pruneTravelTracking(server);
    }

    /**
     * Counts only when the active partner is online, in the same dimension and within 10 blocks.
     */
    public static void recordCookTogether(ServerPlayer player) {
        if (!ILoveYouConfig.ENABLE_MISSIONS.get()) {
            return;
        }
        onlinePartner(player)
                .filter(partner -> sameDimensionAndClose(player, partner))
                .ifPresent(partner -> addProgress(player, partner, CoupleMission.COOK_TOGETHER, 1));
    }

    /**
     * Does no online or distance check here; both players are taken as given.
     */
    public static void recordSleepTogether(ServerPlayer first, ServerPlayer second) {
        if (!ILoveYouConfig.ENABLE_MISSIONS.get()) {
            return;
        }
        addProgress(first, second, CoupleMission.SLEEP_TOGETHER, 1);
    }

    /**
     * Reputation is awarded before the missions switch is checked, so child care still earns
     * reputation when missions are disabled.
     */
    public static void recordCareChild(ServerPlayer first, ServerPlayer second) {
        FamilyReputationManager.awardChildCare(first, second);
        if (!ILoveYouConfig.ENABLE_MISSIONS.get()) {
            return;
        }
        addProgress(first, second, CoupleMission.CARE_CHILD, 1);
    }

    /**
     * Ignores pairs with status NONE, disabled missions and missions already completed, so
     * progress stops at the goal. Both partners see the new count; for example, progress reaching
     * 3 on COOK_TOGETHER calls complete.
     */
    private static void addProgress(ServerPlayer first, ServerPlayer second, CoupleMission mission, int amount) {
        if (RelationshipData.getStatus(first, second.m_20148_()) == RelationshipStatus.NONE) {
            return;
        }
        if (!isMissionEnabled(mission)) {
            return;
        }
        if (RelationshipData.isMissionCompleted(first, second.m_20148_(), mission)) {
            return;
        }

        int progress = RelationshipData.addMissionProgress(first, second, mission, amount);
        first.m_213846_(Component.m_237110_("message.iloveyou.mission.progress", Component.m_237115_("mission.iloveyou." + mission.id()), progress, mission.goal()));
        second.m_213846_(Component.m_237110_("message.iloveyou.mission.progress", Component.m_237115_("mission.iloveyou." + mission.id()), progress, mission.goal()));

        if (progress >= mission.goal()) {
            complete(first, second, mission);
        }
    }

    /**
     * Marks the mission completed before giving rewards; the love total from LoveData.add goes
     * into the sync packets and the message.
     */
    private static void complete(ServerPlayer first, ServerPlayer second, CoupleMission mission) {
        RelationshipData.completeMission(first, second, mission);
        RelationshipData.unlockCoupleTitle(first, second, mission.titleId());
        RelationshipData.setEmotion(first, second, EmotionalState.EXCITED);
        int loveReward = missionLoveReward(mission);
        int love = LoveData.add(first, second, loveReward);
        sync(first, second, love);

        if (ILoveYouConfig.ENABLE_MISSION_ITEM_REWARDS.get()) {
            rewardPlayer(first, mission);
            rewardPlayer(second, mission);
        }
        particles(first);
        particles(second);
        FamilyReputationManager.awardMissionCompleted(first, second, mission);

        Component title = Component.m_237115_("title.iloveyou." + mission.titleId());
        first.m_213846_(Component.m_237110_("message.iloveyou.mission.completed", Component.m_237115_("mission.iloveyou." + mission.id()), loveReward, title, love, LoveData.maxLove()));
        second.m_213846_(Component.m_237110_("message.iloveyou.mission.completed", Component.m_237115_("mission.iloveyou." + mission.id()), loveReward, title, love, LoveData.maxLove()));
    }

    private static int missionLoveReward(CoupleMission mission) {
        // Scales by the config percent with integer division: 12 at 150 gives 18, and 8 at 33
        // gives 264/100, which is 2. A negative result is raised to 0.
        return Math.max(0, mission.loveReward() * ILoveYouConfig.MISSION_LOVE_REWARD_PERCENT.get() / 100);
    }

    /**
     * The master missions switch is checked before each mission's own switch.
     */
    public static boolean isMissionEnabled(CoupleMission mission) {
        if (!ILoveYouConfig.ENABLE_MISSIONS.get()) {
            return false;
        }
        return switch (mission) {
            case COOK_TOGETHER -> ILoveYouConfig.ENABLE_MISSION_COOK_TOGETHER.get();
            case SLEEP_TOGETHER -> ILoveYouConfig.ENABLE_MISSION_SLEEP_TOGETHER.get();
            case TRAVEL_TOGETHER -> ILoveYouConfig.ENABLE_MISSION_TRAVEL_TOGETHER.get();
            case CARE_CHILD -> ILoveYouConfig.ENABLE_MISSION_CARE_CHILD.get();
        };
    }

    /**
     * If the first inventory call returns false, the reward stack goes to m_36176_.
     */
    private static void rewardPlayer(ServerPlayer player, CoupleMission mission) {
        ItemStack reward = switch (mission) {
            case COOK_TOGETHER -> new ItemStack(Items.f_42502_);
            case SLEEP_TOGETHER -> new ItemStack(Items.f_42509_);
            case TRAVEL_TOGETHER -> new ItemStack(Items.f_42522_);
            case CARE_CHILD -> new ItemStack(Items.f_42656_);
        };
        if (!player.m_150109_().m_36054_(reward)) {
            player.m_36176_(reward, false);
        }
    }

    private static void particles(ServerPlayer player) {
        // Spawns 8 of each of two particle types, one block above the player, only when the level
        // is a ServerLevel.
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123750_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 8, 0.45D, 0.45D, 0.45D, 0.03D);
            level.m_8767_(ParticleTypes.f_123748_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 8, 0.45D, 0.45D, 0.45D, 0.03D);
        }
    }

    private static void sync(ServerPlayer first, ServerPlayer second, int love) {
        ModMessages.sendTo(first, new RelationshipSyncPacket(second.m_20148_(), love, LoveData.maxLove(), RelationshipData.getStatus(first, second.m_20148_())));
        ModMessages.sendTo(second, new RelationshipSyncPacket(first.m_20148_(), love, LoveData.maxLove(), RelationshipData.getStatus(second, first.m_20148_())));
    }

    /**
     * Empty when the player has no active partner, has no server, or the partner is not online.
     */
    private static Optional<ServerPlayer> onlinePartner(ServerPlayer player) {
        Optional<UUID> partnerId = RelationshipData.activePartner(player);
        MinecraftServer server = player.m_20194_();
        if (partnerId.isEmpty() || server == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(server.m_6846_().m_11259_(partnerId.get()));
    }

    private static boolean sameDimensionAndClose(ServerPlayer first, ServerPlayer second) {
        // Compares squared distance so no square root is needed.
        return first.m_9236_().m_46472_().equals(second.m_9236_().m_46472_())
                && first.m_20280_(second) <= PARTNER_DISTANCE * PARTNER_DISTANCE;
    }

    private static String coupleKey(UUID first, UUID second) {
        // Orders the UUIDs so both partners give the same key, whichever one is passed first.
        return first.compareTo(second) < 0 ? first + ":" + second : second + ":" + first;
    }

    private static void pruneTravelTracking(MinecraftServer server) {
        // After the size check, keeps only the keys of couples where an online player has an
        // active partner, and drops every other entry from both maps.
        if (LAST_TRAVEL_POSITION_BY_COUPLE.size() <= 512 && LAST_TRAVEL_PROGRESS_TICK_BY_COUPLE.size() <= 512) {
            return;
        }

        Set<String> onlineCouples = new HashSet<>();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            RelationshipData.activePartner(player)
                    .ifPresent(partnerId -> onlineCouples.add(coupleKey(player.m_20148_(), partnerId)));
        }
        LAST_TRAVEL_POSITION_BY_COUPLE.keySet().removeIf(key -> !onlineCouples.contains(key));
        LAST_TRAVEL_PROGRESS_TICK_BY_COUPLE.keySet().removeIf(key -> !onlineCouples.contains(key));
    }
}
