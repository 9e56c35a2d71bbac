/*
 * Runs random couple events about every two to four in-game days. tick turns a tick count into a
 * day number and does one pass per new day number. Each online couple is handled once per pass,
 * and the pair is keyed by an ordered UUID string. The couple's next due day is kept in a static
 * map that persists across calls. When a couple is due, it is rescheduled first, and then the
 * event types are tried from a random start until one reports success. All schedule state lives
 * only in static fields of this class.
 */
package com.daltabex.iloveyou.family;

import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.network.RelationshipSyncPacket;
import com.daltabex.iloveyou.relationship.EmotionalState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class FamilyEventManager {
    private static final long MINECRAFT_DAY_TICKS = 24_000L;
    private static final int MIN_DAYS_BETWEEN_EVENTS = 2;
    private static final int MAX_DAYS_BETWEEN_EVENTS = 4;
    private static final double PARTNER_NEAR_DISTANCE = 12.0D;

    private static final Random RANDOM = new Random();
    /**
     * Maps a couple key to the day number on or after which that couple may get its next event; a
     * couple that is not online together on the due day fires on the first later pass in which
     * both are found.
     */
    private static final Map<String, Long> NEXT_EVENT_DAY_BY_COUPLE = new HashMap<>();
    /**
     * Starts at -1 so that the first call, for any other day number, performs the daily pass.
     */
    private static long lastCheckedDay = -1L;

    private FamilyEventManager() {
    }

    public static void tick(MinecraftServer server) {
        // Integer division gives the day number: for example, 50,000 ticks / 24,000 = day 2, and
        // ticks 48,000 through 71,999 all map to day 2.
        long currentDay = server.m_129783_().m_46467_() / MINECRAFT_DAY_TICKS;
        // Returns at once until the day number changes, so the loop below runs once per distinct
        // day; a jump to any different day, even a lower one, also runs it.
        if (currentDay == lastCheckedDay) {
            return;
        }

        lastCheckedDay = currentDay;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            Optional<UUID> partnerId = RelationshipData.activePartner(player);
            // Skips players without an active partner and lets only the player whose UUID compares
            // lower drive the pair, so a couple online together is processed once per pass, not
            // twice.
            if (partnerId.isEmpty() || player.m_20148_().compareTo(partnerId.get()) >= 0) {
                continue;
            }

            ServerPlayer partner = server.m_6846_().m_11259_(partnerId.get());
            if (partner == null) {
                continue;
            }

            String coupleKey = coupleKey(player.m_20148_(), partner.m_20148_());
            // A couple seen for the first time is only scheduled here, never triggered, because
            // the delay is at least 2; for example, first seen on day 10 with a delay of 3, it is
            // due on day 13.
            long nextEventDay = NEXT_EVENT_DAY_BY_COUPLE.computeIfAbsent(coupleKey, ignored -> currentDay + randomDelayDays());
            if (currentDay < nextEventDay) {
                continue;
            }

            // Reschedules before running the event, so the next due day is set even if the event
            // does nothing visible.
            NEXT_EVENT_DAY_BY_COUPLE.put(coupleKey, currentDay + randomDelayDays());
            triggerRandomEvent(player, partner);
        }
    }

    private static void triggerRandomEvent(ServerPlayer first, ServerPlayer second) {
        // The search starts at a random index and wraps around all seven cases. For example, a
        // start of 5 tries 5, 6, 0, 1, 2, 3, 4 and stops at the first case that returns true.
        int startEvent = RANDOM.nextInt(7);
        for (int offset = 0; offset < 7; offset++) {
            int event = (startEvent + offset) % 7;
            if (tryEvent(first, second, event)) {
                return;
            }
        }
        triggerPartnerMisses(first, second);
    }

    /**
     * Maps an index to an event; each handler returns false when its precondition fails, which
     * lets triggerRandomEvent move on to the next index.
     */
    private static boolean tryEvent(ServerPlayer first, ServerPlayer second, int event) {
        return switch (event) {
            case 0 -> triggerChildEvent(first, second, true);
            case 1 -> triggerChildEvent(first, second, false);
            case 2 -> triggerChildVisitHome(first, second);
            case 3 -> triggerPartnerSurprise(first, second);
            case 4 -> triggerFamilyTableGathering(first, second);
            case 5 -> triggerRelativeVisit(first, second);
            case 6 -> triggerPartnerMisses(first, second);
            default -> false;
        };
    }

    private static boolean triggerChildEvent(ServerPlayer first, ServerPlayer second, boolean flowerEvent) {
        if (!ILoveYouConfig.ENABLE_CHILDREN.get()) {
            return false;
        }

        // One parent is chosen at random; if no child event fires for them, the same event is
        // tried for the other parent.
        ServerPlayer parent = RANDOM.nextBoolean() ? first : second;
        if (FamilyManager.triggerRandomChildEvent(parent, flowerEvent)) {
            return true;
        }

        ServerPlayer otherParent = parent == first ? second : first;
        return FamilyManager.triggerRandomChildEvent(otherParent, flowerEvent);
    }

    private static boolean triggerChildVisitHome(ServerPlayer first, ServerPlayer second) {
        if (!ILoveYouConfig.ENABLE_CHILDREN.get()) {
            return false;
        }

        ServerPlayer parent = RANDOM.nextBoolean() ? first : second;
        if (FamilyManager.triggerChildVisitHomeEvent(parent)) {
            ServerPlayer otherParent = parent == first ? second : first;
            // Only the parent whose child visit did not fire gets this message, naming the parent
            // whose visit did.
            otherParent.m_213846_(Component.m_237110_("message.iloveyou.event.child_visit_home_partner", parent.m_5446_()));
            return true;
        }

        ServerPlayer otherParent = parent == first ? second : first;
        if (FamilyManager.triggerChildVisitHomeEvent(otherParent)) {
            parent.m_213846_(Component.m_237110_("message.iloveyou.event.child_visit_home_partner", otherParent.m_5446_()));
            return true;
        }

        return false;
    }

    private static boolean triggerPartnerSurprise(ServerPlayer first, ServerPlayer second) {
        RelationshipData.setEmotion(first, second, EmotionalState.EXCITED);
        // The love value is raised by 1 once for the pair. Both sync packets carry that same
        // value, but each player gets their own status toward the other.
        int love = LoveData.add(first, second, 1);
        ModMessages.sendTo(first, new RelationshipSyncPacket(second.m_20148_(), love, LoveData.maxLove(), RelationshipData.getStatus(first, second.m_20148_())));
        ModMessages.sendTo(second, new RelationshipSyncPacket(first.m_20148_(), love, LoveData.maxLove(), RelationshipData.getStatus(second, first.m_20148_())));
        first.m_213846_(Component.m_237110_("message.iloveyou.event.partner_surprise", second.m_5446_(), love, LoveData.maxLove()));
        second.m_213846_(Component.m_237110_("message.iloveyou.event.partner_surprise", first.m_5446_(), love, LoveData.maxLove()));
        return true;
    }

    private static boolean triggerFamilyTableGathering(ServerPlayer first, ServerPlayer second) {
        // Runs only when the couple, as stored from the first player's side, has a TABLE zone
        // registered; otherwise it returns false so another event is tried.
        if (!RelationshipData.hasFamilyZone(first, second.m_20148_(), FamilyHomeZone.TABLE.id())) {
            return false;
        }

        RelationshipData.setEmotion(first, second, EmotionalState.HAPPY);
        first.m_213846_(Component.m_237115_("message.iloveyou.event.family_table_gathering"));
        second.m_213846_(Component.m_237115_("message.iloveyou.event.family_table_gathering"));
        return true;
    }

    private static boolean triggerRelativeVisit(ServerPlayer first, ServerPlayer second) {
        List<RelationshipData.FamilyRelative> relatives = RelationshipData.getFamilyRelatives(first, second.m_20148_());
        if (relatives.isEmpty()) {
            return false;
        }

        // Picks one relative uniformly from the list; the empty case was already rejected above,
        // so nextInt gets a positive bound.
        RelationshipData.FamilyRelative relative = relatives.get(RANDOM.nextInt(relatives.size()));
        // Builds a translation key from the role id, for example
        // "family_role.iloveyou.grandfather".
        Component role = Component.m_237115_("family_role.iloveyou." + relative.role().id());
        first.m_213846_(Component.m_237110_("message.iloveyou.event.relative_visit", relative.name(), role));
        second.m_213846_(Component.m_237110_("message.iloveyou.event.relative_visit", relative.name(), role));
        return true;
    }

    private static boolean triggerPartnerMisses(ServerPlayer first, ServerPlayer second) {
        // The emotion is set to SAD whether or not the partners are near each other.
        RelationshipData.setEmotion(first, second, EmotionalState.SAD);
        // The "misses" text is sent when the two are in different dimensions or when the compared
        // value is over 12 squared, which is 144. Otherwise both players get the "close" text.
        if (!first.m_9236_().m_46472_().equals(second.m_9236_().m_46472_()) || first.m_20280_(second) > PARTNER_NEAR_DISTANCE * PARTNER_NEAR_DISTANCE) {
            first.m_213846_(Component.m_237110_("message.iloveyou.event.partner_misses", second.m_5446_()));
            second.m_213846_(Component.m_237110_("message.iloveyou.event.partner_misses", first.m_5446_()));
        } else {
            first.m_213846_(Component.m_237110_("message.iloveyou.event.partner_close", second.m_5446_()));
            second.m_213846_(Component.m_237110_("message.iloveyou.event.partner_close", first.m_5446_()));
        }

        return true;
    }

    private static int randomDelayDays() {
        // Adds nextInt(3) to 2, giving 2, 3 or 4 days.
        return MIN_DAYS_BETWEEN_EVENTS + RANDOM.nextInt(MAX_DAYS_BETWEEN_EVENTS - MIN_DAYS_BETWEEN_EVENTS + 1);
    }

    private static String coupleKey(UUID first, UUID second) {
        // Puts the smaller UUID first, so both argument orders produce the same key.
        return first.compareTo(second) < 0 ? first + ":" + second : second + ":" + first;
    }
}
