/*
 * Keeps each player's relationship state in that player's persistent NBT data, as one compound
 * keyed by the partner's UUID string. Two-player methods write the same value into both players'
 * entries, each under the other's UUID, while getters read only the caller's side. The root
 * compound is created on first access, so even reads can add an empty container. Setting status
 * NONE removes the whole partner entry, including home, zones, missions, titles, relatives and
 * memories. copy carries the root compound over to a replacement Player object.
 */
package com.daltabex.iloveyou.data;

import com.daltabex.iloveyou.family.FamilyHome;
import com.daltabex.iloveyou.family.FamilyTreeRole;
import com.daltabex.iloveyou.relationship.CoupleMemory;
import com.daltabex.iloveyou.relationship.CoupleMission;
import com.daltabex.iloveyou.relationship.EmotionalState;
import com.daltabex.iloveyou.relationship.RelationshipStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Static helpers only; no state is held here, since every value lives in the players' persistent
 * data.
 */
public final class RelationshipData {
    /**
     * Root key in the player's persistent data, holding one nested compound per partner UUID
     * string.
     */
    private static final String RELATIONSHIPS_KEY = "iloveyou_official_relationships";
    private static final String STATUS_KEY = "status";
    /**
     * Stores raw game time rather than a day number, and setOneSide overwrites it on every status
     * change.
     */
    private static final String SINCE_KEY = "since";
    private static final String PARTNER_NAME_KEY = "partner_name";
    private static final String PARTNER_NICKNAME_KEY = "partner_nickname";
    /**
     * Day values are game time divided by 24000, as computed by currentDay.
     */
    private static final String ENGAGEMENT_DAY_KEY = "engagement_day";
    private static final String MARRIAGE_DAY_KEY = "marriage_day";
    private static final String LAST_ENGAGEMENT_ANNIVERSARY_DAY_KEY = "last_engagement_anniversary_day";
    private static final String LAST_MARRIAGE_ANNIVERSARY_DAY_KEY = "last_marriage_anniversary_day";
    private static final String HOME_DIMENSION_KEY = "home_dimension";
    private static final String HOME_X_KEY = "home_x";
    private static final String HOME_Y_KEY = "home_y";
    private static final String HOME_Z_KEY = "home_z";
    /**
     * Nested compound that maps each zone id to its own dimension, x, y and z keys;
     * setFamilyHomeOneSide removes it whenever the home is moved.
     */
    private static final String HOME_ZONES_KEY = "home_zones";
    /**
     * Subkeys inside each zone compound, separate from the home's own keys.
     */
    private static final String ZONE_DIMENSION_KEY = "dimension";
    private static final String ZONE_X_KEY = "x";
    private static final String ZONE_Y_KEY = "y";
    private static final String ZONE_Z_KEY = "z";
    private static final String LAST_FAMILY_TABLE_BONUS_DAY_KEY = "last_family_table_bonus_day";
    /**
     * Nested compound keyed by mission id, each holding progress and completed.
     */
    private static final String MISSIONS_KEY = "missions";
    private static final String MISSION_PROGRESS_KEY = "progress";
    private static final String MISSION_COMPLETED_KEY = "completed";
    /**
     * Map of title id to a boolean; only ids stored as true count as unlocked.
     */
    private static final String COUPLE_TITLES_KEY = "couple_titles";
    private static final String SELECTED_TITLE_KEY = "selected_title";
    private static final String FAMILY_REPUTATION_KEY = "family_reputation";
    /**
     * Same boolean-map layout as the couple titles, keyed by badge id.
     */
    private static final String FAMILY_REPUTATION_BADGES_KEY = "family_reputation_badges";
    private static final String LAST_CHILD_CARE_REPUTATION_DAY_KEY = "last_child_care_reputation_day";
    private static final String CHILD_COUNT_KEY = "child_count";
    /**
     * Map of a relative's UUID string to a compound holding role and name.
     */
    private static final String FAMILY_RELATIVES_KEY = "family_relatives";
    private static final String RELATIVE_ROLE_KEY = "role";
    private static final String RELATIVE_NAME_KEY = "name";
    /**
     * Map of memory id to a compound with the day it was first recorded.
     */
    private static final String MEMORIES_KEY = "memories";
    private static final String MEMORY_DAY_KEY = "day";
    private static final String EMOTION_KEY = "emotion";

    /**
     * Not instantiable; every method is static.
     */
    private RelationshipData() {
    }

    /**
     * Reads only this player's side. With no entry for the other player the answer is NONE, so a
     * one-sided entry can give different answers depending on which player is asked.
     */
    public static RelationshipStatus getStatus(Player player, UUID otherPlayerId) {
        CompoundTag relationships = relationships(player);
        String key = otherPlayerId.toString();
        if (!relationships.m_128425_(key, 10)) {
            return RelationshipStatus.NONE;
        }
        return RelationshipStatus.byId(relationships.m_128469_(key).m_128461_(STATUS_KEY));
    }

    /**
     * Writes the same status to both sides so both players' data agree; NONE deletes both entries,
     * as handled in setOneSide.
     */
    public static void setStatus(Player first, Player second, RelationshipStatus status) {
        setOneSide(first, second, status);
        setOneSide(second, first, status);
    }

