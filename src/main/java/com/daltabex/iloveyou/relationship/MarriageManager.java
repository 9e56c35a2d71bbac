/*
 * Runs the two-step flow by which players on a server become engaged, marry or divorce. A request
 * is first validated, then stored in a static map under the UUID of the player who must answer it,
 * and finally resolved by accept or reject. Accept removes the entry and re-checks eligibility
 * before it changes relationship status, love and ring items and syncs both clients. Entries
 * expire after 60 seconds and are purged by tick and by each new request. completeCeremonyMarriage
 * reaches the same marriage result directly, without a pending entry.
 */
package com.daltabex.iloveyou.relationship;

import com.daltabex.iloveyou.advancement.ILoveYouAdvancements;
import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.effect.ILoveYouEffects;
import com.daltabex.iloveyou.family.FamilyManager;
import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.network.RelationshipSyncPacket;
import com.daltabex.iloveyou.registry.ModItems;
import com.daltabex.iloveyou.wedding.WeddingCeremonyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class MarriageManager {
    /**
     * isValidPair uses this limit squared.
     */
    private static final double MAX_PROPOSAL_DISTANCE = 6.0;
    /**
     * Age at which a request counts as expired: a request made at t is still live at t + 60000 ms
     * and expired at t + 60001 ms, because isExpired uses a strict greater-than.
     */
    private static final long REQUEST_TIMEOUT_MILLIS = 60_000L;

    // Pending requests are keyed by the UUID of the player who has to answer them.
    private static final Map<UUID, PendingProposal> PENDING_PROPOSALS = new HashMap<>();
    /**
     * Keyed the same way as proposals, but held in a separate map, so one player can have a
     * pending proposal and a pending divorce at the same time.
     */
    private static final Map<UUID, PendingDivorce> PENDING_DIVORCES = new HashMap<>();

    /**
     * Static-only holder that is never instantiated.
     */
    private MarriageManager() {
    }

    /**
     * Both proposal kinds go through request(), where the type alone decides which checks and
     * which ring item apply.
     */
    public static void requestEngagement(ServerPlayer requester, ServerPlayer target) {
        request(requester, target, MarriageRequestType.ENGAGEMENT);
    }

    public static void requestMarriage(ServerPlayer requester, ServerPlayer target) {
        request(requester, target, MarriageRequestType.MARRIAGE);
    }

    /**
     * Follows the same steps as request(): purge, validate, refuse duplicates in both directions,
     * store, then notify. Unlike proposals, there are no dimension, distance or ring checks, and
     * no item is taken.
     */
    public static void requestDivorce(ServerPlayer requester, ServerPlayer target) {
        cleanupExpiredRequests();

        if (!canRequestDivorce(requester, target)) {
            return;
        }

        // Only one pending divorce per target: a second requester is turned away until the first
        // entry is answered or is older than 60 seconds.
        PendingDivorce existingDivorce = PENDING_DIVORCES.get(target.m_20148_());
        if (existingDivorce != null && !existingDivorce.isExpired()) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.divorce.request_pending", target.m_5446_()));
            return;
        }

        // A requester may have only one live outgoing divorce. Because the map is keyed by target,
        // this check scans every entry.
        if (hasOutgoingDivorce(requester.m_20148_())) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.divorce.outgoing_pending"));
            return;
        }

        // Keyed by the target, who must answer. The requester's UUID and the current time are
        // stored for the later lookup and for expiry.
        PENDING_DIVORCES.put(target.m_20148_(), new PendingDivorce(requester.m_20148_(), System.currentTimeMillis()));

        requester.m_213846_(Component.m_237110_("message.iloveyou.divorce.request_sent", target.m_5446_()));
        target.m_213846_(Component.m_237110_("message.iloveyou.divorce.request_received", requester.m_5446_()));
        // Clickable accept and reject buttons, separated by a space. They run the same commands as
        // the proposal buttons, and accept() tells the two apart by which map holds an entry.
        target.m_213846_(Component.m_237119_()
                .m_7220_(acceptDivorceComponent())
                .m_7220_(Component.m_237113_(" "))
                .m_7220_(rejectDivorceComponent()));
    }

    /**
     * Returns 1 on success and 0 otherwise. Proposals are checked before divorces, so when both
     * are pending the proposal is handled first.
     */
    public static int accept(ServerPlayer target) {
        // The entry is removed before any check. A failed accept (requester offline, too far,
        // missing ring) therefore discards the request, and the requester has to ask again.
        PendingProposal proposal = PENDING_PROPOSALS.remove(target.m_20148_());
        if (proposal != null && !proposal.isExpired()) {
            MinecraftServer server = target.m_20194_();
            if (server == null) {
                return 0;
            }

            // Looks up the requester by the stored UUID. A requester who is no longer in the list
            // yields null here.
            ServerPlayer requester = server.m_6846_().m_11259_(proposal.requesterId());
            if (requester == null) {
                target.m_213846_(Component.m_237115_("message.iloveyou.marriage.requester_offline"));
                return 0;
            }

            // Dimension and distance are checked again at accept time, because the players may
            // have moved during the 60-second window.
            if (!isValidPair(requester, target)) {
                return 0;
            }

            // Each accept path re-runs its own eligibility checks, since status or love can change
            // while the request waits.
            if (proposal.type() == MarriageRequestType.ENGAGEMENT) {
                return acceptEngagement(requester, target);
            }

            return acceptMarriage(requester, target);
        }

        // Reached only when no live proposal exists; an expired proposal was still removed above.
        // If a live proposal returned early, any divorce entry stays pending.
        PendingDivorce divorce = PENDING_DIVORCES.remove(target.m_20148_());
        if (divorce != null && !divorce.isExpired()) {
            MinecraftServer server = target.m_20194_();
            if (server == null) {
                return 0;
            }

            ServerPlayer requester = server.m_6846_().m_11259_(divorce.requesterId());
            if (requester == null) {
                target.m_213846_(Component.m_237115_("message.iloveyou.marriage.requester_offline"));
                return 0;
            }

            // There is no isValidPair call here, so a divorce can be accepted across any distance
            // or dimension.
            return acceptDivorce(requester, target);
        }

        target.m_213846_(Component.m_237115_("message.iloveyou.marriage.no_request"));
        return 0;
    }

    /**
     * Removes the answering player's entry and returns 1 even when the requester is offline; in
     * that case only the requester's notice is skipped. Proposals again take precedence over
     * divorces.
     */
    public static int reject(ServerPlayer target) {
        PendingProposal proposal = PENDING_PROPOSALS.remove(target.m_20148_());
        if (proposal != null && !proposal.isExpired()) {
            MinecraftServer server = target.m_20194_();
            ServerPlayer requester = server == null ? null : server.m_6846_().m_11259_(proposal.requesterId());
            if (requester != null) {
                requester.m_213846_(Component.m_237110_("message.iloveyou.marriage.rejected_sender", target.m_5446_()));
            }

            target.m_213846_(Component.m_237115_("message.iloveyou.marriage.rejected_target"));
            return 1;
        }

        PendingDivorce divorce = PENDING_DIVORCES.remove(target.m_20148_());
        if (divorce != null && !divorce.isExpired()) {
            MinecraftServer server = target.m_20194_();
            ServerPlayer requester = server == null ? null : server.m_6846_().m_11259_(divorce.requesterId());
            if (requester != null) {
                requester.m_213846_(Component.m_237110_("message.iloveyou.divorce.rejected_sender", target.m_5446_()));
            }

            target.m_213846_(Component.m_237115_("message.iloveyou.divorce.rejected_target"));
            return 1;
        }

        target.m_213846_(Component.m_237115_("message.iloveyou.marriage.no_request"));
        return 0;
    }

    /**
     * Purges expired entries from both maps. request() and requestDivorce() also purge, and accept
     * and reject test isExpired themselves, so this call only limits how long stale entries stay
     * in memory.
     */
    public static void tick() {
        cleanupExpiredRequests();
    }

    private static void cleanupExpiredRequests() {
        // removeIf on the entry set removes entries directly from the backing map.
        PENDING_PROPOSALS.entrySet().removeIf(entry -> entry.getValue().isExpired());
        PENDING_DIVORCES.entrySet().removeIf(entry -> entry.getValue().isExpired());
    }

    /**
     * Checks run in this order: pair validity, then status and love, then ring count, then
     * duplicate requests. Rings are only counted here, not taken; they are consumed when the
     * target accepts.
     */
    private static void request(ServerPlayer requester, ServerPlayer target, MarriageRequestType type) {
        cleanupExpiredRequests();

        if (!isValidPair(requester, target)) {
            return;
        }

        if (type == MarriageRequestType.ENGAGEMENT) {
            if (!canRequestEngagement(requester, target)) {
                return;
            }

            // Only the requester needs engagement rings.
            if (!hasItem(requester, ModItems.ENGAGEMENT_RING.get(), ILoveYouConfig.ENGAGEMENT_RING_COST.get())) {
                requester.m_213846_(Component.m_237115_("message.iloveyou.marriage.need_engagement_ring"));
                return;
            }
        } else {
            if (!canRequestMarriage(requester, target)) {
                return;
            }

            // Only the requester's rings are checked at request time. The target's wedding rings
            // are first required in acceptMarriage.
            if (!hasItem(requester, ModItems.WEDDING_RING.get(), ILoveYouConfig.WEDDING_RING_COST.get())) {
                requester.m_213846_(Component.m_237115_("message.iloveyou.marriage.need_wedding_ring_self"));
                return;
            }
        }

        // Any live proposal already waiting on the target blocks a new one, whatever its type or
        // sender.
        PendingProposal existingProposal = PENDING_PROPOSALS.get(target.m_20148_());
        if (existingProposal != null && !existingProposal.isExpired()) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.marriage.request_pending", target.m_5446_()));
            return;
        }

        if (hasOutgoingProposal(requester.m_20148_())) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.marriage.outgoing_pending"));
            return;
        }

        // This can only replace an absent or expired entry, since a live one returned above.
        PENDING_PROPOSALS.put(target.m_20148_(), new PendingProposal(requester.m_20148_(), type, System.currentTimeMillis()));

        // The enum name selects the message key suffix. For example, MARRIAGE gives
        // "message.iloveyou.marriage.request_sent.marriage".
        String requestType = type.name().toLowerCase(Locale.ROOT);
        requester.m_213846_(Component.m_237110_("message.iloveyou.marriage.request_sent." + requestType, target.m_5446_()));
        target.m_213846_(Component.m_237110_("message.iloveyou.marriage.request_received." + requestType, requester.m_5446_()));
        target.m_213846_(Component.m_237119_()
                .m_7220_(acceptComponent())
                .m_7220_(Component.m_237113_(" "))
                .m_7220_(rejectComponent()));
    }

    /**
     * Shared by request() and accept(). It fails on self-targeting, on differing
     * m_9236_().m_46472_() values, and on pairs beyond the distance limit. Every failure reports
     * to the requester only and returns false.
     */
    private static boolean isValidPair(ServerPlayer requester, ServerPlayer target) {
        if (requester.m_20148_().equals(target.m_20148_())) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.invalid_target"));
            return false;
        }

        if (!requester.m_9236_().m_46472_().equals(target.m_9236_().m_46472_())) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.sleep.different_dimension", target.m_5446_()));
            return false;
        }

        // Compared with 6.0 * 6.0 = 36.0 using a strict greater-than, so a value of 36.0 passes
        // and 36.5 fails.
        if (requester.m_20280_(target) > MAX_PROPOSAL_DISTANCE * MAX_PROPOSAL_DISTANCE) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.too_far", target.m_5446_()));
            return false;
        }

        return true;
    }

    /**
     * Neither player may have an active relationship with anyone, and the requester's love toward
     * the target must reach MIN_ENGAGEMENT_LOVE. acceptEngagement calls this again with the same
     * arguments.
     */
    private static boolean canRequestEngagement(ServerPlayer requester, ServerPlayer target) {
        if (RelationshipData.hasActiveRelationship(requester)) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.marriage.already_official_self"));
            return false;
        }

        if (RelationshipData.hasActiveRelationship(target)) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.marriage.already_official_target", target.m_5446_()));
            return false;
        }

        if (!hasMinimumLove(requester, target, ILoveYouConfig.MIN_ENGAGEMENT_LOVE.get(), "message.iloveyou.marriage.need_love_engagement")) {
            return false;
        }

        return true;
    }

    /**
     * Each player must be ENGAGED to the other, so a one-sided status fails. Love is read only in
     * the requester's direction.
     */
    private static boolean canRequestMarriage(ServerPlayer requester, ServerPlayer target) {
        boolean requesterEngaged = RelationshipData.getStatus(requester, target.m_20148_()) == RelationshipStatus.ENGAGED;
        boolean targetEngaged = RelationshipData.getStatus(target, requester.m_20148_()) == RelationshipStatus.ENGAGED;

        if (!requesterEngaged || !targetEngaged) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.marriage.need_engaged", target.m_5446_()));
            return false;
        }

        if (!hasMinimumLove(requester, target, ILoveYouConfig.MIN_MARRIAGE_LOVE.get(), "message.iloveyou.marriage.need_love_marriage")) {
            return false;
        }

        return true;
    }

    /**
     * Reads the requester's love toward the target. For example, 45 against a requirement of 50
     * fails and passes both numbers to the message key, while 50 passes.
     */
    private static boolean hasMinimumLove(ServerPlayer requester, ServerPlayer target, int requiredLove, String messageKey) {
        int currentLove = LoveData.get(requester, target.m_20148_());
        if (currentLove >= requiredLove) {
            return true;
        }

        requester.m_213846_(Component.m_237110_(messageKey, target.m_5446_(), currentLove, requiredLove));
        return false;
    }

    /**
     * Both players' status toward each other must report isOfficial(), and the requester's active
     * relationship must be with this target. Any single mismatch fails with not_partner.
     */
    private static boolean canRequestDivorce(ServerPlayer requester, ServerPlayer target) {
        if (requester.m_20148_().equals(target.m_20148_())) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.invalid_target"));
            return false;
        }

        RelationshipStatus requesterStatus = RelationshipData.getStatus(requester, target.m_20148_());
        RelationshipStatus targetStatus = RelationshipData.getStatus(target, requester.m_20148_());
        if (!requesterStatus.isOfficial() || !targetStatus.isOfficial()
                || !RelationshipData.activeRelationshipIsWith(requester, target.m_20148_())) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.divorce.not_partner", target.m_5446_()));
            return false;
        }

        return true;
    }

    /**
     * Scans every pending entry, because entries are keyed by target rather than requester.
     * Expired entries are ignored even before they are purged.
     */
    private static boolean hasOutgoingProposal(UUID requesterId) {
        return PENDING_PROPOSALS.values().stream()
                .anyMatch(proposal -> requesterId.equals(proposal.requesterId()) && !proposal.isExpired());
    }

    private static boolean hasOutgoingDivorce(UUID requesterId) {
        return PENDING_DIVORCES.values().stream()
                .anyMatch(divorce -> requesterId.equals(divorce.requesterId()) && !divorce.isExpired());
    }

    /**
     * Rings are consumed only after eligibility passes, and status, emotion and love change only
     * after consumption succeeds. Love rises by 20, and the returned total is what both players
     * are synced with and shown against LoveData.maxLove().
     */
    private static int acceptEngagement(ServerPlayer requester, ServerPlayer target) {
        if (!canRequestEngagement(requester, target)) {
            return 0;
        }

        if (!consumeItem(requester, ModItems.ENGAGEMENT_RING.get(), ILoveYouConfig.ENGAGEMENT_RING_COST.get())) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.marriage.need_engagement_ring"));
            target.m_213846_(Component.m_237115_("message.iloveyou.marriage.ring_missing"));
            return 0;
        }

        RelationshipData.setStatus(requester, target, RelationshipStatus.ENGAGED);
        RelationshipData.setEmotion(requester, target, EmotionalState.EXCITED);
        int love = LoveData.add(requester, target, 20);
        sync(requester, target, love, RelationshipStatus.ENGAGED);
        ILoveYouAdvancements.awardBoth(requester, target, "said_yes");

        requester.m_213846_(Component.m_237110_("message.iloveyou.marriage.engaged_sender",
                target.m_5446_(), love, LoveData.maxLove()));
        target.m_213846_(Component.m_237110_("message.iloveyou.marriage.engaged_target",
                requester.m_5446_(), love, LoveData.maxLove()));
        return 1;
    }

    /**
     * Both players must hold WEDDING_RING_COST rings before any are taken. Marriage adds 40 love,
     * broadcasts to the player list when a server is available, and then plays the effects.
     */
    private static int acceptMarriage(ServerPlayer requester, ServerPlayer target) {
        if (!canRequestMarriage(requester, target)) {
            return 0;
        }

        int weddingRingCost = ILoveYouConfig.WEDDING_RING_COST.get();
        if (!hasItem(requester, ModItems.WEDDING_RING.get(), weddingRingCost)) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.marriage.need_wedding_ring_self"));
            target.m_213846_(Component.m_237115_("message.iloveyou.marriage.ring_missing"));
            return 0;
        }

        if (!hasItem(target, ModItems.WEDDING_RING.get(), weddingRingCost)) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.marriage.need_wedding_ring_target", target.m_5446_()));
            target.m_213846_(Component.m_237115_("message.iloveyou.marriage.need_wedding_ring_self"));
            return 0;
        }

        // Short-circuit: the target's rings are consumed only if consuming the requester's rings
        // succeeded.
        if (!consumeItem(requester, ModItems.WEDDING_RING.get(), weddingRingCost)
                || !consumeItem(target, ModItems.WEDDING_RING.get(), weddingRingCost)) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.marriage.ring_missing"));
            target.m_213846_(Component.m_237115_("message.iloveyou.marriage.ring_missing"));
            return 0;
        }

        RelationshipData.setStatus(requester, target, RelationshipStatus.MARRIED);
        RelationshipData.setEmotion(requester, target, EmotionalState.EXCITED);
        int love = LoveData.add(requester, target, 40);
        sync(requester, target, love, RelationshipStatus.MARRIED);

        requester.m_213846_(Component.m_237110_("message.iloveyou.marriage.married_sender",
                target.m_5446_(), love, LoveData.maxLove()));
        target.m_213846_(Component.m_237110_("message.iloveyou.marriage.married_target",
                requester.m_5446_(), love, LoveData.maxLove()));

        MinecraftServer server = target.m_20194_();
        if (server != null) {
            server.m_6846_().m_240416_(Component.m_237110_("message.iloveyou.marriage.broadcast",
                    requester.m_5446_(), target.m_5446_()), false);
        }

        playWeddingEffects(requester, target);

        return 1;
    }

    /**
     * Ceremony path with the same checks and ring costs as acceptMarriage, but without a pending
     * request. A negative bonusLove is clamped to zero: a bonus of 15 adds 55 love, a bonus of -5
     * adds 40. The title is unlocked before love is added, and the messages show the clamped
     * bonus.
     */
    public static int completeCeremonyMarriage(ServerPlayer requester, ServerPlayer target, int bonusLove, boolean unlockCeremonyTitle) {
        if (!canRequestMarriage(requester, target)) {
            return 0;
        }

        int weddingRingCost = ILoveYouConfig.WEDDING_RING_COST.get();
        if (!hasItem(requester, ModItems.WEDDING_RING.get(), weddingRingCost)) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.marriage.need_wedding_ring_self"));
            target.m_213846_(Component.m_237115_("message.iloveyou.marriage.ring_missing"));
            return 0;
        }

        if (!hasItem(target, ModItems.WEDDING_RING.get(), weddingRingCost)) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.marriage.need_wedding_ring_target", target.m_5446_()));
            target.m_213846_(Component.m_237115_("message.iloveyou.marriage.need_wedding_ring_self"));
            return 0;
        }

        if (!consumeItem(requester, ModItems.WEDDING_RING.get(), weddingRingCost)
                || !consumeItem(target, ModItems.WEDDING_RING.get(), weddingRingCost)) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.marriage.ring_missing"));
            target.m_213846_(Component.m_237115_("message.iloveyou.marriage.ring_missing"));
            return 0;
        }

        RelationshipData.setStatus(requester, target, RelationshipStatus.MARRIED);
        RelationshipData.setEmotion(requester, target, EmotionalState.EXCITED);
        if (unlockCeremonyTitle) {
            RelationshipData.unlockCoupleTitle(requester, target, WeddingCeremonyManager.ceremonyTitleId());
        }
        int love = LoveData.add(requester, target, 40 + Math.max(0, bonusLove));
        sync(requester, target, love, RelationshipStatus.MARRIED);

        requester.m_213846_(Component.m_237110_("message.iloveyou.ceremony.married_sender",
                target.m_5446_(), love, LoveData.maxLove(), Math.max(0, bonusLove)));
        target.m_213846_(Component.m_237110_("message.iloveyou.ceremony.married_target",
                requester.m_5446_(), love, LoveData.maxLove(), Math.max(0, bonusLove)));

        MinecraftServer server = target.m_20194_();
        if (server != null) {
            server.m_6846_().m_240416_(Component.m_237110_("message.iloveyou.ceremony.broadcast",
                    requester.m_5446_(), target.m_5446_()), false);
        }

        playWeddingEffects(requester, target);
        return 1;
    }

    /**
     * Does nothing when ENABLE_WEDDING_EFFECTS is off. The effect is placed in the first player's
     * level at the midpoint of both positions: (0,64,0) and (4,64,2) give (2,64,1).
     */
    private static void playWeddingEffects(ServerPlayer first, ServerPlayer second) {
        if (!ILoveYouConfig.ENABLE_WEDDING_EFFECTS.get()) {
            return;
        }

        ServerLevel level = first.m_284548_();
        Vec3 center = first.m_20182_().m_82549_(second.m_20182_()).m_82490_(0.5D);
        ILoveYouEffects.wedding(level, center, false);
    }

    /**
     * Love is the larger of the two directions, read before anything is cleared: 70 and 55 give
     * 70, which both clients receive with status NONE. Custody is applied before
     * RelationshipData.clear and is skipped when there is no server. The sad emotion is also set
     * before the clear.
     */
    private static int acceptDivorce(ServerPlayer requester, ServerPlayer target) {
        if (!canRequestDivorce(requester, target)) {
            return 0;
        }

        int love = Math.max(LoveData.get(requester, target.m_20148_()), LoveData.get(target, requester.m_20148_()));
        MinecraftServer server = requester.m_20194_();
        if (server != null) {
            FamilyManager.applyDivorceCustody(server, requester.m_20148_(), target.m_20148_());
        }
        RelationshipData.setEmotion(requester, target, EmotionalState.SAD);
        RelationshipData.clear(requester, target);
        sync(requester, target, love, RelationshipStatus.NONE);

        requester.m_213846_(Component.m_237110_("message.iloveyou.divorce.completed_sender", target.m_5446_()));
        target.m_213846_(Component.m_237110_("message.iloveyou.divorce.completed_target", requester.m_5446_()));
        requester.m_213846_(Component.m_237115_("message.iloveyou.divorce.family_policy"));
        target.m_213846_(Component.m_237115_("message.iloveyou.divorce.family_policy"));
        return 1;
    }

    /**
     * Each player gets a packet naming the other player's UUID, with the same love, maximum love
     * and status.
     */
    private static void sync(ServerPlayer first, ServerPlayer second, int love, RelationshipStatus status) {
        ModMessages.sendTo(first, new RelationshipSyncPacket(second.m_20148_(), love, LoveData.maxLove(), status));
        ModMessages.sendTo(second, new RelationshipSyncPacket(first.m_20148_(), love, LoveData.maxLove(), status));
    }

    /**
     * Passes for a zero or negative amount, or when m_7500_() is true; otherwise it counts
     * matching items across both inventory lists.
     */
    private static boolean hasItem(ServerPlayer player, Item item, int amount) {
        return amount <= 0 || player.m_7500_() || countItem(player, item) >= amount;
    }

    /**
     * Counts first, so nothing is taken unless the full amount is present. It then shrinks
     * matching stacks in f_35974_ first and f_35976_ after: needing 3, with 2 in the first list
     * and 4 in the second, it takes 2 and then 1.
     */
    private static boolean consumeItem(ServerPlayer player, Item item, int amount) {
        if (amount <= 0 || player.m_7500_()) {
            return true;
        }

        if (countItem(player, item) < amount) {
            return false;
        }

        int remaining = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            remaining = shrinkStack(stack, item, remaining);
            if (remaining <= 0) {
                return true;
            }
        }

        for (ItemStack stack : player.m_150109_().f_35976_) {
            remaining = shrinkStack(stack, item, remaining);
            if (remaining <= 0) {
                return true;
            }
        }

        return remaining <= 0;
    }

    /**
     * Sums m_41613_ over every matching stack in f_35974_ and f_35976_. These are the same lists
     * that consumeItem shrinks, so the count and the consumption agree.
     */
    private static int countItem(ServerPlayer player, Item item) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                count += stack.m_41613_();
            }
        }

        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_150930_(item)) {
                count += stack.m_41613_();
            }
        }

        return count;
    }

    /**
     * Takes up to amount from one matching stack and returns what is still owed. For example, a
     * stack of 2 against 3 is shrunk by 2 and returns 1; a non-matching stack returns amount
     * unchanged.
     */
    private static int shrinkStack(ItemStack stack, Item item, int amount) {
        if (amount <= 0 || !stack.m_150930_(item)) {
            return amount;
        }

        int consumed = Math.min(amount, stack.m_41613_());
        stack.m_41774_(consumed);
        return amount - consumed;
    }

    /**
     * Light-purple clickable text that runs the accept command and shows hover text. Only the
     * colour and the translation keys differ from the divorce variant.
     */
    private static Component acceptComponent() {
        return Component.m_237115_("message.iloveyou.marriage.accept_click").m_130938_(style -> style
                .m_131140_(ChatFormatting.LIGHT_PURPLE)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/iloveyou relationship accept"))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237115_("message.iloveyou.marriage.accept_hover"))));
    }

    /**
     * Gray button that runs the reject command; reject() resolves whichever kind of request is
     * pending.
     */
    private static Component rejectComponent() {
        return Component.m_237115_("message.iloveyou.marriage.reject_click").m_130938_(style -> style
                .m_131140_(ChatFormatting.GRAY)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/iloveyou relationship reject"))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237115_("message.iloveyou.marriage.reject_hover"))));
    }

    /**
     * Red variant for divorces; it runs the same command as the proposal button.
     */
    private static Component acceptDivorceComponent() {
        return Component.m_237115_("message.iloveyou.divorce.accept_click").m_130938_(style -> style
                .m_131140_(ChatFormatting.RED)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/iloveyou relationship accept"))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237115_("message.iloveyou.divorce.accept_hover"))));
    }

    private static Component rejectDivorceComponent() {
        return Component.m_237115_("message.iloveyou.divorce.reject_click").m_130938_(style -> style
                .m_131140_(ChatFormatting.GRAY)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/iloveyou relationship reject"))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237115_("message.iloveyou.divorce.reject_hover"))));
    }

    /**
     * Held in PENDING_PROPOSALS under the target's UUID; type decides which accept path runs.
     */
    private record PendingProposal(UUID requesterId, MarriageRequestType type, long createdAtMillis) {
        private boolean isExpired() {
            return System.currentTimeMillis() - createdAtMillis > REQUEST_TIMEOUT_MILLIS;
        }
    }

    /**
     * Divorce entry with no type field, since a divorce has a single accept path.
     */
    private record PendingDivorce(UUID requesterId, long createdAtMillis) {
        private boolean isExpired() {
            return System.currentTimeMillis() - createdAtMillis > REQUEST_TIMEOUT_MILLIS;
        }
    }
}
