/*
 * Every 600 ticks, celebrates 30-day engagement and marriage anniversaries for couples whose
 * partners are both online. One pass of tick walks the online players and picks each couple once
 * by UUID order. It runs the engagement check for every such couple and the marriage check only
 * for married ones. A celebration stores the day it ran, so later passes that same day skip it. It
 * also records a memory, sets the emotion and awards an advancement, love, an optional gift,
 * reputation and effects. It then sends sync packets and a chat message to both partners.
 */
package com.daltabex.iloveyou.relationship;

import com.daltabex.iloveyou.advancement.ILoveYouAdvancements;
import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.effect.ILoveYouEffects;
import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.network.RelationshipSyncPacket;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class AnniversaryManager {
    /**
     * 600 ticks between passes, so a 24000-tick day gets up to 40 passes; isDue's last-celebrated
     * check keeps these from repeating a celebration.
     */
    private static final long CHECK_INTERVAL_TICKS = 600L;
    private static final long ANNIVERSARY_PERIOD_DAYS = 30L;
    /**
     * Static and shared by every call in this JVM; it starts at 0, so the first tick always runs a
     * pass.
     */
    private static long nextCheckTick;

    private AnniversaryManager() {
    }

    public static void tick(MinecraftServer server) {
        long tick = server.m_129783_().m_46467_();
        // A next check more than one interval ahead was left by an earlier world with a later clock.
        if (tick < nextCheckTick && nextCheckTick - tick <= CHECK_INTERVAL_TICKS) {
            return;
        }
        // Example: a pass at tick 1000 sets this to 1600, so calls at ticks 1001 to 1599 return
        // early and the call at 1600 runs.
        nextCheckTick = tick + CHECK_INTERVAL_TICKS;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            Optional<UUID> partnerId = RelationshipData.activePartner(player);
            // Only the partner with the smaller UUID handles the pair, so each couple is processed
            // once per pass; a player whose partner UUID equals their own is skipped too.
            if (partnerId.isEmpty() || player.m_20148_().compareTo(partnerId.get()) >= 0) {
                continue;
            }

            // An offline partner skips the couple; because isDue needs an exact multiple of 30
            // days, an anniversary day with no pass while both are online is not made up later.
            ServerPlayer partner = server.m_6846_().m_11259_(partnerId.get());
            if (partner == null) {
                continue;
            }

            // Status is read once before the engagement celebration, and the engagement check runs
            // for married couples as well.
            RelationshipStatus status = RelationshipData.getStatus(player, partner.m_20148_());
            celebrateEngagementIfDue(player, partner);
            if (status == RelationshipStatus.MARRIED) {
                celebrateMarriageIfDue(player, partner);
            }
        }
    }

    private static void celebrateEngagementIfDue(ServerPlayer first, ServerPlayer second) {
        long currentDay = currentDay(first);
        long engagementDay = RelationshipData.getEngagementDay(first, second.m_20148_());
        // The stored last engagement anniversary day blocks a second celebration by the later
        // passes on the same day.
        if (!isDue(currentDay, engagementDay, RelationshipData.getLastEngagementAnniversaryDay(first, second.m_20148_()))) {
            return;
        }

        // The day is stored before any reward is given, so it is marked as celebrated even if a
        // later step fails.
        RelationshipData.setLastEngagementAnniversaryDay(first, second, currentDay);
        RelationshipData.recordMemory(first, second, CoupleMemory.ANNIVERSARY);
        RelationshipData.setEmotion(first, second, EmotionalState.EXCITED);
        ILoveYouAdvancements.awardBoth(first, second, "anniversary");
        int loveBonus = ILoveYouConfig.ENGAGEMENT_ANNIVERSARY_LOVE_BONUS.get();
        // The new love total returned here is shown in the messages and sent in the sync packets.
        int love = LoveData.add(first, second, loveBonus);
        if (ILoveYouConfig.ENABLE_ANNIVERSARY_ITEM_REWARDS.get()) {
            giveGift(first, new ItemStack(Items.f_42208_));
            giveGift(second, new ItemStack(Items.f_42208_));
        }
        sync(first, second, love);
        FamilyReputationManager.awardAnniversary(first, second);
        ILoveYouEffects.anniversary(first, second);

        // Message arguments are the partner's name, the days since the engagement (a multiple of
        // 30), the bonus, the new total and the maximum love.
        first.m_213846_(Component.m_237110_("message.iloveyou.anniversary.engagement", second.m_5446_(), currentDay - engagementDay, loveBonus, love, LoveData.maxLove()));
        second.m_213846_(Component.m_237110_("message.iloveyou.anniversary.engagement", first.m_5446_(), currentDay - engagementDay, loveBonus, love, LoveData.maxLove()));
    }

    /**
     * Follows the engagement sequence, but uses the marriage day, its own last-celebrated day, the
     * marriage love bonus and a different gift item.
     */
    private static void celebrateMarriageIfDue(ServerPlayer first, ServerPlayer second) {
        long currentDay = currentDay(first);
        long marriageDay = RelationshipData.getMarriageDay(first, second.m_20148_());
        if (!isDue(currentDay, marriageDay, RelationshipData.getLastMarriageAnniversaryDay(first, second.m_20148_()))) {
            return;
        }

        RelationshipData.setLastMarriageAnniversaryDay(first, second, currentDay);
        RelationshipData.recordMemory(first, second, CoupleMemory.ANNIVERSARY);
        RelationshipData.setEmotion(first, second, EmotionalState.EXCITED);
        ILoveYouAdvancements.awardBoth(first, second, "anniversary");
        int loveBonus = ILoveYouConfig.MARRIAGE_ANNIVERSARY_LOVE_BONUS.get();
        int love = LoveData.add(first, second, loveBonus);
        if (ILoveYouConfig.ENABLE_ANNIVERSARY_ITEM_REWARDS.get()) {
            giveGift(first, new ItemStack(Items.f_42616_));
            giveGift(second, new ItemStack(Items.f_42616_));
        }
        sync(first, second, love);
        FamilyReputationManager.awardAnniversary(first, second);
        ILoveYouEffects.anniversary(first, second);

        first.m_213846_(Component.m_237110_("message.iloveyou.anniversary.marriage", second.m_5446_(), currentDay - marriageDay, loveBonus, love, LoveData.maxLove()));
        second.m_213846_(Component.m_237110_("message.iloveyou.anniversary.marriage", first.m_5446_(), currentDay - marriageDay, loveBonus, love, LoveData.maxLove()));
    }

    /**
     * Example: an event on day 10 is due on day 40 (elapsed 30) and day 70, but not on day 10
     * itself (elapsed 0). A negative event day is never due, and neither is a day already recorded
     * as celebrated.
     */
    private static boolean isDue(long currentDay, long eventDay, long lastCelebratedDay) {
        long elapsed = currentDay - eventDay;
        return eventDay >= 0L && elapsed > 0L && elapsed % ANNIVERSARY_PERIOD_DAYS == 0L && lastCelebratedDay != currentDay;
    }

    /**
     * Each packet names the other partner and carries the status as read from the receiving
     * player's own data.
     */
    private static void sync(ServerPlayer first, ServerPlayer second, int love) {
        ModMessages.sendTo(first, new RelationshipSyncPacket(second.m_20148_(), love, LoveData.maxLove(), RelationshipData.getStatus(first, second.m_20148_())));
        ModMessages.sendTo(second, new RelationshipSyncPacket(first.m_20148_(), love, LoveData.maxLove(), RelationshipData.getStatus(second, first.m_20148_())));
    }

    /**
     * If the first inventory call returns false, the same stack is passed to m_36176_ instead.
     */
    private static void giveGift(ServerPlayer player, ItemStack stack) {
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }

    /**
     * Divides by 24000 to get a day number; for example, 1,452,000 gives day 60. It reads the
     * player's own level, not the level tick uses.
     */
    private static long currentDay(ServerPlayer player) {
        return player.m_9236_().m_46467_() / 24000L;
    }
}