    /**
     * Removes each player's whole entry for the other, discarding all couple data, not just the
     * status.
     */
    public static void clear(Player first, Player second) {
        relationships(first).m_128473_(second.m_20148_().toString());
        relationships(second).m_128473_(first.m_20148_().toString());
    }

    /**
     * Scans every partner entry and returns the first one whose status is official, in the tag's
     * key iteration order. Entries with a blank status and keys that do not parse as a UUID are
     * skipped instead of failing.
     */
    public static Optional<UUID> activePartner(Player player) {
        CompoundTag relationships = relationships(player);
        for (String key : relationships.m_128431_()) {
            // A blank status is skipped before byId is called on it.
            if (relationships.m_128469_(key).m_128461_(STATUS_KEY).isBlank()) {
                continue;
            }
            RelationshipStatus status = RelationshipStatus.byId(relationships.m_128469_(key).m_128461_(STATUS_KEY));
            if (status.isOfficial()) {
                try {
                    // Keys that are not valid UUID strings throw here and are passed over.
                    return Optional.of(UUID.fromString(key));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }

        return Optional.empty();
    }

    public static boolean hasActiveRelationship(Player player) {
        return activePartner(player).isPresent();
    }

    /**
     * True only when the single partner found by activePartner is this id; another official entry
     * found first makes this false.
     */
    public static boolean activeRelationshipIsWith(Player player, UUID otherPlayerId) {
        return activePartner(player)
                .filter(otherPlayerId::equals)
                .isPresent();
    }

    /**
     * The nickname is trimmed, and a blank result is returned as empty, so a stored value of
     * spaces reads as no nickname.
     */
    public static Optional<String> getPartnerNickname(Player player, UUID partnerId) {
        return entry(player, partnerId)
                .map(tag -> tag.m_128461_(PARTNER_NICKNAME_KEY).trim())
                .filter(nickname -> !nickname.isBlank());
    }

    /**
     * One-sided on purpose: each player keeps their own nickname for the partner. Creates the
     * partner entry if it is missing.
     */
    public static void setPartnerNickname(Player player, UUID partnerId, String nickname) {
        setStringOneSide(player, partnerId, PARTNER_NICKNAME_KEY, nickname);
    }

    /**
     * Does nothing when there is no partner entry, so no empty entry is created.
     */
    public static void clearPartnerNickname(Player player, UUID partnerId) {
        removeKeyOneSide(player, partnerId, PARTNER_NICKNAME_KEY);
    }

    /**
     * Writes the home to both sides. Each side also drops its zone map, so zones set around an
     * earlier home are lost.
     */
    public static void setFamilyHome(Player first, Player second, ResourceKey<Level> dimension, BlockPos pos) {
        setFamilyHomeOneSide(first, second.m_20148_(), dimension, pos);
        setFamilyHomeOneSide(second, first.m_20148_(), dimension, pos);
    }

    /**
     * Returns a home only when all four keys exist and the stored dimension id parses; otherwise
     * it is empty rather than partial.
     */
    public static Optional<FamilyHome> getFamilyHome(Player player, UUID partnerId) {
        CompoundTag relationships = relationships(player);
        String key = partnerId.toString();
        if (!relationships.m_128425_(key, 10)) {
            return Optional.empty();
        }

        CompoundTag entry = relationships.m_128469_(key);
        if (!entry.m_128441_(HOME_DIMENSION_KEY) || !entry.m_128441_(HOME_X_KEY)
                || !entry.m_128441_(HOME_Y_KEY) || !entry.m_128441_(HOME_Z_KEY)) {
            return Optional.empty();
        }

        Optional<ResourceKey<Level>> dimension = parseDimension(entry.m_128461_(HOME_DIMENSION_KEY));
        if (dimension.isEmpty()) {
            return Optional.empty();
        }

        // Coordinates come back as the ints written by setFamilyHomeOneSide.
        BlockPos pos = new BlockPos(
                entry.m_128451_(HOME_X_KEY),
                entry.m_128451_(HOME_Y_KEY),
                entry.m_128451_(HOME_Z_KEY)
        );
        return Optional.of(new FamilyHome(dimension.get(), pos));
    }

    /**
     * Reports whether either side differed before writing, so both checks must run before the
     * writes. For example, if the first player already has zone "kitchen" at the same spot but the
     * second does not, the result is true and both end up equal.
     */
    public static boolean setFamilyZone(Player first, Player second, String zoneId, ResourceKey<Level> dimension, BlockPos pos) {
        boolean changed = isFamilyZoneChanged(first, second.m_20148_(), zoneId, dimension, pos)
                || isFamilyZoneChanged(second, first.m_20148_(), zoneId, dimension, pos);
        setFamilyZoneOneSide(first, second.m_20148_(), zoneId, dimension, pos);
        setFamilyZoneOneSide(second, first.m_20148_(), zoneId, dimension, pos);
        return changed;
    }

    /**
     * Counts zone ids on this side only; 0 when there is no entry or no zone map.
     */
    public static int getFamilyZoneCount(Player player, UUID partnerId) {
        Optional<CompoundTag> entry = entry(player, partnerId);
        if (entry.isEmpty() || !entry.get().m_128425_(HOME_ZONES_KEY, 10)) {
            return 0;
        }
        return entry.get().m_128469_(HOME_ZONES_KEY).m_128431_().size();
    }

    /**
     * A zone counts only when it is stored as a nested compound under the given id.
     */
    public static boolean hasFamilyZone(Player player, UUID partnerId, String zoneId) {
        Optional<CompoundTag> entry = entry(player, partnerId);
        if (entry.isEmpty() || !entry.get().m_128425_(HOME_ZONES_KEY, 10)) {
            return false;
        }
        return entry.get().m_128469_(HOME_ZONES_KEY).m_128425_(zoneId, 10);
    }

    /**
     * -1 means no bonus day has been recorded, which lets callers tell it apart from day 0.
     */
    public static long getLastFamilyTableBonusDay(Player player, UUID partnerId) {
        return entry(player, partnerId)
                .filter(tag -> tag.m_128441_(LAST_FAMILY_TABLE_BONUS_DAY_KEY))
                .map(tag -> tag.m_128454_(LAST_FAMILY_TABLE_BONUS_DAY_KEY))
                .orElse(-1L);
    }

    public static void setLastFamilyTableBonusDay(Player first, Player second, long day) {
        setLongOneSide(first, second.m_20148_(), LAST_FAMILY_TABLE_BONUS_DAY_KEY, day);
        setLongOneSide(second, first.m_20148_(), LAST_FAMILY_TABLE_BONUS_DAY_KEY, day);
    }

    /**
     * Records the relative under both parents' entries for each other, keyed by the relative's
     * UUID. Adding the same relative again overwrites the stored role and name.
     */
    public static void setFamilyRelative(Player firstParent, Player secondParent, Player relative, FamilyTreeRole role) {
        setFamilyRelativeOneSide(firstParent, secondParent.m_20148_(), relative, role);
        setFamilyRelativeOneSide(secondParent, firstParent.m_20148_(), relative, role);
    }

    public static boolean hasFamilyRelative(Player player, UUID partnerId, UUID relativeId) {
        Optional<CompoundTag> entry = entry(player, partnerId);
        if (entry.isEmpty() || !entry.get().m_128425_(FAMILY_RELATIVES_KEY, 10)) {
            return false;
        }
        return entry.get().m_128469_(FAMILY_RELATIVES_KEY).m_128425_(relativeId.toString(), 10);
    }

    /**
     * Builds a fresh list on each call, so changing it does not change stored data. Keys that are
     * not UUIDs are skipped, and a role id that byId does not recognise falls back to COUSIN.
     */
    public static List<FamilyRelative> getFamilyRelatives(Player player, UUID partnerId) {
        List<FamilyRelative> relatives = new ArrayList<>();
        Optional<CompoundTag> entry = entry(player, partnerId);
        if (entry.isEmpty() || !entry.get().m_128425_(FAMILY_RELATIVES_KEY, 10)) {
            return relatives;
        }

        CompoundTag family = entry.get().m_128469_(FAMILY_RELATIVES_KEY);
        for (String key : family.m_128431_()) {
            try {
                UUID playerId = UUID.fromString(key);
                CompoundTag relative = family.m_128469_(key);
                // The fallback role keeps an entry with an unknown or missing role id in the list
                // instead of dropping it.
                FamilyTreeRole role = FamilyTreeRole.byId(relative.m_128461_(RELATIVE_ROLE_KEY)).orElse(FamilyTreeRole.COUSIN);
                relatives.add(new FamilyRelative(playerId, relative.m_128461_(RELATIVE_NAME_KEY), role));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return relatives;
    }

    /**
     * Unlike getMarriageDay there is no key presence check: only a missing partner entry gives -1,
     * and an entry without the key returns the tag's default long.
     */
    public static long getEngagementDay(Player player, UUID partnerId) {
        return entry(player, partnerId)
                .map(tag -> tag.m_128454_(ENGAGEMENT_DAY_KEY))
                .orElse(-1L);
    }

    /**
     * Checks the key first, so a couple that is engaged but not married gets -1.
     */
    public static long getMarriageDay(Player player, UUID partnerId) {
        return entry(player, partnerId)
                .filter(tag -> tag.m_128441_(MARRIAGE_DAY_KEY))
                .map(tag -> tag.m_128454_(MARRIAGE_DAY_KEY))
                .orElse(-1L);
    }

    /**
     * -1 only when there is no entry; an entry that lacks the key gives the tag's default.
     */
    public static long getLastEngagementAnniversaryDay(Player player, UUID partnerId) {
        return entry(player, partnerId)
                .map(tag -> tag.m_128454_(LAST_ENGAGEMENT_ANNIVERSARY_DAY_KEY))
                .orElse(-1L);
    }

    public static long getLastMarriageAnniversaryDay(Player player, UUID partnerId) {
        return entry(player, partnerId)
                .map(tag -> tag.m_128454_(LAST_MARRIAGE_ANNIVERSARY_DAY_KEY))
                .orElse(-1L);
    }

    /**
     * Both anniversary setters mirror the day to both sides, creating entries if needed.
     */
    public static void setLastEngagementAnniversaryDay(Player first, Player second, long day) {
        setLongOneSide(first, second.m_20148_(), LAST_ENGAGEMENT_ANNIVERSARY_DAY_KEY, day);
        setLongOneSide(second, first.m_20148_(), LAST_ENGAGEMENT_ANNIVERSARY_DAY_KEY, day);
    }

    public static void setLastMarriageAnniversaryDay(Player first, Player second, long day) {
        setLongOneSide(first, second.m_20148_(), LAST_MARRIAGE_ANNIVERSARY_DAY_KEY, day);
        setLongOneSide(second, first.m_20148_(), LAST_MARRIAGE_ANNIVERSARY_DAY_KEY, day);
    }

    /**
     * Reads progress from this side only; 0 when the mission was never started.
     */
    public static int getMissionProgress(Player player, UUID partnerId, CoupleMission mission) {
        return missionEntry(player, partnerId, mission)
                .map(tag -> tag.m_128451_(MISSION_PROGRESS_KEY))
                .orElse(0);
    }

    public static boolean isMissionCompleted(Player player, UUID partnerId, CoupleMission mission) {
        return missionEntry(player, partnerId, mission)
                .map(tag -> tag.m_128471_(MISSION_COMPLETED_KEY))
                .orElse(false);
    }

    /**
     * Reads the first player's side, adds amount and caps the total at the mission goal, then
     * writes it to both sides. For example, with goal 5, stored 3 and amount 4 the result is
     * min(5, 7) = 5.
     */
    public static int addMissionProgress(Player first, Player second, CoupleMission mission, int amount) {
        int progress = Math.min(mission.goal(), getMissionProgress(first, second.m_20148_(), mission) + amount);
        setMissionProgressOneSide(first, second.m_20148_(), mission, progress);
        setMissionProgressOneSide(second, first.m_20148_(), mission, progress);
        return progress;
    }

    /**
     * Sets progress to the goal together with the completed flag, so progress reads as full after
     * completion.
     */
    public static void completeMission(Player first, Player second, CoupleMission mission) {
        setMissionCompletedOneSide(first, second.m_20148_(), mission);
        setMissionCompletedOneSide(second, first.m_20148_(), mission);
    }

    /**
     * Unlocks the title on both sides, then selects it when the first player has no valid
     * selection. The unlock has to come first, because selection requires the title to be present
     * on both sides.
     */
    public static void unlockCoupleTitle(Player first, Player second, String titleId) {
        unlockCoupleTitleOneSide(first, second.m_20148_(), titleId);
        unlockCoupleTitleOneSide(second, first.m_20148_(), titleId);
        if (getSelectedCoupleTitle(first, second.m_20148_()).isEmpty()) {
            setSelectedCoupleTitle(first, second, titleId);
        }
    }

    /**
     * Only a stored true counts; a missing key or a missing title map gives false.
     */
    public static boolean hasCoupleTitle(Player player, UUID partnerId, String titleId) {
        Optional<CompoundTag> entry = entry(player, partnerId);
        if (entry.isEmpty() || !entry.get().m_128425_(COUPLE_TITLES_KEY, 10)) {
            return false;
        }
        return entry.get().m_128469_(COUPLE_TITLES_KEY).m_128471_(titleId);
    }

    /**
     * Lists only keys stored as true, in the tag's key iteration order.
     */
    public static List<String> getUnlockedCoupleTitles(Player player, UUID partnerId) {
        List<String> titles = new ArrayList<>();
        Optional<CompoundTag> entry = entry(player, partnerId);
        if (entry.isEmpty() || !entry.get().m_128425_(COUPLE_TITLES_KEY, 10)) {
            return titles;
        }

        CompoundTag titleTags = entry.get().m_128469_(COUPLE_TITLES_KEY);
        for (String key : titleTags.m_128431_()) {
            if (titleTags.m_128471_(key)) {
                titles.add(key);
            }
        }
        return titles;
    }

    /**
     * A stored selection is returned only if it is non-blank and still unlocked on this side;
     * otherwise it is empty.
     */
    public static Optional<String> getSelectedCoupleTitle(Player player, UUID partnerId) {
        Optional<CompoundTag> entry = entry(player, partnerId);
        if (entry.isEmpty() || !entry.get().m_128441_(SELECTED_TITLE_KEY)) {
            return Optional.empty();
        }
        String titleId = entry.get().m_128461_(SELECTED_TITLE_KEY);
        if (titleId.isBlank() || !hasCoupleTitle(player, partnerId, titleId)) {
            return Optional.empty();
        }
        return Optional.of(titleId);
    }

    /**
     * A blank id or "none" in any letter case clears the selection and reports success. Any other
     * id must be unlocked on both sides, else nothing changes and the result is false.
     */
    public static boolean setSelectedCoupleTitle(Player first, Player second, String titleId) {
        if (titleId.isBlank() || "none".equalsIgnoreCase(titleId)) {
            clearSelectedCoupleTitle(first, second);
            return true;
        }
        if (!hasCoupleTitle(first, second.m_20148_(), titleId) || !hasCoupleTitle(second, first.m_20148_(), titleId)) {
            return false;
        }
        setStringOneSide(first, second.m_20148_(), SELECTED_TITLE_KEY, titleId);
        setStringOneSide(second, first.m_20148_(), SELECTED_TITLE_KEY, titleId);
        return true;
    }

    public static void clearSelectedCoupleTitle(Player first, Player second) {
        removeKeyOneSide(first, second.m_20148_(), SELECTED_TITLE_KEY);
        removeKeyOneSide(second, first.m_20148_(), SELECTED_TITLE_KEY);
    }

    /**
     * Defaults to 0 when there is no entry.
     */
    public static int getFamilyReputation(Player player, UUID partnerId) {
        return entry(player, partnerId)
                .map(tag -> tag.m_128451_(FAMILY_REPUTATION_KEY))
                .orElse(0);
    }

    /**
     * Adds amount to the first player's value and never goes below 0. For example, 3 plus -5 gives
     * max(0, -2) = 0, and that value is written to both sides.
     */
    public static int addFamilyReputation(Player first, Player second, int amount) {
        int reputation = Math.max(0, getFamilyReputation(first, second.m_20148_()) + amount);
        setIntOneSide(first, second.m_20148_(), FAMILY_REPUTATION_KEY, reputation);
        setIntOneSide(second, first.m_20148_(), FAMILY_REPUTATION_KEY, reputation);
        return reputation;
    }

    /**
     * Reports true if either side lacked the badge. The flag is computed before the writes, which
     * would otherwise make both checks pass.
     */
    public static boolean unlockFamilyReputationBadge(Player first, Player second, String badgeId) {
        boolean changed = !hasFamilyReputationBadge(first, second.m_20148_(), badgeId)
                || !hasFamilyReputationBadge(second, first.m_20148_(), badgeId);
        unlockFamilyReputationBadgeOneSide(first, second.m_20148_(), badgeId);
        unlockFamilyReputationBadgeOneSide(second, first.m_20148_(), badgeId);
        return changed;
    }

    public static boolean hasFamilyReputationBadge(Player player, UUID partnerId, String badgeId) {
        Optional<CompoundTag> entry = entry(player, partnerId);
        if (entry.isEmpty() || !entry.get().m_128425_(FAMILY_REPUTATION_BADGES_KEY, 10)) {
            return false;
        }
        return entry.get().m_128469_(FAMILY_REPUTATION_BADGES_KEY).m_128471_(badgeId);
    }

    /**
     * Same boolean-map scan as the titles: only true keys are listed, in the tag's iteration
     * order.
     */
    public static List<String> getFamilyReputationBadges(Player player, UUID partnerId) {
        List<String> badges = new ArrayList<>();
        Optional<CompoundTag> entry = entry(player, partnerId);
        if (entry.isEmpty() || !entry.get().m_128425_(FAMILY_REPUTATION_BADGES_KEY, 10)) {
            return badges;
        }

        CompoundTag badgeTags = entry.get().m_128469_(FAMILY_REPUTATION_BADGES_KEY);
        for (String key : badgeTags.m_128431_()) {
            if (badgeTags.m_128471_(key)) {
                badges.add(key);
            }
        }
        return badges;
    }

    /**
     * -1 means no child-care reputation day has been recorded yet.
     */
    public static long getLastChildCareReputationDay(Player player, UUID partnerId) {
        return entry(player, partnerId)
                .filter(tag -> tag.m_128441_(LAST_CHILD_CARE_REPUTATION_DAY_KEY))
                .map(tag -> tag.m_128454_(LAST_CHILD_CARE_REPUTATION_DAY_KEY))
                .orElse(-1L);
    }

    public static void setLastChildCareReputationDay(Player first, Player second, long day) {
        setLongOneSide(first, second.m_20148_(), LAST_CHILD_CARE_REPUTATION_DAY_KEY, day);
        setLongOneSide(second, first.m_20148_(), LAST_CHILD_CARE_REPUTATION_DAY_KEY, day);
    }

    /**
     * Defaults to 0 when there is no entry.
     */
    public static int getChildCount(Player player, UUID partnerId) {
        return entry(player, partnerId)
                .map(tag -> tag.m_128451_(CHILD_COUNT_KEY))
                .orElse(0);
    }

    /**
     * Counts up from the first player's value and writes the same result to both sides. For
     * example, a stored 2 becomes 3 on both.
     */
    public static int incrementChildCount(Player first, Player second) {
        int count = getChildCount(first, second.m_20148_()) + 1;
        setIntOneSide(first, second.m_20148_(), CHILD_COUNT_KEY, count);
        setIntOneSide(second, first.m_20148_(), CHILD_COUNT_KEY, count);
        return count;
    }

    /**
     * HAPPY is used only when there is no partner entry; an existing entry's stored id goes
     * straight to byId.
     */
    public static EmotionalState getEmotion(Player player, UUID partnerId) {
        return entry(player, partnerId)
                .map(tag -> EmotionalState.byId(tag.m_128461_(EMOTION_KEY)))
                .orElse(EmotionalState.HAPPY);
    }

    /**
     * Returns without writing only when neither side has a status, so strangers get no entries. If
     * just one side has a status, both sides are still written.
     */
    public static void setEmotion(Player first, Player second, EmotionalState emotion) {
        if (getStatus(first, second.m_20148_()) == RelationshipStatus.NONE
                && getStatus(second, first.m_20148_()) == RelationshipStatus.NONE) {
            return;
        }
        setStringOneSide(first, second.m_20148_(), EMOTION_KEY, emotion.id());
        setStringOneSide(second, first.m_20148_(), EMOTION_KEY, emotion.id());
    }

    /**
     * The day comes from the first player's level and is used for both sides, so the two stay
     * equal. The result reflects only the first side, and the second side is recorded either way.
     */
    public static boolean recordMemory(Player first, Player second, CoupleMemory memory) {
        long day = currentDay(first);
        boolean recorded = recordMemoryOneSide(first, second.m_20148_(), memory, day);
        recordMemoryOneSide(second, first.m_20148_(), memory, day);
        return recorded;
    }

    /**
     * Results follow the declaration order of CoupleMemory.values(), not the order in which
     * memories were recorded. Ids not matching any enum value are ignored.
     */
    public static List<CoupleMemory> getMemories(Player player, UUID partnerId) {
        List<CoupleMemory> memories = new ArrayList<>();
        Optional<CompoundTag> entry = entry(player, partnerId);
        if (entry.isEmpty() || !entry.get().m_128425_(MEMORIES_KEY, 10)) {
            return memories;
        }
        CompoundTag memoryTags = entry.get().m_128469_(MEMORIES_KEY);
        for (CoupleMemory memory : CoupleMemory.values()) {
            if (memoryTags.m_128425_(memory.id(), 10)) {
                memories.add(memory);
            }
        }
        return memories;
    }

    /**
     * -1 when either the memory map or that memory is missing.
     */
    public static long getMemoryDay(Player player, UUID partnerId, CoupleMemory memory) {
        Optional<CompoundTag> entry = entry(player, partnerId);
        if (entry.isEmpty() || !entry.get().m_128425_(MEMORIES_KEY, 10)) {
            return -1L;
        }
        CompoundTag memoryTags = entry.get().m_128469_(MEMORIES_KEY);
        if (!memoryTags.m_128425_(memory.id(), 10)) {
            return -1L;
        }
        return memoryTags.m_128469_(memory.id()).m_128454_(MEMORY_DAY_KEY);
    }

    /**
     * Moves the relationship compound to a replacement Player so the data carries over. When the
     * original has none, the new player's data is left untouched.
     */
    public static void copy(Player original, Player next) {
        CompoundTag originalData = original.getPersistentData();
        if (originalData.m_128425_(RELATIONSHIPS_KEY, 10)) {
            next.getPersistentData().m_128365_(RELATIONSHIPS_KEY, originalData.m_128469_(RELATIONSHIPS_KEY).m_6426_());
        }
    }

    /**
     * Looks up the partner entry without creating it, though relationships may still add the empty
     * root compound.
     */
    private static Optional<CompoundTag> entry(Player player, UUID partnerId) {
        CompoundTag relationships = relationships(player);
        String key = partnerId.toString();
        if (!relationships.m_128425_(key, 10)) {
            return Optional.empty();
        }
        return Optional.of(relationships.m_128469_(key));
    }

    /**
     * Empty unless both the missions map and this mission's compound exist; nothing is created.
     */
    private static Optional<CompoundTag> missionEntry(Player player, UUID partnerId, CoupleMission mission) {
        return entry(player, partnerId)
                .flatMap(relationship -> {
                    if (!relationship.m_128425_(MISSIONS_KEY, 10)) {
                        return Optional.empty();
                    }
                    CompoundTag missions = relationship.m_128469_(MISSIONS_KEY);
                    if (!missions.m_128425_(mission.id(), 10)) {
                        return Optional.empty();
                    }
                    return Optional.of(missions.m_128469_(mission.id()));
                });
    }

    private static void setMissionProgressOneSide(Player player, UUID partnerId, CoupleMission mission, int progress) {
        CompoundTag missionTag = getOrCreateMissionEntry(player, partnerId, mission);
        missionTag.m_128405_(MISSION_PROGRESS_KEY, progress);
    }

    private static void setMissionCompletedOneSide(Player player, UUID partnerId, CoupleMission mission) {
        CompoundTag missionTag = getOrCreateMissionEntry(player, partnerId, mission);
        missionTag.m_128405_(MISSION_PROGRESS_KEY, mission.goal());
        missionTag.m_128379_(MISSION_COMPLETED_KEY, true);
    }

    /**
     * Both put calls are needed: a freshly made missions or mission compound is detached until
     * stored, and writes to it would otherwise be lost. Re-putting an existing compound under the
     * same key is harmless.
     */
    private static CompoundTag getOrCreateMissionEntry(Player player, UUID partnerId, CoupleMission mission) {
        CompoundTag relationship = getOrCreateEntry(player, partnerId);
        CompoundTag missions = relationship.m_128425_(MISSIONS_KEY, 10)
                ? relationship.m_128469_(MISSIONS_KEY)
                : new CompoundTag();
        CompoundTag missionEntry = missions.m_128425_(mission.id(), 10)
                ? missions.m_128469_(mission.id())
                : new CompoundTag();
        missions.m_128365_(mission.id(), missionEntry);
        relationship.m_128365_(MISSIONS_KEY, missions);
        return missionEntry;
    }

    /**
     * The title map is created when absent and put back so a new map gets attached.
     */
    private static void unlockCoupleTitleOneSide(Player player, UUID partnerId, String titleId) {
        CompoundTag relationship = getOrCreateEntry(player, partnerId);
        CompoundTag titles = relationship.m_128425_(COUPLE_TITLES_KEY, 10)
                ? relationship.m_128469_(COUPLE_TITLES_KEY)
                : new CompoundTag();
        titles.m_128379_(titleId, true);
        relationship.m_128365_(COUPLE_TITLES_KEY, titles);
    }

    private static void unlockFamilyReputationBadgeOneSide(Player player, UUID partnerId, String badgeId) {
        CompoundTag relationship = getOrCreateEntry(player, partnerId);
        CompoundTag badges = relationship.m_128425_(FAMILY_REPUTATION_BADGES_KEY, 10)
                ? relationship.m_128469_(FAMILY_REPUTATION_BADGES_KEY)
                : new CompoundTag();
        badges.m_128379_(badgeId, true);
        relationship.m_128365_(FAMILY_REPUTATION_BADGES_KEY, badges);
    }

    /**
     * The first recording of a memory wins: an existing id returns false and keeps its original
     * day. The partner entry is still created by getOrCreateEntry before that check.
     */
    private static boolean recordMemoryOneSide(Player player, UUID partnerId, CoupleMemory memory, long day) {
        CompoundTag relationship = getOrCreateEntry(player, partnerId);
        CompoundTag memories = relationship.m_128425_(MEMORIES_KEY, 10)
                ? relationship.m_128469_(MEMORIES_KEY)
                : new CompoundTag();
        if (memories.m_128425_(memory.id(), 10)) {
            return false;
        }
        CompoundTag memoryTag = new CompoundTag();
        memoryTag.m_128356_(MEMORY_DAY_KEY, day);
        memories.m_128365_(memory.id(), memoryTag);
        relationship.m_128365_(MEMORIES_KEY, memories);
        return true;
    }

    /**
     * Always puts the entry back so a newly created one is attached to the root; for an existing
     * entry this re-stores the same compound.
     */
    private static CompoundTag getOrCreateEntry(Player player, UUID partnerId) {
        CompoundTag relationships = relationships(player);
        String key = partnerId.toString();
        CompoundTag entry = relationships.m_128425_(key, 10) ? relationships.m_128469_(key) : new CompoundTag();
        relationships.m_128365_(key, entry);
        return entry;
    }

    /**
     * The set helpers share one pattern: fetch or create the partner entry, write one key, then
     * store the entry again.
     */
    private static void setLongOneSide(Player player, UUID partnerId, String keyName, long value) {
        CompoundTag relationships = relationships(player);
        String key = partnerId.toString();
        CompoundTag entry = relationships.m_128425_(key, 10) ? relationships.m_128469_(key) : new CompoundTag();
        entry.m_128356_(keyName, value);
        relationships.m_128365_(key, entry);
    }

    private static void setIntOneSide(Player player, UUID partnerId, String keyName, int value) {
        CompoundTag relationships = relationships(player);
        String key = partnerId.toString();
        CompoundTag entry = relationships.m_128425_(key, 10) ? relationships.m_128469_(key) : new CompoundTag();
        entry.m_128405_(keyName, value);
        relationships.m_128365_(key, entry);
    }

    private static void setStringOneSide(Player player, UUID partnerId, String keyName, String value) {
        CompoundTag relationships = relationships(player);
        String key = partnerId.toString();
        CompoundTag entry = relationships.m_128425_(key, 10) ? relationships.m_128469_(key) : new CompoundTag();
        entry.m_128359_(keyName, value);
        relationships.m_128365_(key, entry);
    }

    /**
     * Removes the key only if the partner entry exists, and never creates one.
     */
    private static void removeKeyOneSide(Player player, UUID partnerId, String keyName) {
        entry(player, partnerId).ifPresent(tag -> tag.m_128473_(keyName));
    }

    /**
     * The dimension is stored as its location string for parseDimension to read back. The zone map
     * is removed so zones from a previous home do not carry over.
     */
    private static void setFamilyHomeOneSide(Player player, UUID partnerId, ResourceKey<Level> dimension, BlockPos pos) {
        CompoundTag relationships = relationships(player);
        String key = partnerId.toString();
        CompoundTag entry = relationships.m_128425_(key, 10) ? relationships.m_128469_(key) : new CompoundTag();
        entry.m_128359_(HOME_DIMENSION_KEY, dimension.m_135782_().toString());
        entry.m_128405_(HOME_X_KEY, pos.m_123341_());
        entry.m_128405_(HOME_Y_KEY, pos.m_123342_());
        entry.m_128405_(HOME_Z_KEY, pos.m_123343_());
        entry.m_128473_(HOME_ZONES_KEY);
        relationships.m_128365_(key, entry);
    }

    /**
     * Writes a new compound for the zone each time, replacing any zone with the same id.
     */
    private static void setFamilyZoneOneSide(Player player, UUID partnerId, String zoneId, ResourceKey<Level> dimension, BlockPos pos) {
        CompoundTag relationship = getOrCreateEntry(player, partnerId);
        CompoundTag zones = relationship.m_128425_(HOME_ZONES_KEY, 10)
                ? relationship.m_128469_(HOME_ZONES_KEY)
                : new CompoundTag();
        CompoundTag zone = new CompoundTag();
        zone.m_128359_(ZONE_DIMENSION_KEY, dimension.m_135782_().toString());
        zone.m_128405_(ZONE_X_KEY, pos.m_123341_());
        zone.m_128405_(ZONE_Y_KEY, pos.m_123342_());
        zone.m_128405_(ZONE_Z_KEY, pos.m_123343_());
        zones.m_128365_(zoneId, zone);
        relationship.m_128365_(HOME_ZONES_KEY, zones);
    }

    /**
     * The relative's name is taken from the profile at the time of the call and is not updated
     * later.
     */
    private static void setFamilyRelativeOneSide(Player player, UUID partnerId, Player relativePlayer, FamilyTreeRole role) {
        CompoundTag relationship = getOrCreateEntry(player, partnerId);
        CompoundTag family = relationship.m_128425_(FAMILY_RELATIVES_KEY, 10)
                ? relationship.m_128469_(FAMILY_RELATIVES_KEY)
                : new CompoundTag();
        CompoundTag relative = new CompoundTag();
        relative.m_128359_(RELATIVE_ROLE_KEY, role.id());
        // The stored name is the one returned by the profile's getName at this moment.
        relative.m_128359_(RELATIVE_NAME_KEY, relativePlayer.m_36316_().getName());
        family.m_128365_(relativePlayer.m_20148_().toString(), relative);
        relationship.m_128365_(FAMILY_RELATIVES_KEY, family);
    }

    /**
     * True when there is no entry, no zone map or no such zone. Otherwise it compares the
     * dimension string and each coordinate, so a change in any one of them counts.
     */
    private static boolean isFamilyZoneChanged(Player player, UUID partnerId, String zoneId, ResourceKey<Level> dimension, BlockPos pos) {
        Optional<CompoundTag> entry = entry(player, partnerId);
        if (entry.isEmpty() || !entry.get().m_128425_(HOME_ZONES_KEY, 10)) {
            return true;
        }
        CompoundTag zones = entry.get().m_128469_(HOME_ZONES_KEY);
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
     * Returns empty for null or blank ids and for a null location result, so a bad stored value
     * yields no home instead of an exception.
     */
    private static Optional<ResourceKey<Level>> parseDimension(String id) {
        if (id == null || id.isBlank()) {
            return Optional.empty();
        }

        ResourceLocation location = ResourceLocation.m_135820_(id);
        if (location == null) {
            return Optional.empty();
        }
        return Optional.of(ResourceKey.m_135785_(Registries.f_256858_, location));
    }

    /**
     * NONE removes the partner entry outright. Any other status keeps the existing entry, adds
     * HAPPY only when no emotion is stored, refreshes the since time and partner name, and sets
     * the day fields.
     */
    private static void setOneSide(Player player, Player partner, RelationshipStatus status) {
        CompoundTag relationships = relationships(player);
        String key = partner.m_20148_().toString();
        if (status == RelationshipStatus.NONE) {
            relationships.m_128473_(key);
            return;
        }

        CompoundTag entry = relationships.m_128425_(key, 10) ? relationships.m_128469_(key) : new CompoundTag();
        entry.m_128359_(STATUS_KEY, status.id());
        if (!entry.m_128441_(EMOTION_KEY)) {
            entry.m_128359_(EMOTION_KEY, EmotionalState.HAPPY.id());
        }
        entry.m_128356_(SINCE_KEY, player.m_9236_().m_46467_());
        entry.m_128359_(PARTNER_NAME_KEY, partner.m_36316_().getName());
        long currentDay = currentDay(player);
        // The engagement day is set only once, so becoming ENGAGED again keeps the first date.
        if (status == RelationshipStatus.ENGAGED && !entry.m_128441_(ENGAGEMENT_DAY_KEY)) {
            entry.m_128356_(ENGAGEMENT_DAY_KEY, currentDay);
        }
        // Marrying back-fills a missing engagement day and sets the marriage day on every call.
        // For example, marrying directly on day 12 sets both to 12.
        if (status == RelationshipStatus.MARRIED) {
            if (!entry.m_128441_(ENGAGEMENT_DAY_KEY)) {
                entry.m_128356_(ENGAGEMENT_DAY_KEY, currentDay);
            }
            entry.m_128356_(MARRIAGE_DAY_KEY, currentDay);
        }
        relationships.m_128365_(key, entry);
    }

    /**
     * Whole days of game time, using 24000 ticks per day; for example, game time 50,000 gives
     * 50,000 / 24000 = day 2.
     */
    private static long currentDay(Player player) {
        return player.m_9236_().m_46467_() / 24000L;
    }

    /**
     * Creates and attaches an empty root compound when it is missing, which is why even getters
     * can add data to a player.
     */
    private static CompoundTag relationships(Player player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128425_(RELATIONSHIPS_KEY, 10)) {
            data.m_128365_(RELATIONSHIPS_KEY, new CompoundTag());
        }
        return data.m_128469_(RELATIONSHIPS_KEY);
    }

    /**
     * One relative as read back from storage; role falls back to COUSIN when the stored id is not
     * recognised.
     */
    public record FamilyRelative(UUID playerId, String name, FamilyTreeRole role) {
    }

}
