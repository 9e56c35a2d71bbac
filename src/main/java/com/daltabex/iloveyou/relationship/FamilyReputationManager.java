/*
 * Awards family reputation points to a couple for missions, child care, anniversaries and
 * weddings, and unlocks badges. Each award goes through award. It adds the points, tells both
 * partners and announces a rank change when FamilyReputationRank gives a different rank for the
 * new total. Milestones then unlock UNITED_FAMILY at a total of 50 or more. unlockBadge sends a
 * message only when RelationshipData reports a badge as newly unlocked.
 */
package com.daltabex.iloveyou.relationship;

import com.daltabex.iloveyou.data.RelationshipData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class FamilyReputationManager {
    public static final String UNITED_FAMILY = "united_family";
    public static final String RESPONSIBLE_PARENTS = "responsible_parents";
    public static final String TRAVELING_COUPLE = "traveling_couple";
    public static final String UNFORGETTABLE_WEDDING = "unforgettable_wedding";

    /**
     * Points per event: 6 for a mission, 2 for child care, 10 for an anniversary and 8 for a
     * wedding ceremony.
     */
    private static final int MISSION_REPUTATION = 6;
    private static final int CHILD_CARE_REPUTATION = 2;
    private static final int ANNIVERSARY_REPUTATION = 10;
    private static final int SOCIAL_CEREMONY_REPUTATION = 8;
    private static final int UNITED_FAMILY_THRESHOLD = 50;

    private FamilyReputationManager() {
    }

    /**
     * Travel and child care missions also unlock their own badges; the other missions give only
     * points and the milestone check.
     */
    public static void awardMissionCompleted(ServerPlayer first, ServerPlayer second, CoupleMission mission) {
        int total = award(first, second, MISSION_REPUTATION, Component.m_237110_("reputation_reason.iloveyou.mission", Component.m_237115_("mission.iloveyou." + mission.id())));
        if (mission == CoupleMission.TRAVEL_TOGETHER) {
            unlockBadge(first, second, TRAVELING_COUPLE);
        } else if (mission == CoupleMission.CARE_CHILD) {
            unlockBadge(first, second, RESPONSIBLE_PARENTS);
        }
        unlockMilestones(first, second, total);
    }

    public static void awardChildCare(ServerPlayer first, ServerPlayer second) {
        // Uses the same 24000-tick day as the anniversaries and limits child care reputation to
        // once per day per couple.
        long currentDay = first.m_9236_().m_46467_() / 24000L;
        if (RelationshipData.getLastChildCareReputationDay(first, second.m_20148_()) == currentDay) {
            return;
        }
        RelationshipData.setLastChildCareReputationDay(first, second, currentDay);
        int total = award(first, second, CHILD_CARE_REPUTATION, Component.m_237115_("reputation_reason.iloveyou.child_care"));
        unlockMilestones(first, second, total);
    }

    public static void awardAnniversary(ServerPlayer first, ServerPlayer second) {
        int total = award(first, second, ANNIVERSARY_REPUTATION, Component.m_237115_("reputation_reason.iloveyou.anniversary"));
        // Every anniversary attempts UNITED_FAMILY, whatever the total.
        unlockBadge(first, second, UNITED_FAMILY);
        unlockMilestones(first, second, total);
    }

    public static void awardUnforgettableWedding(ServerPlayer first, ServerPlayer second) {
        // Skips only when both partners already hold the badge, so a badge missing on one side
        // allows the award again.
        if (RelationshipData.hasFamilyReputationBadge(first, second.m_20148_(), UNFORGETTABLE_WEDDING)
                && RelationshipData.hasFamilyReputationBadge(second, first.m_20148_(), UNFORGETTABLE_WEDDING)) {
            return;
        }
        int total = award(first, second, SOCIAL_CEREMONY_REPUTATION, Component.m_237115_("reputation_reason.iloveyou.social_ceremony"));
        unlockBadge(first, second, UNFORGETTABLE_WEDDING);
        unlockMilestones(first, second, total);
    }

    private static int award(ServerPlayer first, ServerPlayer second, int amount, Component reason) {
        // The rank is read before the points are added, so a rank-up message is sent only when
        // this award changes the rank.
        FamilyReputationRank previousRank = FamilyReputationRank.byReputation(RelationshipData.getFamilyReputation(first, second.m_20148_()));
        int total = RelationshipData.addFamilyReputation(first, second, amount);
        first.m_213846_(Component.m_237110_("message.iloveyou.reputation.gained", amount, reason, total));
        second.m_213846_(Component.m_237110_("message.iloveyou.reputation.gained", amount, reason, total));
        FamilyReputationRank nextRank = FamilyReputationRank.byReputation(total);
        if (nextRank != previousRank) {
            Component rank = Component.m_237115_("reputation_rank.iloveyou." + nextRank.id());
            first.m_213846_(Component.m_237110_("message.iloveyou.reputation.rank_up", rank));
            second.m_213846_(Component.m_237110_("message.iloveyou.reputation.rank_up", rank));
        }
        return total;
    }

    private static void unlockMilestones(ServerPlayer first, ServerPlayer second, int total) {
        if (total >= UNITED_FAMILY_THRESHOLD) {
            unlockBadge(first, second, UNITED_FAMILY);
        }
    }

    private static void unlockBadge(ServerPlayer first, ServerPlayer second, String badgeId) {
        // A false result, taken to mean the badge was already held, suppresses the message.
        if (!RelationshipData.unlockFamilyReputationBadge(first, second, badgeId)) {
            return;
        }
        Component badge = Component.m_237115_("reputation_badge.iloveyou." + badgeId);
        first.m_213846_(Component.m_237110_("message.iloveyou.reputation.badge", badge));
        second.m_213846_(Component.m_237110_("message.iloveyou.reputation.badge", badge));
    }
}
