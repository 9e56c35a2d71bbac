/*
 * Creates and manages solo-player NPC partners. A spawned partner entity carries a flag and an
 * owner UUID in its own persistent data, while the relationship itself lives in the owner's
 * persistent data: status, love, memories, days, home, zones and last known location sit in one
 * sub-compound per partner, keyed by the partner's UUID string. Commands find the partner either
 * among loaded entities (findLoadedPartner) or among stored entries (findRegisteredPartner), and
 * both rank married above engaged above the rest. handleAction gates each interaction by
 * ownership, distance, cooldown and status before changing love and syncing the client. tick,
 * spaced 40 game ticks apart, refreshes locations, drives following and sends ambient chat, and
 * cooldowns live only in a static in-memory map.
 */
package com.daltabex.iloveyou.solo;

import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.effect.ILoveYouEffects;
import com.daltabex.iloveyou.family.FamilyCameraItem;
import com.daltabex.iloveyou.family.FamilyHome;
import com.daltabex.iloveyou.interaction.LoveAction;
import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.network.RelationshipSyncPacket;
import com.daltabex.iloveyou.registry.ModEntities;
import com.daltabex.iloveyou.relationship.CoupleMemory;
import com.daltabex.iloveyou.relationship.RelationshipStatus;
import com.daltabex.iloveyou.sleep.CuddlePose;
import com.daltabex.iloveyou.sleep.CuddleSessionManager;
import com.daltabex.iloveyou.visual.FamilyNpcVisualVariant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Static-only holder. Apart from the two static fields below, all state is read from and written
 * to entity or player persistent data on every call.
 */
public final class SoloPartnerManager {
    /**
     * Key of the compound in the player's persistent data that maps partner UUID strings to
     * relationship entries; copy moves the whole compound from one player object to another.
     */
    private static final String PLAYER_DATA_KEY = "iloveyou_solo_partners";
    /**
     * Tag on the partner entity's own persistent data; isSoloPartner requires both this flag and
     * an owner UUID under the next key.
     */
    private static final String IS_SOLO_PARTNER_KEY = "iloveyou_solo_partner";
    private static final String OWNER_UUID_KEY = "iloveyou_owner_uuid";
    /**
     * Written on the entity at spawn, and also used inside each player entry, where
     * getOrCreateEntry refreshes it from the partner's display name on every call.
     */
    private static final String PARTNER_NAME_KEY = "iloveyou_partner_name";
    /**
     * The keys from here down are stored inside a single per-partner entry compound in the owner's
     * data, not on the entity.
     */
    private static final String STATUS_KEY = "status";
    private static final String LOVE_KEY = "love";
    private static final String LAST_CHAT_TICK_KEY = "last_chat_tick";
    private static final String MEMORY_FIRST_KISS_KEY = "memory_first_kiss";
    private static final String MEMORY_FIRST_NIGHT_KEY = "memory_first_night";
    private static final String MEMORY_FAMILY_PHOTO_KEY = "memory_family_photo";
    private static final String MEMORY_CHILD_BIRTH_KEY = "memory_child_birth";
    private static final String SINCE_DAY_KEY = "since_day";
    private static final String MARRIAGE_DAY_KEY = "marriage_day";
    private static final String CHILD_COUNT_KEY = "child_count";
    private static final String MEMORY_FIRST_HOME_KEY = "memory_first_home";
    /**
     * Family home position, written by setFamilyHome and read back through homeFromEntry; the
     * dimension is stored as the string form of its resource location.
     */
    private static final String HOME_DIMENSION_KEY = "home_dimension";
    private static final String HOME_X_KEY = "home_x";
    private static final String HOME_Y_KEY = "home_y";
    private static final String HOME_Z_KEY = "home_z";
    /**
     * Last known position, refreshed by spawn, call and each tick pass; locatePartner and
     * loadRegisteredPartner fall back on it when the entity isn't loaded.
     */
    private static final String LAST_DIMENSION_KEY = "last_dimension";
    private static final String LAST_X_KEY = "last_x";
    private static final String LAST_Y_KEY = "last_y";
    private static final String LAST_Z_KEY = "last_z";
    /**
     * Sub-compound mapping a zone id to a small compound that uses the four zone keys below.
     */
    private static final String HOME_ZONES_KEY = "home_zones";
    private static final String ZONE_DIMENSION_KEY = "dimension";
    private static final String ZONE_X_KEY = "x";
    private static final String ZONE_Y_KEY = "y";
    private static final String ZONE_Z_KEY = "z";
    /**
     * Stored as a long day number; getLastFamilyTableBonusDay reports -1 when it is absent.
     */
    private static final String LAST_FAMILY_TABLE_BONUS_DAY_KEY = "last_family_table_bonus_day";
    /**
     * Compared squared in handleAction, so the limit is 6 * 6 = 36.
     */
    private static final double MAX_INTERACTION_DISTANCE = 6.0D;
    /**
     * Shared by cleanPartnerName and the invalid-name message, so the message always reports the
     * same limit that is enforced.
     */
    private static final int MAX_PARTNER_NAME_LENGTH = 24;
    /**
     * In tick, a partner farther than 9 and closer than 32 walks toward the owner, one within 4
     * stops and looks at the owner, and between 4 and 9 its current path is left alone.
     */
    private static final double FOLLOW_START_DISTANCE = 9.0D;
    private static final double FOLLOW_STOP_DISTANCE = 4.0D;
    /**
     * 20 ticks per second times 90 gives 1800 ticks between ambient chat lines.
     */
    private static final long AMBIENT_CHAT_COOLDOWN_TICKS = 20L * 90L;
    /**
     * Maps "playerUUID:partnerUUID:actionId" to the game tick from which that action is allowed
     * again. It is never saved, so cooldowns reset when the server restarts, and setCooldown
     * prunes expired keys once there are more than 512.
     */
    private static final Map<String, Long> NEXT_ACTION_TICK = new HashMap<>();

    /**
     * Game time before which tick does nothing; it starts at 0, so the first tick call always
     * runs.
     */
    private static long nextAiTick;

    private SoloPartnerManager() {
    }

    /**
     * Spawns with the masculine variant.
     */
    public static Villager spawnPartner(ServerPlayer owner, BlockPos pos) {
        return spawnPartner(owner, pos, FamilyNpcVisualVariant.MASCULINE);
    }

    public static Villager spawnPartner(ServerPlayer owner, BlockPos pos, FamilyNpcVisualVariant visualVariant) {
        // Uses the string of the translatable default-name component as the stored partner name.
        return spawnPartner(owner, pos, visualVariant, Component.m_237115_("entity.iloveyou.solo_partner.default_name").getString());
    }

    public static Villager spawnPartner(ServerPlayer owner, BlockPos pos, FamilyNpcVisualVariant visualVariant, String partnerName) {
        ServerLevel level = owner.m_284548_();
        SoloPartnerEntity partner = ModEntities.SOLO_PARTNER.get().m_20615_(level);
        // When the entity type yields no entity, nothing is spawned or stored, and callers receive
        // null.
        if (partner == null) {
            return null;
        }

        // Places the entity at the block centre (+0.5 on x and z) and gives it a rotation of the
        // owner's value plus 180.
        partner.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, owner.m_146908_() + 180.0F, 0.0F);
        // Any variant other than FEMININE, including NEUTRAL and null, falls back to MASCULINE.
        FamilyNpcVisualVariant selectedVariant = visualVariant == FamilyNpcVisualVariant.FEMININE
            ? FamilyNpcVisualVariant.FEMININE
            : FamilyNpcVisualVariant.MASCULINE;
        FamilyNpcVisualVariant.applySoloPartner(partner, selectedVariant);
        partner.m_21530_();
        partner.m_6593_(Component.m_237113_(partnerName));
        partner.m_20340_(true);

        // These three tags are what isSoloPartner, isOwnedBy and tick read later to recognise the
        // entity and its owner.
        CompoundTag data = partner.getPersistentData();
        data.m_128379_(IS_SOLO_PARTNER_KEY, true);
        data.m_128362_(OWNER_UUID_KEY, owner.m_20148_());
        data.m_128359_(PARTNER_NAME_KEY, partnerName);

        level.m_7967_(partner);
        // The entry is keyed by the new entity's UUID, so a later chunk load can find the entity
        // again by that id.
        CompoundTag entry = getOrCreateEntry(owner, partner);
        entry.m_128356_(SINCE_DAY_KEY, currentDay(owner));
        // Seeding the last known location lets locate and call work before the first tick pass has
        // recorded one.
        updateLastKnownLocation(entry, level, partner.m_20183_());
        owner.m_213846_(Component.m_237110_("message.iloveyou.solo_partner.created", partner.m_5446_()));
        level.m_5594_(null, pos, SoundEvents.f_12504_, SoundSource.NEUTRAL, 0.9F, 1.1F);
        level.m_8767_(ParticleTypes.f_123750_, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.2D, pos.m_123343_() + 0.5D, 12, 0.4D, 0.5D, 0.4D, 0.02D);
        return partner;
    }

    /**
     * Both the flag and an owner UUID must be present; a flag alone doesn't count.
     */
    public static boolean isSoloPartner(Villager villager) {
        return villager.getPersistentData().m_128471_(IS_SOLO_PARTNER_KEY)
            && villager.getPersistentData().m_128403_(OWNER_UUID_KEY);
    }

    /**
     * The owner UUID is read only after isSoloPartner has confirmed it exists.
     */
    public static boolean isOwnedBy(Villager villager, ServerPlayer player) {
        return isSoloPartner(villager)
            && villager.getPersistentData().m_128342_(OWNER_UUID_KEY).equals(player.m_20148_());
    }

    /**
     * Takes a bare UUID instead of a ServerPlayer, so it can be checked with just the id; it gives
     * the same result as isOwnedBy for the same player id.
     */
    public static boolean canClientOpen(Villager villager, UUID playerId) {
        return isSoloPartner(villager)
            && villager.getPersistentData().m_128403_(OWNER_UUID_KEY)
            && villager.getPersistentData().m_128342_(OWNER_UUID_KEY).equals(playerId);
    }

    /**
     * Does nothing when the original has no partner compound, so next keeps whatever it already
     * had in that case; otherwise the copied compound replaces next's under the same key.
     */
    public static void copy(Player original, Player next) {
        CompoundTag originalData = original.getPersistentData();
        // NBT type 10 is the compound tag.
        if (!originalData.m_128425_(PLAYER_DATA_KEY, 10)) {
            return;
        }

        next.getPersistentData().m_128365_(PLAYER_DATA_KEY, originalData.m_128469_(PLAYER_DATA_KEY).m_6426_());
    }

    /**
     * Scans every loaded entity in every level and keeps the owned partner with the best score.
     * Note that getStatus creates or refreshes an entry for each candidate it sees.
     */
    public static Optional<Villager> findLoadedPartner(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return Optional.empty();
        }

        Villager best = null;
        int bestScore = Integer.MIN_VALUE;
        double bestDistanceSqr = Double.MAX_VALUE;

        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (!(entity instanceof Villager partner) || !isOwnedBy(partner, player)) {
                    continue;
                }

                RelationshipStatus status = getStatus(player, partner);
                // Example: a married partner in another dimension (score 3) beats an engaged one
                // standing next to the player (score 2).
                int score = status == RelationshipStatus.MARRIED ? 3 : status == RelationshipStatus.ENGAGED ? 2 : 1;
                // A partner in another dimension gets the maximum distance, so on equal scores any
                // same-dimension partner wins the tie.
                double distanceSqr = partner.m_9236_().m_46472_().equals(player.m_9236_().m_46472_())
                    ? partner.m_20280_(player)
                    : Double.MAX_VALUE;
                // The strict comparisons keep the first partner found when both score and distance
                // are equal.
                if (score > bestScore || score == bestScore && distanceSqr < bestDistanceSqr) {
                    best = partner;
                    bestScore = score;
                    bestDistanceSqr = distanceSqr;
                }
            }
        }

        return Optional.ofNullable(best);
    }

    public static boolean hasRegisteredPartner(ServerPlayer player) {
        return findRegisteredPartner(player).isPresent();
    }

    public static boolean hasRegisteredMarriedPartner(ServerPlayer player) {
        return findRegisteredMarriedPartner(player).isPresent();
    }

    /**
     * Returns 1 when a location was reported and 0 otherwise, as a command result.
     */
    public static int locatePartner(ServerPlayer player) {
        Optional<Villager> loaded = findLoadedPartner(player);
        if (loaded.isPresent()) {
            Villager partner = loaded.get();
            // A loaded entity gives its live position and dimension.
            sendPartnerLocation(player, partner.m_5446_(), partner.m_9236_(), partner.m_20183_());
            return 1;
        }

        Optional<RegisteredPartner> registered = findRegisteredPartner(player);
        if (registered.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.solo_partner.no_registered"));
            return 0;
        }

        // Without a loaded entity, the best stored entry's last recorded position is reported,
        // along with the name stored in that entry.
        Optional<PartnerLocation> location = lastKnownLocation(registered.get().entry());
        if (location.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.solo_partner.location_unknown"));
            return 0;
        }

        PartnerLocation known = location.get();
        player.m_213846_(Component.m_237110_(
            "message.iloveyou.solo_partner.location_last_known",
            Component.m_237113_(registered.get().entry().m_128461_(PARTNER_NAME_KEY)),
            Component.m_237113_(known.dimension().m_135782_().toString()),
            known.pos().m_123341_(), known.pos().m_123342_(), known.pos().m_123343_()
        ));
        return 1;
    }

    /**
     * Order: find a loaded partner, else chunk-load the best stored one at its last position, then
     * check dimension and distance, and only then teleport.
     */
    public static int callPartner(ServerPlayer player) {
        Optional<Villager> loaded = findLoadedPartner(player);
        if (loaded.isEmpty()) {
            Optional<RegisteredPartner> registered = findRegisteredPartner(player);
            if (registered.isEmpty()) {
                player.m_213846_(Component.m_237115_("message.iloveyou.solo_partner.no_registered"));
                return 0;
            }

            loaded = loadRegisteredPartner(player, registered.get());
            if (loaded.isEmpty()) {
                player.m_213846_(Component.m_237115_("message.iloveyou.solo_partner.call_unavailable"));
                // After a failed load, the player still gets the partner's position from
                // locatePartner.
                locatePartner(player);
                return 0;
            }
        }

        Villager partner = loaded.get();
        // Partners are never moved across dimensions; the player is told where the partner is
        // instead.
        if (!partner.m_9236_().m_46472_().equals(player.m_9236_().m_46472_())) {
            player.m_213846_(Component.m_237110_("message.iloveyou.solo_partner.call_other_dimension", partner.m_5446_()));
            locatePartner(player);
            return 0;
        }

        // Within 9 blocks (81 squared) the call counts as a success and the partner is not moved.
        if (partner.m_20280_(player) <= 9.0D * 9.0D) {
            player.m_213846_(Component.m_237110_("message.iloveyou.solo_partner.call_already_nearby", partner.m_5446_()));
            return 1;
        }

        // Teleporting needs a free spot two blocks from the player; without one the call fails and
        // the partner stays put.
        Optional<BlockPos> target = findSafeCallPosition(player);
        if (target.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.solo_partner.no_space"));
            return 0;
        }

        BlockPos pos = target.get();
        partner.m_6021_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        // Clears any current navigation so the partner doesn't walk back toward its old target
        // after the teleport.
        partner.m_21573_().m_26573_();
        // Records the new spot at once, so locate is correct before the next tick pass.
        updateLastKnownLocation(getOrCreateEntry(player, partner), player.m_284548_(), pos);
        player.m_284548_().m_5594_(null, pos, SoundEvents.f_11852_, SoundSource.NEUTRAL, 0.8F, 1.25F);
        player.m_284548_().m_8767_(ParticleTypes.f_123750_, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.1D, pos.m_123343_() + 0.5D, 8, 0.3D, 0.35D, 0.3D, 0.02D);
        player.m_213846_(Component.m_237110_("message.iloveyou.solo_partner.called", partner.m_5446_()));
        return 1;
    }

    public static Optional<Villager> nearestMarriedPartner(ServerPlayer player, double radius) {
        return nearestPartnerWithStatus(player, radius, RelationshipStatus.MARRIED);
    }

    /**
     * Searches only the player's own level, inside the player's box grown by radius on every side,
     * and keeps the closest owned partner whose status matches exactly.
     */
    public static Optional<Villager> nearestPartnerWithStatus(ServerPlayer player, double radius, RelationshipStatus requiredStatus) {
        Villager nearest = null;
        double nearestDistanceSqr = Double.MAX_VALUE;
        for (Villager partner : player.m_9236_().m_45976_(Villager.class, player.m_20191_().m_82400_(radius))) {
            if (!isOwnedBy(partner, player) || getStatus(player, partner) != requiredStatus) {
                continue;
            }

            double distanceSqr = player.m_20280_(partner);
            if (distanceSqr < nearestDistanceSqr) {
                nearest = partner;
                nearestDistanceSqr = distanceSqr;
            }
        }
        return Optional.ofNullable(nearest);
    }

    /**
     * Even a read creates the player's entry if it is missing, with status NONE.
     */
    public static RelationshipStatus getStatus(ServerPlayer player, Villager partner) {
        return RelationshipStatus.byId(getOrCreateEntry(player, partner).m_128461_(STATUS_KEY));
    }

    public static int getLove(ServerPlayer player, Villager partner) {
        return getOrCreateEntry(player, partner).m_128451_(LOVE_KEY);
    }

    public static int getChildCount(ServerPlayer player, Villager partner) {
        return getOrCreateEntry(player, partner).m_128451_(CHILD_COUNT_KEY);
    }

    /**
     * Read, add one and write back; the first call on a fresh entry returns 1.
     */
    public static int incrementChildCount(ServerPlayer player, Villager partner) {
        CompoundTag entry = getOrCreateEntry(player, partner);
        int count = entry.m_128451_(CHILD_COUNT_KEY) + 1;
        entry.m_128405_(CHILD_COUNT_KEY, count);
        return count;
    }

    public static void recordChildBirthMemory(ServerPlayer player, Villager partner) {
        getOrCreateEntry(player, partner).m_128379_(MEMORY_CHILD_BIRTH_KEY, true);
    }

    /**
     * Overwrites any previous home and sets the first-home memory flag.
     */
    public static void setFamilyHome(ServerPlayer player, Villager partner, ResourceKey<Level> dimension, BlockPos pos) {
        CompoundTag entry = getOrCreateEntry(player, partner);
        entry.m_128359_(HOME_DIMENSION_KEY, dimension.m_135782_().toString());
        entry.m_128405_(HOME_X_KEY, pos.m_123341_());
        entry.m_128405_(HOME_Y_KEY, pos.m_123342_());
        entry.m_128405_(HOME_Z_KEY, pos.m_123343_());
        // Removes all stored zones, so zones recorded for an earlier home don't carry over to the
        // new one.
        entry.m_128473_(HOME_ZONES_KEY);
        entry.m_128379_(MEMORY_FIRST_HOME_KEY, true);
    }

    public static Optional<FamilyHome> getFamilyHome(ServerPlayer player, Villager partner) {
        return homeFromEntry(getOrCreateEntry(player, partner));
    }

    /**
     * Only a married stored partner's home is returned; engaged or unmarried partners give empty.
     */
    public static Optional<FamilyHome> getFamilyHome(ServerPlayer player) {
        return findRegisteredMarriedPartner(player)
            .flatMap(registered -> homeFromEntry(registered.entry()));
    }

    /**
     * Returns whether the zone is new or moved. The zone is rewritten either way, so setting an
     * identical zone again returns false but still stores it.
     */
    public static boolean setFamilyZone(ServerPlayer player, String zoneId, ResourceKey<Level> dimension, BlockPos pos) {
        Optional<RegisteredPartner> registered = findRegisteredMarriedPartner(player);
        if (registered.isEmpty()) {
            return false;
        }

        CompoundTag entry = registered.get().entry();
        CompoundTag zones = entry.m_128425_(HOME_ZONES_KEY, 10)
            ? entry.m_128469_(HOME_ZONES_KEY)
            : new CompoundTag();
        boolean changed = isFamilyZoneChanged(zones, zoneId, dimension, pos);
        CompoundTag zone = new CompoundTag();
        zone.m_128359_(ZONE_DIMENSION_KEY, dimension.m_135782_().toString());
        zone.m_128405_(ZONE_X_KEY, pos.m_123341_());
        zone.m_128405_(ZONE_Y_KEY, pos.m_123342_());
        zone.m_128405_(ZONE_Z_KEY, pos.m_123343_());
        zones.m_128365_(zoneId, zone);
        // Re-attaches the zones compound, which matters when it was created fresh above.
        entry.m_128365_(HOME_ZONES_KEY, zones);
        return changed;
    }

    /**
     * Counts zone ids, so setting the same id twice still counts once.
     */
    public static int getFamilyZoneCount(ServerPlayer player) {
        return findRegisteredMarriedPartner(player)
            .filter(registered -> registered.entry().m_128425_(HOME_ZONES_KEY, 10))
            .map(registered -> registered.entry().m_128469_(HOME_ZONES_KEY).m_128431_().size())
            .orElse(0);
    }

    /**
     * Returns -1 when there is no married registered partner or no bonus day is stored.
     */
    public static long getLastFamilyTableBonusDay(ServerPlayer player) {
        return findRegisteredMarriedPartner(player)
            .filter(registered -> registered.entry().m_128441_(LAST_FAMILY_TABLE_BONUS_DAY_KEY))
            .map(registered -> registered.entry().m_128454_(LAST_FAMILY_TABLE_BONUS_DAY_KEY))
            .orElse(-1L);
    }

    public static void setLastFamilyTableBonusDay(ServerPlayer player, long day) {
        findRegisteredMarriedPartner(player)
            .ifPresent(registered -> registered.entry().m_128356_(LAST_FAMILY_TABLE_BONUS_DAY_KEY, day));
    }

    /**
     * Works without a loaded entity because it edits the stored entry. It returns 0 when there is
     * no married partner, and syncs the client only when a loaded partner is found.
     */
    public static int addRegisteredLove(ServerPlayer player, int amount) {
        Optional<RegisteredPartner> registered = findRegisteredMarriedPartner(player);
        if (registered.isEmpty()) {
            return 0;
        }

        int love = addLove(registered.get().entry(), amount);
        findLoadedPartner(player).ifPresent(partner -> sync(player, partner));
        return love;
    }

    public static void recordFirstNightMemory(ServerPlayer player, Villager partner) {
        getOrCreateEntry(player, partner).m_128379_(MEMORY_FIRST_NIGHT_KEY, true);
    }

    public static long getMarriageDay(ServerPlayer player, Villager partner) {
        return getOrCreateEntry(player, partner).m_128454_(MARRIAGE_DAY_KEY);
    }

    public static Component displayName(Villager partner) {
        return partner.m_5446_();
    }

    /**
     * Needs a loaded partner; the love line shows the current and maximum values and the child
     * count.
     */
    public static void showFamilySummary(ServerPlayer player) {
        Optional<Villager> partner = findLoadedPartner(player);
        if (partner.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.family.book.no_partner"));
            return;
        }

        player.m_213846_(Component.m_237110_(
            "message.iloveyou.family.book.summary",
            partner.get().m_5446_(),
            Component.m_237115_("relationship.iloveyou." + getStatus(player, partner.get()).id())
        ));
        player.m_213846_(Component.m_237110_(
            "message.iloveyou.solo_partner.summary",
            getLove(player, partner.get()),
            LoveData.maxLove(),
            getChildCount(player, partner.get())
        ));
    }

    /**
     * Only a loaded partner whose status is MARRIED qualifies; otherwise the method returns false
     * and sends no message.
     */
    public static boolean showCertificate(ServerPlayer player) {
        Optional<Villager> partner = findLoadedPartner(player)
            .filter(villager -> getStatus(player, villager) == RelationshipStatus.MARRIED);
        if (partner.isEmpty()) {
            return false;
        }

        long marriageDay = getMarriageDay(player, partner.get());
        long currentDay = currentDay(player);
        // Example: married on day 10, now day 25, gives 15 days; a negative stored day or a clock
        // behind it gives 0.
        long marriedDays = marriageDay < 0L ? 0L : Math.max(0L, currentDay - marriageDay);
        player.m_213846_(Component.m_237110_(
            "message.iloveyou.certificate.summary",
            player.m_5446_(),
            partner.get().m_5446_(),
            marriageDay,
            marriedDays
        ));
        return true;
    }

    /**
     * Builds the Spanish text lines for the album cover from a loaded partner.
     */
    public static List<String> albumCoverLines(ServerPlayer player, Villager partner) {
        List<String> lines = new ArrayList<>();
        RelationshipStatus status = getStatus(player, partner);
        lines.add("# Familia solo-player");
        lines.add("Pareja NPC: " + partner.m_5446_().getString());
        lines.add("Estado: " + relationshipName(status));
        lines.add("Amor: " + getLove(player, partner) + "/" + LoveData.maxLove());
        lines.add("Hijos registrados: " + getChildCount(player, partner));
        lines.add("Variante visual: " + visualVariantName(FamilyNpcVisualVariant.get(partner)));
        long marriageDay = getMarriageDay(player, partner);
        // The wedding-day line is added only for days above zero, so a wedding on day 0 doesn't
        // show it.
        if (marriageDay > 0L) {
            lines.add("Dia de boda: " + marriageDay);
        }
        getFamilyHome(player, partner).ifPresentOrElse(
            home -> lines.add("Hogar: " + home.pos().m_123341_() + ", " + home.pos().m_123342_() + ", " + home.pos().m_123343_()),
            () -> lines.add("Hogar: sin registrar")
        );
        lines.add("Tipo: pareja NPC de I Love You");
        lines.add("Nota: esta pareja usa el sistema solo-player del mod.");
        return lines;
    }

    /**
     * Builds the cover lines from the best stored entry, without the visual-variant and wedding
     * lines, and returns a single notice when there is none.
     */
    public static List<String> albumCoverLines(ServerPlayer player) {
        Optional<RegisteredPartner> registered = findRegisteredPartner(player);
        if (registered.isEmpty()) {
            return List.of("No tienes una relacion familiar oficial registrada.");
        }

        CompoundTag entry = registered.get().entry();
        List<String> lines = new ArrayList<>();
        lines.add("# Familia solo-player");
        lines.add("Pareja NPC: " + entry.m_128461_(PARTNER_NAME_KEY));
        lines.add("Estado: " + relationshipName(RelationshipStatus.byId(entry.m_128461_(STATUS_KEY))));
        lines.add("Amor: " + entry.m_128451_(LOVE_KEY) + "/" + LoveData.maxLove());
        lines.add("Hijos registrados: " + entry.m_128451_(CHILD_COUNT_KEY));
        homeFromEntry(entry).ifPresentOrElse(
            home -> lines.add("Hogar: " + home.pos().m_123341_() + ", " + home.pos().m_123342_() + ", " + home.pos().m_123343_()),
            () -> lines.add("Hogar: sin registrar")
        );
        lines.add("Tipo: pareja NPC de I Love You");
        return lines;
    }

    /**
     * Memory lines follow a fixed order: kiss, night, photo, birth, home. A placeholder stands in
     * when none are set, and the photo count is always appended.
     */
    public static List<String> albumMemoryLines(ServerPlayer player, Villager partner) {
        List<String> lines = new ArrayList<>();
        CompoundTag entry = getOrCreateEntry(player, partner);
        if (entry.m_128471_(MEMORY_FIRST_KISS_KEY)) {
            lines.add("Primer beso");
        }
        if (entry.m_128471_(MEMORY_FIRST_NIGHT_KEY)) {
            lines.add("Primera noche juntos");
        }
        if (entry.m_128471_(MEMORY_FAMILY_PHOTO_KEY)) {
            lines.add("Foto familiar");
        }
        if (entry.m_128471_(MEMORY_CHILD_BIRTH_KEY)) {
            lines.add("Nacimiento del primer hijo");
        }
        if (entry.m_128471_(MEMORY_FIRST_HOME_KEY)) {
            lines.add("Primer hogar familiar");
        }
        if (lines.isEmpty()) {
            lines.add("Aun no hay recuerdos registrados con tu compania.");
        }
        lines.add("Fotos libres guardadas: " + FamilyCameraItem.scenePhotoCount(player));
        return lines;
    }

    /**
     * Uses the stored entry so it works while the partner is unloaded, and returns an empty list
     * when there is no stored partner.
     */
    public static List<String> albumMemoryLines(ServerPlayer player) {
        return findRegisteredPartner(player)
            .map(registered -> albumMemoryLines(player, registered.entry()))
            .orElseGet(List::of);
    }

    public static List<String> albumBadgeLines(ServerPlayer player, Villager partner) {
        return List.of(
            "# Modo solo-player",
            "Pareja: " + partner.m_5446_().getString(),
            "Amor: " + getLove(player, partner) + "/" + LoveData.maxLove(),
            "Estado: " + relationshipName(getStatus(player, partner)),
            "Insignias compartidas: planeadas para V2.0"
        );
    }

    public static List<String> albumBadgeLines(ServerPlayer player) {
        return findRegisteredPartner(player)
            .map(registered -> List.of(
                "# Modo solo-player",
                "Pareja: " + registered.entry().m_128461_(PARTNER_NAME_KEY),
                "Amor: " + registered.entry().m_128451_(LOVE_KEY) + "/" + LoveData.maxLove(),
                "Estado: " + relationshipName(RelationshipStatus.byId(registered.entry().m_128461_(STATUS_KEY))),
                "Insignias compartidas: planeadas para V2.0"
            ))
            .orElseGet(List::of);
    }

    /**
     * Lists the player, the partner and the child count.
     */
    public static List<String> albumFamilyTreeLines(ServerPlayer player, Villager partner) {
        return List.of(
            "# Arbol familiar",
            player.m_36316_().getName() + " | jugador",
            partner.m_5446_().getString() + " | pareja NPC",
            "Hijos registrados: " + getChildCount(player, partner)
        );
    }

    public static List<String> albumFamilyTreeLines(ServerPlayer player) {
        return findRegisteredPartner(player)
            .map(registered -> List.of(
                "# Arbol familiar",
                player.m_36316_().getName() + " | jugador",
                registered.entry().m_128461_(PARTNER_NAME_KEY) + " | pareja NPC",
                "Hijos registrados: " + registered.entry().m_128451_(CHILD_COUNT_KEY)
            ))
            .orElseGet(List::of);
    }

    public static List<String> albumCourtLines() {
        return List.of("El Juez familiar con pareja NPC queda planeado para V2.0.");
    }

    /**
     * Sends no sync, only a chat message, when the villager is not this player's solo partner.
     */
    public static void sync(ServerPlayer player, Villager partner) {
        // validate already sent the reason to the player.
        if (!validate(player, partner)) {
            return;
        }

        CompoundTag entry = getOrCreateEntry(player, partner);
        int love = entry.m_128451_(LOVE_KEY);
        RelationshipStatus status = RelationshipStatus.byId(entry.m_128461_(STATUS_KEY));
        // The packet carries the partner's UUID, the stored love, the maximum love and the status.
        ModMessages.sendTo(player, new RelationshipSyncPacket(partner.m_20148_(), love, LoveData.maxLove(), status));
    }

    /**
     * Gates run in order: ownership, distance, cooldown, then the action-specific rules. A false
     * return means nothing changed and the player was told why, except for a silent return while
     * on cooldown.
     */
    public static boolean handleAction(ServerPlayer player, Villager partner, LoveAction action) {
        if (!validate(player, partner)) {
            return false;
        }

        if (player.m_20280_(partner) > MAX_INTERACTION_DISTANCE * MAX_INTERACTION_DISTANCE) {
            player.m_213846_(Component.m_237110_("message.iloveyou.too_far", partner.m_5446_()));
            return false;
        }

        // PROPOSE and MARRY are exempt from cooldowns inside hasCooldown.
        if (hasCooldown(player, partner, action)) {
            return false;
        }

        // A sleep request skips love, memories and particles. Its cooldown starts only when the
        // cuddle session actually starts, but the method reports handled either way.
        if (action == LoveAction.SLEEP_REQUEST) {
            if (requiresOfficialRelationship(action) && !getStatus(player, partner).isOfficial()) {
                player.m_213846_(Component.m_237110_("message.iloveyou.action.need_official_relationship", partner.m_5446_()));
                return false;
            }
            if (CuddleSessionManager.requestSolo(player, partner, CuddlePose.SPOONING)) {
                setCooldown(player, partner, action);
            }
            return true;
        }

        CompoundTag entry = getOrCreateEntry(player, partner);
        RelationshipStatus status = RelationshipStatus.byId(entry.m_128461_(STATUS_KEY));

        // Proposal and marriage have their own rules and skip the official-relationship and flower
        // checks below.
        if (action == LoveAction.PROPOSE) {
            return autoEngage(player, partner, entry);
        }
        if (action == LoveAction.MARRY) {
            return autoMarry(player, partner, entry);
        }

        // Intimate actions need ENGAGED or MARRIED only while the config flag is on.
        if (requiresOfficialRelationship(action) && !status.isOfficial()) {
            player.m_213846_(Component.m_237110_("message.iloveyou.action.need_official_relationship", partner.m_5446_()));
            return false;
        }

        // A photo needs at least some relationship even when the config flag is off.
        if (action == LoveAction.FAMILY_PHOTO && status == RelationshipStatus.NONE) {
            player.m_213846_(Component.m_237110_("message.iloveyou.photo.need_relationship", partner.m_5446_()));
            return false;
        }

        // The flower is taken before love is added, so a failed check neither consumes anything
        // nor changes love.
        if (action == LoveAction.GIVE_FLOWER && !consumeFlower(player)) {
            player.m_213846_(Component.m_237115_("message.iloveyou.flower.need_flower"));
            return false;
        }

        // addLove clamps the result to the range 0 to maxLove.
        int love = addLove(entry, action.loveDelta());
        // The first kiss is recorded and announced only once per entry.
        if (action == LoveAction.KISS && !entry.m_128471_(MEMORY_FIRST_KISS_KEY)) {
            entry.m_128379_(MEMORY_FIRST_KISS_KEY, true);
            player.m_213846_(Component.m_237110_(
                "message.iloveyou.solo_partner.memory",
                Component.m_237115_("memory.iloveyou." + CoupleMemory.FIRST_KISS.id())
            ));
        }
        if (action == LoveAction.FAMILY_PHOTO && !entry.m_128471_(MEMORY_FAMILY_PHOTO_KEY)) {
            entry.m_128379_(MEMORY_FAMILY_PHOTO_KEY, true);
            player.m_213846_(Component.m_237110_(
                "message.iloveyou.solo_partner.memory",
                Component.m_237115_("memory.iloveyou." + CoupleMemory.FAMILY_PHOTO.id())
            ));
        }
        // The cooldown starts only after a successful action.
        setCooldown(player, partner, action);
        sync(player, partner);
        // Particles go at the midpoint of the two positions, (player + partner) * 0.5; for
        // example, x 10 and x 14 give x 12.
        particles(player.m_284548_(), player.m_20182_().m_82549_(partner.m_20182_()).m_82490_(0.5D), action);
        player.m_213846_(Component.m_237110_(
            "message.iloveyou.action.sender." + action.id(),
            partner.m_5446_(),
            love,
            LoveData.maxLove()
        ));
        say(player, partner, responseKey(action), love);
        return true;
    }

    /**
     * Ceremony variant of autoMarry with the same status and love gates, returning 1 or 0. It adds
     * 40 love plus a bonus, where a negative bonus counts as 0.
     */
    public static int completeCeremonyMarriage(ServerPlayer player, Villager partner, int bonusLove) {
        if (!validate(player, partner)) {
            return 0;
        }

        CompoundTag entry = getOrCreateEntry(player, partner);
        RelationshipStatus status = RelationshipStatus.byId(entry.m_128461_(STATUS_KEY));
        if (status == RelationshipStatus.MARRIED) {
            player.m_213846_(Component.m_237115_("message.iloveyou.marriage.already_official_self"));
            return 0;
        }
        if (status != RelationshipStatus.ENGAGED) {
            player.m_213846_(Component.m_237110_("message.iloveyou.marriage.need_engaged", partner.m_5446_()));
            return 0;
        }

        int love = entry.m_128451_(LOVE_KEY);
        int requiredLove = ILoveYouConfig.MIN_MARRIAGE_LOVE.get();
        if (love < requiredLove) {
            player.m_213846_(Component.m_237110_(
                "message.iloveyou.marriage.need_love_marriage",
                partner.m_5446_(),
                love,
                LoveData.maxLove()
            ));
            return 0;
        }

        entry.m_128359_(STATUS_KEY, RelationshipStatus.MARRIED.id());
        entry.m_128356_(MARRIAGE_DAY_KEY, currentDay(player));
        // Example: love 70 with bonus 15 adds 55 for 125, which is then clamped to maxLove.
        love = addLove(entry, 40 + Math.max(0, bonusLove));
        sync(player, partner);
        player.m_213846_(Component.m_237110_(
            "message.iloveyou.ceremony.married_sender",
            partner.m_5446_(), love, LoveData.maxLove(), Math.max(0, bonusLove)
        ));
        say(player, partner, "message.iloveyou.solo_partner.response.marry", love);
        player.m_284548_().m_5594_(null, partner.m_20183_(), SoundEvents.f_12275_, SoundSource.NEUTRAL, 0.9F, 1.25F);
        particles(player.m_284548_(), partner.m_20182_(), LoveAction.MARRY);
        return 1;
    }

    /**
     * Runs the partner AI pass across every level for loaded solo partners whose owner is online.
     */
    public static void tick(MinecraftServer server) {
        long now = server.m_129783_().m_46467_();
        // A next run more than 40 ticks ahead was left by an earlier world with a later clock.
        if (now < nextAiTick && nextAiTick - now <= 40L) {
            return;
        }
        // Example: a pass at now 1000 sets 1040, calls at 1001 to 1039 return early, and the call
        // at 1040 runs again.
        nextAiTick = now + 40L;

        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (!(entity instanceof Villager partner) || !isSoloPartner(partner)) {
                    continue;
                }
                // Re-applies the visual variant on every pass for every loaded partner.
                FamilyNpcVisualVariant.ensureSoloPartner(partner);

                UUID ownerId = partner.getPersistentData().m_128342_(OWNER_UUID_KEY);
                ServerPlayer owner = server.m_6846_().m_11259_(ownerId);
                // Partners of offline owners get no location update, no following and no chat.
                if (owner == null) {
                    continue;
                }

                CompoundTag ownerEntry = getOrCreateEntry(owner, partner);
                // The location is recorded even when the owner is in another dimension, so locate
                // and call can use it.
                updateLastKnownLocation(ownerEntry, level, partner.m_20183_());

                if (!owner.m_9236_().m_46472_().equals(level.m_46472_())) {
                    continue;
                }

                // This distance is not squared, unlike most checks in this class, so it is
                // compared directly with 9, 4 and 32.
                double distance = partner.m_20270_(owner);
                // Beyond 32 blocks the partner is left alone and doesn't try to follow.
                if (distance > FOLLOW_START_DISTANCE && distance < 32.0D) {
                    partner.m_21573_().m_5624_(owner, 0.75D);
                } else if (distance <= FOLLOW_STOP_DISTANCE) {
                    partner.m_21573_().m_26573_();
                    partner.m_21563_().m_24960_(owner, 20.0F, 20.0F);
                }

                maybeAmbientChat(owner, partner, now);
            }
        }
    }

    /**
     * Accepts English or Spanish aliases in any case, lowered with Locale.ROOT so the result
     * doesn't depend on the server locale. NEUTRAL can't be chosen here.
     */
    public static int setVisualVariant(ServerPlayer player, String rawVariant) {
        Optional<Villager> partner = findLoadedPartner(player);
        if (partner.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.family.book.no_partner"));
            return 0;
        }

        FamilyNpcVisualVariant variant = switch (rawVariant.toLowerCase(Locale.ROOT)) {
            case "masculine", "masculino", "male", "hombre" -> FamilyNpcVisualVariant.MASCULINE;
            case "feminine", "femenino", "female", "mujer" -> FamilyNpcVisualVariant.FEMININE;
            default -> null;
        };
        if (variant == null) {
            player.m_213846_(Component.m_237115_("message.iloveyou.solo_partner.visual_variant_invalid"));
            return 0;
        }

        FamilyNpcVisualVariant.applySoloPartner(partner.get(), variant);
        // Stops navigation after the appearance change.
        partner.get().m_21573_().m_26573_();
        player.m_213846_(Component.m_237110_(
            "message.iloveyou.solo_partner.visual_variant_changed",
            partner.get().m_5446_(),
            variant.displayName()
        ));
        return 1;
    }

    /**
     * Changes the partner's in-game nickname and the name stored in the owner's data.
     */
    public static int setPartnerName(ServerPlayer player, String rawName) {
        // The name is validated before any partner lookup, so an invalid name fails even when no
        // partner exists.
        Optional<String> name = cleanPartnerName(rawName);
        if (name.isEmpty()) {
            player.m_213846_(Component.m_237110_(
                "message.iloveyou.solo_partner.name_invalid",
                MAX_PARTNER_NAME_LENGTH
            ));
            return 0;
        }

        Optional<Villager> partner = findLoadedPartner(player);
        if (partner.isEmpty()) {
            Optional<RegisteredPartner> registered = findRegisteredPartner(player);
            if (registered.isPresent()) {
                // An unloaded partner is chunk-loaded from its last known position so the entity
                // itself can be renamed.
                partner = loadRegisteredPartner(player, registered.get());
            }
        }
        if (partner.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.family.book.no_partner"));
            return 0;
        }

        partner.get().m_6593_(Component.m_237113_(name.get()));
        partner.get().m_20340_(true);
        // getOrCreateEntry copies the entity's current name into the entry; the explicit write
        // then fixes the stored name to the cleaned string.
        getOrCreateEntry(player, partner.get()).m_128359_(PARTNER_NAME_KEY, name.get());
        player.m_213846_(Component.m_237110_(
            "message.iloveyou.solo_partner.renamed",
            name.get()
        ));
        return 1;
    }

    /**
     * Returns the stripped name, or empty when it is null, blank, longer than 24 UTF-16 chars,
     * contains the section sign or contains any ISO control char. Example: "  Ana  " becomes
     * "Ana".
     */
    public static Optional<String> cleanPartnerName(String rawName) {
        if (rawName == null) {
            return Optional.empty();
        }

        String name = rawName.strip();
        // The section sign starts Minecraft formatting codes, so it is rejected in names.
        if (name.isBlank() || name.length() > MAX_PARTNER_NAME_LENGTH || name.indexOf('\u00a7') >= 0) {
            return Optional.empty();
        }

        for (int index = 0; index < name.length(); index++) {
            if (Character.isISOControl(name.charAt(index))) {
                return Optional.empty();
            }
        }
        return Optional.of(name);
    }

    /**
     * The canonical ids offered for the variant argument; setVisualVariant also accepts the
     * Spanish aliases.
     */
    public static List<String> visualVariantIds() {
        return List.of("masculine", "feminine");
    }

    /**
     * Checks run in order, so a villager that isn't a partner at all gets the invalid-target
     * message, never the not-yours one.
     */
    private static boolean validate(ServerPlayer player, Villager partner) {
        if (!isSoloPartner(partner)) {
            player.m_213846_(Component.m_237115_("message.iloveyou.invalid_target"));
            return false;
        }

        if (!isOwnedBy(partner, player)) {
            player.m_213846_(Component.m_237115_("message.iloveyou.solo_partner.not_yours"));
            return false;
        }

        return true;
    }

    /**
     * Engagement needs a non-official status and love at or above the configured minimum. It then
     * sets ENGAGED, restarts the since-day at today, and adds 20 love.
     */
    private static boolean autoEngage(ServerPlayer player, Villager partner, CompoundTag entry) {
        RelationshipStatus status = RelationshipStatus.byId(entry.m_128461_(STATUS_KEY));
        if (status.isOfficial()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.marriage.already_official_self"));
            return false;
        }

        int love = entry.m_128451_(LOVE_KEY);
        int requiredLove = ILoveYouConfig.MIN_ENGAGEMENT_LOVE.get();
        if (love < requiredLove) {
            player.m_213846_(Component.m_237110_(
                "message.iloveyou.marriage.need_love_engagement",
                partner.m_5446_(),
                love,
                LoveData.maxLove()
            ));
            return false;
        }

        entry.m_128359_(STATUS_KEY, RelationshipStatus.ENGAGED.id());
        // Overwrites the day stored at spawn, so since-day counts from the engagement.
        entry.m_128356_(SINCE_DAY_KEY, currentDay(player));
        addLove(entry, 20);
        sync(player, partner);
        player.m_213846_(Component.m_237110_("message.iloveyou.solo_partner.engaged", partner.m_5446_(), entry.m_128451_(LOVE_KEY), LoveData.maxLove()));
        say(player, partner, "message.iloveyou.solo_partner.response.propose", entry.m_128451_(LOVE_KEY));
        particles(player.m_284548_(), partner.m_20182_(), LoveAction.PROPOSE);
        return true;
    }

    /**
     * Same gates as completeCeremonyMarriage but with a flat 40 love bonus; it also records today
     * as the marriage day.
     */
    private static boolean autoMarry(ServerPlayer player, Villager partner, CompoundTag entry) {
        RelationshipStatus status = RelationshipStatus.byId(entry.m_128461_(STATUS_KEY));
        if (status == RelationshipStatus.MARRIED) {
            player.m_213846_(Component.m_237115_("message.iloveyou.marriage.already_official_self"));
            return false;
        }
        if (status != RelationshipStatus.ENGAGED) {
            player.m_213846_(Component.m_237110_("message.iloveyou.marriage.need_engaged", partner.m_5446_()));
            return false;
        }

        int love = entry.m_128451_(LOVE_KEY);
        int requiredLove = ILoveYouConfig.MIN_MARRIAGE_LOVE.get();
        if (love < requiredLove) {
            player.m_213846_(Component.m_237110_(
                "message.iloveyou.marriage.need_love_marriage",
                partner.m_5446_(),
                love,
                LoveData.maxLove()
            ));
            return false;
        }

        entry.m_128359_(STATUS_KEY, RelationshipStatus.MARRIED.id());
        entry.m_128356_(MARRIAGE_DAY_KEY, currentDay(player));
        addLove(entry, 40);
        sync(player, partner);
        player.m_213846_(Component.m_237110_("message.iloveyou.solo_partner.married", partner.m_5446_(), entry.m_128451_(LOVE_KEY), LoveData.maxLove()));
        say(player, partner, "message.iloveyou.solo_partner.response.marry", entry.m_128451_(LOVE_KEY));
        player.m_284548_().m_5594_(null, partner.m_20183_(), SoundEvents.f_12275_, SoundSource.NEUTRAL, 0.9F, 1.25F);
        particles(player.m_284548_(), partner.m_20182_(), LoveAction.MARRY);
        return true;
    }

    /**
     * The last chat tick lives on the partner entity, not in the owner's entry, so the 1800-tick
     * cooldown is per partner.
     */
    private static void maybeAmbientChat(ServerPlayer owner, Villager partner, long now) {
        CompoundTag partnerData = partner.getPersistentData();
        long lastChat = partnerData.m_128454_(LAST_CHAT_TICK_KEY);
        // The owner must be within 12 blocks, 144 squared.
        if (now - lastChat < AMBIENT_CHAT_COOLDOWN_TICKS || partner.m_20280_(owner) > 12.0D * 12.0D) {
            return;
        }

        // The timestamp is written before the message, so the cooldown starts even if sending
        // fails.
        partnerData.m_128356_(LAST_CHAT_TICK_KEY, now);
        int love = getOrCreateEntry(owner, partner).m_128451_(LOVE_KEY);
        // Example: if maxLove were 100, love of 50 or more picks the close lines and 49 or less
        // the new ones.
        String key = love >= LoveData.maxLove() / 2
            ? "message.iloveyou.solo_partner.ambient.close"
            : "message.iloveyou.solo_partner.ambient.new";
        owner.m_213846_(Component.m_237110_(
            "message.iloveyou.solo_partner.chat",
            partner.m_5446_(),
            Component.m_237115_(key)
        ));
    }

    /**
     * Every getter goes through this and so writes to player data. It creates the root and entry
     * when missing, refreshes the stored name from the entity, defaults the status to NONE, and
     * stores the entry back under the partner's UUID string.
     */
    private static CompoundTag getOrCreateEntry(ServerPlayer player, Villager partner) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128425_(PLAYER_DATA_KEY, 10)) {
            root.m_128365_(PLAYER_DATA_KEY, new CompoundTag());
        }

        CompoundTag partners = root.m_128469_(PLAYER_DATA_KEY);
        String key = partner.m_20148_().toString();
        CompoundTag entry = partners.m_128425_(key, 10) ? partners.m_128469_(key) : new CompoundTag();
        entry.m_128359_(PARTNER_NAME_KEY, partner.m_5446_().getString());
        if (!entry.m_128441_(STATUS_KEY)) {
            entry.m_128359_(STATUS_KEY, RelationshipStatus.NONE.id());
        }
        // Putting the entry back is what attaches a newly created compound to the player data.
        partners.m_128365_(key, entry);
        return entry;
    }

    /**
     * Picks the stored entry with the best status score. Non-compound values and keys that aren't
     * UUIDs are skipped, and on equal scores the first key the iteration yields wins.
     */
    private static Optional<RegisteredPartner> findRegisteredPartner(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128425_(PLAYER_DATA_KEY, 10)) {
            return Optional.empty();
        }

        RegisteredPartner best = null;
        int bestScore = Integer.MIN_VALUE;
        CompoundTag partners = root.m_128469_(PLAYER_DATA_KEY);
        for (String key : partners.m_128431_()) {
            if (!partners.m_128425_(key, 10)) {
                continue;
            }

            try {
                UUID id = UUID.fromString(key);
                CompoundTag entry = partners.m_128469_(key);
                // This switch has no default, so a new RelationshipStatus must be added here. The
                // same holds for relationshipName.
                int score = switch (RelationshipStatus.byId(entry.m_128461_(STATUS_KEY))) {
                    case MARRIED -> 3;
                    case ENGAGED -> 2;
                    case NONE -> 1;
                };
                if (score > bestScore) {
                    best = new RegisteredPartner(id, entry);
                    bestScore = score;
                }
            } catch (IllegalArgumentException ignored) {
                // Skip entries whose key is not a UUID.
            }
        }
        return Optional.ofNullable(best);
    }

    /**
     * The same selection as findRegisteredPartner, kept only when the chosen entry is MARRIED; a
     * married partner is never missed for this reason, since married always scores highest.
     */
    private static Optional<RegisteredPartner> findRegisteredMarriedPartner(ServerPlayer player) {
        return findRegisteredPartner(player)
            .filter(registered -> RelationshipStatus.byId(registered.entry().m_128461_(STATUS_KEY)) == RelationshipStatus.MARRIED);
    }

    /**
     * A zone id not yet present counts as changed; otherwise the dimension string and all three
     * coordinates must match for it to count as unchanged.
     */
    private static boolean isFamilyZoneChanged(CompoundTag zones, String zoneId, ResourceKey<Level> dimension, BlockPos pos) {
        if (!zones.m_128425_(zoneId, 10)) {
            return true;
        }

        CompoundTag zone = zones.m_128469_(zoneId);
        return !dimension.m_135782_().toString().equals(zone.m_128461_(ZONE_DIMENSION_KEY))
            || zone.m_128451_(ZONE_X_KEY) != pos.m_123341_()
            || zone.m_128451_(ZONE_Y_KEY) != pos.m_123342_()
            || zone.m_128451_(ZONE_Z_KEY) != pos.m_123343_();
    }

    /**
     * Same lines as the public Villager overload, built from a stored entry so an unloaded partner
     * can be shown.
     */
    private static List<String> albumMemoryLines(ServerPlayer player, CompoundTag entry) {
        List<String> lines = new ArrayList<>();
        if (entry.m_128471_(MEMORY_FIRST_KISS_KEY)) {
            lines.add("Primer beso");
        }
        if (entry.m_128471_(MEMORY_FIRST_NIGHT_KEY)) {
            lines.add("Primera noche juntos");
        }
        if (entry.m_128471_(MEMORY_FAMILY_PHOTO_KEY)) {
            lines.add("Foto familiar");
        }
        if (entry.m_128471_(MEMORY_CHILD_BIRTH_KEY)) {
            lines.add("Nacimiento del primer hijo");
        }
        if (entry.m_128471_(MEMORY_FIRST_HOME_KEY)) {
            lines.add("Primer hogar familiar");
        }
        if (lines.isEmpty()) {
            lines.add("Aun no hay recuerdos registrados con tu compania.");
        }
        lines.add("Fotos libres guardadas: " + FamilyCameraItem.scenePhotoCount(player));
        return lines;
    }

    /**
     * Needs a last known location, a server and an existing level for that dimension. It then
     * looks the entity up by the stored UUID and accepts it only if it is a Villager owned by this
     * player.
     */
    private static Optional<Villager> loadRegisteredPartner(ServerPlayer player, RegisteredPartner registered) {
        Optional<PartnerLocation> location = lastKnownLocation(registered.entry());
        if (location.isEmpty() || player.m_20194_() == null) {
            return Optional.empty();
        }

        PartnerLocation known = location.get();
        ServerLevel level = player.m_20194_().m_129880_(known.dimension());
        if (level == null) {
            return Optional.empty();
        }

        // Load the remembered chunk so the partner entity can be looked up.
        level.m_46745_(known.pos());
        // The lookup uses the entry key's UUID, which equals the entity UUID recorded at spawn.
        Entity entity = level.m_8791_(registered.id());
        if (entity instanceof Villager partner && isOwnedBy(partner, player)) {
            return Optional.of(partner);
        }
        return Optional.empty();
    }

    /**
     * NBT type 8 is the string tag. A missing or unparsable dimension string yields empty.
     */
    private static Optional<PartnerLocation> lastKnownLocation(CompoundTag entry) {
        if (!entry.m_128425_(LAST_DIMENSION_KEY, 8)) {
            return Optional.empty();
        }

        ResourceLocation dimensionId = ResourceLocation.m_135820_(entry.m_128461_(LAST_DIMENSION_KEY));
        if (dimensionId == null) {
            return Optional.empty();
        }

        return Optional.of(new PartnerLocation(
            ResourceKey.m_135785_(Registries.f_256858_, dimensionId),
            new BlockPos(entry.m_128451_(LAST_X_KEY), entry.m_128451_(LAST_Y_KEY), entry.m_128451_(LAST_Z_KEY))
        ));
    }

    /**
     * Overwrites the dimension and the three coordinates together, so they always describe one
     * position.
     */
    private static void updateLastKnownLocation(CompoundTag entry, ServerLevel level, BlockPos pos) {
        entry.m_128359_(LAST_DIMENSION_KEY, level.m_46472_().m_135782_().toString());
        entry.m_128405_(LAST_X_KEY, pos.m_123341_());
        entry.m_128405_(LAST_Y_KEY, pos.m_123342_());
        entry.m_128405_(LAST_Z_KEY, pos.m_123343_());
    }

    private static void sendPartnerLocation(ServerPlayer player, Component partnerName, Level level, BlockPos pos) {
        player.m_213846_(Component.m_237110_(
            "message.iloveyou.solo_partner.location",
            partnerName,
            Component.m_237113_(level.m_46472_().m_135782_().toString()),
            pos.m_123341_(), pos.m_123342_(), pos.m_123343_()
        ));
    }

    /**
     * Tries eight spots at the player's own height, two blocks away: the four axis directions
     * first, then the diagonals. Each needs room for a 0.6-wide, 1.9-tall box inside that block.
     * Example: a player at (10, 64, 10) tries (12, 64, 10) first.
     */
    private static Optional<BlockPos> findSafeCallPosition(ServerPlayer player) {
        int[][] offsets = {
            {2, 0}, {-2, 0}, {0, 2}, {0, -2},
            {2, 2}, {2, -2}, {-2, 2}, {-2, -2}
        };
        for (int[] offset : offsets) {
            BlockPos candidate = player.m_20183_().m_7918_(offset[0], 0, offset[1]);
            AABB bounds = new AABB(
                candidate.m_123341_() + 0.2D, candidate.m_123342_(), candidate.m_123343_() + 0.2D,
                candidate.m_123341_() + 0.8D, candidate.m_123342_() + 1.9D, candidate.m_123343_() + 0.8D
            );
            if (player.m_9236_().m_45772_(bounds)) {
                return Optional.of(candidate);
            }
        }
        return Optional.empty();
    }

    /**
     * Pairs the UUID parsed from the entry key with that key's entry compound.
     */
    private record RegisteredPartner(UUID id, CompoundTag entry) {
    }

    private record PartnerLocation(ResourceKey<Level> dimension, BlockPos pos) {
    }

    /**
     * Same parsing as lastKnownLocation, using the home keys.
     */
    private static Optional<FamilyHome> homeFromEntry(CompoundTag entry) {
        if (!entry.m_128425_(HOME_DIMENSION_KEY, 8)) {
            return Optional.empty();
        }
        ResourceLocation dimensionId = ResourceLocation.m_135820_(entry.m_128461_(HOME_DIMENSION_KEY));
        if (dimensionId == null) {
            return Optional.empty();
        }
        ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, dimensionId);
        return Optional.of(new FamilyHome(dimension, new BlockPos(
            entry.m_128451_(HOME_X_KEY), entry.m_128451_(HOME_Y_KEY), entry.m_128451_(HOME_Z_KEY)
        )));
    }

    /**
     * Example: with maxLove 100, love 95 plus 20 gives 100, and love 5 minus 10 gives 0.
     */
    private static int addLove(CompoundTag entry, int amount) {
        int love = Math.max(0, Math.min(LoveData.maxLove(), entry.m_128451_(LOVE_KEY) + amount));
        entry.m_128405_(LOVE_KEY, love);
        return love;
    }

    /**
     * Returns true and tells the player the remaining time when the action is still on cooldown. A
     * configured cooldown of 0 or less turns cooldowns off.
     */
    private static boolean hasCooldown(ServerPlayer player, Villager partner, LoveAction action) {
        if (action == LoveAction.PROPOSE || action == LoveAction.MARRY) {
            return false;
        }
        long cooldownTicks = ILoveYouConfig.COUPLE_ACTION_COOLDOWN_SECONDS.get() * 20L;
        if (cooldownTicks <= 0L) {
            return false;
        }

        long now = player.m_9236_().m_46467_();
        String key = cooldownKey(player, partner, action);
        long nextTick = NEXT_ACTION_TICK.getOrDefault(key, 0L);
        if (now < nextTick) {
            // Remaining seconds round up: 21 ticks left gives (21 + 19) / 20 = 2, with a floor of
            // 1.
            long seconds = Math.max(1L, (nextTick - now + 19L) / 20L);
            player.m_213846_(Component.m_237110_("message.iloveyou.action.cooldown", seconds));
            return true;
        }
        return false;
    }

    /**
     * The expiry is stored from the current game time of the player's level.
     */
    private static void setCooldown(ServerPlayer player, Villager partner, LoveAction action) {
        if (action == LoveAction.PROPOSE || action == LoveAction.MARRY) {
            return;
        }
        long cooldownTicks = ILoveYouConfig.COUPLE_ACTION_COOLDOWN_SECONDS.get() * 20L;
        if (cooldownTicks > 0L) {
            NEXT_ACTION_TICK.put(cooldownKey(player, partner, action), player.m_9236_().m_46467_() + cooldownTicks);
        }
        // Pruning runs only above 512 entries and removes just the expired ones, so live cooldowns
        // are kept.
        if (NEXT_ACTION_TICK.size() > 512) {
            long now = player.m_9236_().m_46467_();
            NEXT_ACTION_TICK.entrySet().removeIf(entry -> entry.getValue() <= now);
        }
    }

    /**
     * Returns true only while the config flag is on and the action is one of the four intimate
     * ones.
     */
    private static boolean requiresOfficialRelationship(LoveAction action) {
        return ILoveYouConfig.REQUIRE_OFFICIAL_RELATIONSHIP_FOR_INTIMATE_ACTIONS.get()
            && (action == LoveAction.KISS
                || action == LoveAction.SIT_TOGETHER
                || action == LoveAction.FAMILY_PHOTO
                || action == LoveAction.SLEEP_REQUEST);
    }

    /**
     * When player.m_7500_() is true no item is taken. Otherwise one item is removed from the first
     * non-empty inventory slot in the ItemTags.f_13149_ tag, and false is returned if no slot has
     * one.
     */
    private static boolean consumeFlower(ServerPlayer player) {
        if (player.m_7500_()) {
            return true;
        }

        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (!stack.m_41619_() && stack.m_204117_(ItemTags.f_13149_)) {
                stack.m_41774_(1);
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the response key, formatted with love and maxLove, in the partner chat line, then
     * plays a sound at the partner.
     */
    private static void say(ServerPlayer player, Villager partner, String key, int love) {
        player.m_213846_(Component.m_237110_(
            "message.iloveyou.solo_partner.chat",
            partner.m_5446_(),
            Component.m_237110_(key, love, LoveData.maxLove())
        ));
        player.m_284548_().m_5594_(null, partner.m_20183_(), SoundEvents.f_12509_, SoundSource.NEUTRAL, 0.8F, 1.0F);
    }

    /**
     * Exhaustive over LoveAction, so a new action must get a response key here before this
     * compiles.
     */
    private static String responseKey(LoveAction action) {
        return switch (action) {
            case HUG -> "message.iloveyou.solo_partner.response.hug";
            case KISS -> "message.iloveyou.solo_partner.response.kiss";
            case HOLD_HANDS -> "message.iloveyou.solo_partner.response.hold_hands";
            case DANCE -> "message.iloveyou.solo_partner.response.dance";
            case GIVE_FLOWER -> "message.iloveyou.solo_partner.response.give_flower";
            case SIT_TOGETHER -> "message.iloveyou.solo_partner.response.sit_together";
            case FAMILY_PHOTO -> "message.iloveyou.solo_partner.response.family_photo";
            case SLEEP_REQUEST -> "message.iloveyou.solo_partner.response.sleep_request";
            case PROPOSE -> "message.iloveyou.solo_partner.response.propose";
            case MARRY -> "message.iloveyou.solo_partner.response.marry";
        };
    }

    private static void particles(ServerLevel level, Vec3 center, LoveAction action) {
        // Particles start one block above the given centre.
        double y = center.f_82480_ + 1.0D;
        if (action == LoveAction.DANCE) {
            level.m_8767_(ParticleTypes.f_123758_, center.f_82479_, y, center.f_82481_, 10, 0.8D, 0.4D, 0.8D, 0.01D);
            level.m_8767_(ParticleTypes.f_123748_, center.f_82479_, y, center.f_82481_, 8, 0.8D, 0.35D, 0.8D, 0.02D);
        } else if (action == LoveAction.FAMILY_PHOTO) {
            ILoveYouEffects.familyPhoto(level, center);
        } else {
            level.m_8767_(ParticleTypes.f_123750_, center.f_82479_, y, center.f_82481_, 10, 0.55D, 0.35D, 0.55D, 0.02D);
        }
    }

    /**
     * Example key: "<playerUUID>:<partnerUUID>:kiss"; the cooldown is separate for each player,
     * partner and action.
     */
    private static String cooldownKey(ServerPlayer player, Villager partner, LoveAction action) {
        return player.m_20148_() + ":" + partner.m_20148_() + ":" + action.id();
    }

    /**
     * Spanish labels for the album lines; exhaustive over RelationshipStatus.
     */
    private static String relationshipName(RelationshipStatus status) {
        return switch (status) {
            case MARRIED -> "casados";
            case ENGAGED -> "comprometidos";
            case NONE -> "sin relacion oficial";
        };
    }

    private static String visualVariantName(FamilyNpcVisualVariant variant) {
        return switch (variant) {
            case MASCULINE -> "masculina";
            case FEMININE -> "femenina";
            case NEUTRAL -> "neutral";
        };
    }

    /**
     * A Minecraft day is 24000 ticks, so game time 50000 is day 2.
     */
    private static long currentDay(ServerPlayer player) {
        return player.m_9236_().m_46467_() / 24_000L;
    }
}
