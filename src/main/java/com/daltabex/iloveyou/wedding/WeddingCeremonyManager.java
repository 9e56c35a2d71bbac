/*
 * Runs wedding ceremonies at a wedding altar block, either between two engaged online players or
 * between a player and an engaged villager partner. Using the altar opens or reopens a pending
 * request and sends each participant a status packet. Confirming from that screen marks readiness,
 * and once every needed confirmation is in, a 10-second countdown starts. The server tick drives
 * each request through countdown announcements to a final check that completes the marriage, adds
 * bonus love for decoration, outfits and gathered relatives, and plays effects. Other players near
 * a live request can bless it toward a social badge, and all state sits in static maps keyed by an
 * order-independent couple key.
 */
package com.daltabex.iloveyou.wedding;

import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.effect.ILoveYouEffects;
import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.network.WeddingCeremonySyncPacket;
import com.daltabex.iloveyou.registry.ModItems;
import com.daltabex.iloveyou.relationship.FamilyReputationManager;
import com.daltabex.iloveyou.relationship.MarriageManager;
import com.daltabex.iloveyou.relationship.RelationshipStatus;
import com.daltabex.iloveyou.solo.SoloPartnerManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Static-only holder: the private constructor blocks instances, and every map below is shared by
 * all altars and dimensions.
 */
public final class WeddingCeremonyManager {
    /**
     * Participants must be within this distance of the altar's block centre; distances are
     * compared squared, so 8 becomes 64.
     */
    private static final double ALTAR_RADIUS = 8.0D;
    /**
     * Reach for announcements, guest counts, blessings and relatives; compared squared as 576.
     */
    private static final double GUEST_RADIUS = 24.0D;
    private static final int COUNTDOWN_SECONDS = 10;
    /**
     * 60 × 20 = 1200 ticks, the window in which a request without a running countdown must be
     * confirmed.
     */
    private static final long REQUEST_TIMEOUT_TICKS = 60L * 20L;
    /**
     * Added to love on completion: 5 for decoration, 5 for outfits and, for two players only, 3
     * for a family gathering, so a two-player ceremony gains at most 13 and a solo one at most 10.
     */
    private static final int DECORATION_LOVE_BONUS = 5;
    private static final int OUTFIT_LOVE_BONUS = 5;
    private static final int FAMILY_GATHERING_LOVE_BONUS = 3;
    /**
     * Number of the couple's relatives who must be online, in the altar's dimension and within the
     * guest radius to earn the gathering bonus.
     */
    private static final int FAMILY_GATHERING_RELATIVE_GOAL = 2;
    /**
     * Distinct blessings needed for the unforgettable-wedding badge; also sent to the client as
     * the goal.
     */
    private static final int SOCIAL_BLESSING_GOAL = 3;
    /**
     * 3600 ticks is 180 seconds at 20 per second. It is stamped when a ceremony is created and
     * blocks creating another for the same couple until then, though a live request at the same
     * altar stays usable.
     */
    private static final long CEREMONY_REOPEN_COOLDOWN_TICKS = 3600L;
    private static final String CEREMONY_TITLE_ID = "ceremony_stars";
    /**
     * Two-player requests keyed by coupleKey, so a couple holds at most one; opening at another
     * altar replaces the entry.
     */
    private static final Map<String, PendingCeremony> PENDING_CEREMONIES = new HashMap<>();
    /**
     * Player-and-villager requests, keyed by coupleKey of the player's and the villager's UUIDs.
     */
    private static final Map<String, PendingSoloCeremony> PENDING_SOLO_CEREMONIES = new HashMap<>();
    /**
     * Earliest tick at which each couple may create a new ceremony; shared by both ceremony kinds
     * and pruned only once it holds more than 256 entries.
     */
    private static final Map<String, Long> NEXT_CEREMONY_OPEN_TICK_BY_COUPLE = new HashMap<>();

    private WeddingCeremonyManager() {
    }

    /**
     * Entry point for using the altar. Order matters: a non-participant who clicks while a live
     * request sits at this altar blesses it instead of starting their own, then the solo path is
     * tried, and only then the two-player path.
     */
    public static void useAltar(ServerPlayer player, BlockPos altarPos, InteractionHand hand) {
        if (!isWeddingAltar(player.m_284548_(), altarPos)) {
            return;
        }

        // pendingCeremonyAt skips expired entries, so a stale request at this altar never turns
        // the click into a blessing.
        Optional<PendingCeremony> existingCeremony = pendingCeremonyAt(player.m_284548_(), altarPos, player.m_9236_().m_46467_());
        if (existingCeremony.isPresent() && !existingCeremony.get().isParticipant(player.m_20148_())) {
            blessCeremony(player, hand, existingCeremony.get());
            return;
        }
        Optional<PendingSoloCeremony> existingSoloCeremony = pendingSoloCeremonyAt(player.m_284548_(), altarPos, player.m_9236_().m_46467_());
        if (existingSoloCeremony.isPresent() && !existingSoloCeremony.get().isParticipant(player.m_20148_())) {
            blessSoloCeremony(player, hand, existingSoloCeremony.get());
            return;
        }

        // The villager path is tried before the two-player path. A player with an engaged villager
        // partner within 10 blocks gets the solo ceremony here when both are near the altar.
        if (tryUseSoloAltar(player, altarPos)) {
            // tryUseSoloAltar also returns true when it refused for cooldown, so the two-player
            // path is not tried then.
            return;
        }

        Optional<CeremonyContext> context = ceremonyContext(player, altarPos);
        if (context.isEmpty()) {
            return;
        }
        // The cooldown check must come before getOrCreateCeremony, because creating a ceremony
        // restamps the cooldown and announces a new opening.
        if (!canOpenNewCeremony(context.get(), player.m_9236_().m_46467_())) {
            return;
        }

        // Reuses the live request when it matches this dimension and altar; otherwise a new one is
        // created and announced.
        PendingCeremony ceremony = getOrCreateCeremony(context.get(), player.m_9236_().m_46467_());
        sendScreenToCouple(context.get(), ceremony);
    }

    /**
     * Handles the confirm action from the ceremony screen. All context and cooldown checks are
     * redone here, because the couple may have moved, gone offline or changed dimension since the
     * screen was opened.
     */
    public static void confirmFromScreen(ServerPlayer player, BlockPos altarPos) {
        if (!isWeddingAltar(player.m_284548_(), altarPos)) {
            return;
        }
        // As in useAltar, the villager path gets the first chance.
        if (tryConfirmSoloFromScreen(player, altarPos)) {
            return;
        }

        Optional<CeremonyContext> context = ceremonyContext(player, altarPos);
        if (context.isEmpty()) {
            return;
        }
        if (!canOpenNewCeremony(context.get(), player.m_9236_().m_46467_())) {
            return;
        }

        PendingCeremony ceremony = getOrCreateCeremony(context.get(), player.m_9236_().m_46467_());
        // confirm returns true only the first time this player confirms; a repeat sends no
        // messages but still refreshes both screens below.
        boolean changed = ceremony.confirm(player.m_20148_());
        if (changed) {
            player.m_213846_(Component.m_237115_("message.iloveyou.ceremony.confirmed_self"));
            // ceremonyContext builds the context with the caller as first, so second() is always
            // the other partner.
            context.get().second().m_213846_(Component.m_237110_(
                    "message.iloveyou.ceremony.confirmed_partner",
                    player.m_5446_()
            ));
        }

        // The later of the two confirmations starts the countdown; the countdownStarted check
        // stops a repeated confirm from restarting it. From here the countdown is driven by tick.
        if (ceremony.bothConfirmed() && !ceremony.countdownStarted()) {
            ceremony.startCountdown(player.m_9236_().m_46467_());
            announceToGuests(player.m_284548_(), altarPos, Component.m_237110_(
                    "message.iloveyou.ceremony.countdown_start",
                    context.get().first().m_5446_(),
                    context.get().second().m_5446_(),
                    COUNTDOWN_SECONDS
            ));
            player.m_284548_().m_5594_(null, altarPos, SoundEvents.f_144243_, SoundSource.PLAYERS, 0.9F, 1.1F);
        }
        // Sent after the countdown starts, so the packets already carry countdownStarted true and
        // 10 seconds.
        sendScreenToCouple(context.get(), ceremony);
    }

    /**
     * Returns true when the solo path owns this click, even if it only refused for cooldown; false
     * lets useAltar fall back to the two-player path.
     */
    private static boolean tryUseSoloAltar(ServerPlayer player, BlockPos altarPos) {
        Optional<SoloCeremonyContext> context = soloCeremonyContext(player, altarPos);
        if (context.isEmpty()) {
            return false;
        }
        if (!canOpenNewSoloCeremony(context.get(), player.m_9236_().m_46467_())) {
            return true;
        }
        PendingSoloCeremony ceremony = getOrCreateSoloCeremony(context.get(), player.m_9236_().m_46467_());
        // Before the countdown the screen shows the full 10 seconds; afterwards it shows the
        // seconds left.
        sendSoloScreen(
                context.get(),
                ceremony,
                ceremony.countdownStarted() ? ceremony.secondsLeft(player.m_9236_().m_46467_()) : COUNTDOWN_SECONDS
        );
        return true;
    }

    /**
     * Solo confirm: bothConfirmed() of a solo request is just the player's flag, so the player's
     * first confirmation also starts the countdown.
     */
    private static boolean tryConfirmSoloFromScreen(ServerPlayer player, BlockPos altarPos) {
        Optional<SoloCeremonyContext> context = soloCeremonyContext(player, altarPos);
        if (context.isEmpty()) {
            return false;
        }
        if (!canOpenNewSoloCeremony(context.get(), player.m_9236_().m_46467_())) {
            return true;
        }
        PendingSoloCeremony ceremony = getOrCreateSoloCeremony(context.get(), player.m_9236_().m_46467_());
        boolean changed = ceremony.confirm();
        if (changed) {
            player.m_213846_(Component.m_237115_("message.iloveyou.ceremony.confirmed_self"));
            // The player receives both the self and the partner confirmation messages, the latter
            // carrying the villager's name.
            player.m_213846_(Component.m_237110_(
                    "message.iloveyou.ceremony.confirmed_partner",
                    context.get().partner().m_5446_()
            ));
        }
        if (ceremony.bothConfirmed() && !ceremony.countdownStarted()) {
            ceremony.startCountdown(player.m_9236_().m_46467_());
            announceToGuests(player.m_284548_(), altarPos, Component.m_237110_(
                    "message.iloveyou.ceremony.countdown_start",
                    player.m_5446_(),
                    context.get().partner().m_5446_(),
                    COUNTDOWN_SECONDS
            ));
            player.m_284548_().m_5594_(null, altarPos, SoundEvents.f_144243_, SoundSource.PLAYERS, 0.9F, 1.1F);
        }
        sendSoloScreen(
                context.get(),
                ceremony,
                ceremony.countdownStarted() ? ceremony.secondsLeft(player.m_9236_().m_46467_()) : COUNTDOWN_SECONDS
        );
        return true;
    }

    private static Optional<SoloCeremonyContext> soloCeremonyContext(ServerPlayer player, BlockPos altarPos) {
        // Looks for a villager engaged to this player; the 10.0 radius is separate from
        // ALTAR_RADIUS.
        Optional<Villager> partner = SoloPartnerManager.nearestPartnerWithStatus(player, 10.0D, RelationshipStatus.ENGAGED);
        if (partner.isEmpty()) {
            // Silent: the two-player path that follows reports the problem once.
            return Optional.empty();
        }
        // When a villager is found but either one is too far from the altar, this message is sent
        // and empty is returned, so useAltar still goes on to the two-player path afterwards.
        if (!isNearAltar(player, altarPos) || !isNearAltar(partner.get(), altarPos)) {
            player.m_213846_(Component.m_237110_("message.iloveyou.ceremony.partner_near_altar", partner.get().m_5446_()));
            return Optional.empty();
        }
        return Optional.of(new SoloCeremonyContext(player, partner.get(), player.m_284548_(), altarPos.m_7949_()));
    }

    /**
     * Checks in order: an active engaged partner, a server, the partner online, the same
     * dimension, and both near the altar. The first failure messages only the caller and stops.
     */
    private static Optional<CeremonyContext> ceremonyContext(ServerPlayer player, BlockPos altarPos) {
        Optional<UUID> partnerId = RelationshipData.activePartner(player);
        if (partnerId.isEmpty() || RelationshipData.getStatus(player, partnerId.get()) != RelationshipStatus.ENGAGED) {
            player.m_213846_(Component.m_237115_("message.iloveyou.ceremony.need_engaged"));
            return Optional.empty();
        }

        var server = player.m_20194_();
        if (server == null) {
            return Optional.empty();
        }
        ServerPlayer partner = server.m_6846_().m_11259_(partnerId.get());
        if (partner == null) {
            player.m_213846_(Component.m_237115_("message.iloveyou.family.partner_offline"));
            return Optional.empty();
        }
        if (!player.m_9236_().m_46472_().equals(partner.m_9236_().m_46472_())) {
            player.m_213846_(Component.m_237110_("message.iloveyou.sleep.different_dimension", partner.m_5446_()));
            return Optional.empty();
        }
        if (!isNearAltar(player, altarPos) || !isNearAltar(partner, altarPos)) {
            player.m_213846_(Component.m_237110_("message.iloveyou.ceremony.partner_near_altar", partner.m_5446_()));
            return Optional.empty();
        }

        // The caller becomes first, so first and second depend on who clicked; coupleKey sorts the
        // UUIDs, so the map key is the same either way.
        return Optional.of(new CeremonyContext(player, partner, player.m_284548_(), altarPos.m_7949_()));
    }

    /**
     * Creating a ceremony stamps the reopen cooldown and announces the opening to everyone within
     * the guest radius; reusing one does neither.
     */
    private static PendingCeremony getOrCreateCeremony(CeremonyContext context, long now) {
        ServerPlayer first = context.first();
        ServerPlayer second = context.second();
        String key = coupleKey(first.m_20148_(), second.m_20148_());
        PendingCeremony ceremony = PENDING_CEREMONIES.get(key);
        // A replaced request loses its confirmations and blessings, since those live only in the
        // old object.
        if (ceremony == null || ceremony.isExpired(now) || !ceremony.matches(context.level().m_46472_(), context.altarPos())) {
            ceremony = new PendingCeremony(first.m_20148_(), second.m_20148_(), context.level().m_46472_(), context.altarPos(), now);
            PENDING_CEREMONIES.put(key, ceremony);
            NEXT_CEREMONY_OPEN_TICK_BY_COUPLE.put(key, now + CEREMONY_REOPEN_COOLDOWN_TICKS);
            announceToGuests(context.level(), context.altarPos(), Component.m_237110_(
                    "message.iloveyou.ceremony.opened",
                    first.m_5446_(),
                    second.m_5446_()
            ));
        }
        return ceremony;
    }

    /**
     * A live request at the same altar always passes, so the couple can reopen the screen and
     * confirm during the cooldown. Otherwise the stored tick decides, and a couple with no entry
     * defaults to 0 and passes.
     */
    private static boolean canOpenNewCeremony(CeremonyContext context, long now) {
        String key = coupleKey(context.first().m_20148_(), context.second().m_20148_());
        PendingCeremony existing = PENDING_CEREMONIES.get(key);
        if (existing != null && !existing.isExpired(now) && existing.matches(context.level().m_46472_(), context.altarPos())) {
            return true;
        }
        // Pruning removes only entries whose tick has passed, which would pass the check anyway,
        // so the lookup result is unchanged.
        pruneCeremonyCooldowns(now);
        long nextTick = NEXT_CEREMONY_OPEN_TICK_BY_COUPLE.getOrDefault(key, 0L);
        if (now >= nextTick) {
            return true;
        }
        // Remaining ticks rounded up to whole seconds
        long seconds = Math.max(1L, (nextTick - now + 19L) / 20L);
        // Both partners are told; with the full 3600 ticks left this shows (3600 + 19) / 20 = 180
        // seconds.
        context.first().m_213846_(Component.m_237110_("message.iloveyou.ceremony.cooldown", seconds));
        context.second().m_213846_(Component.m_237110_("message.iloveyou.ceremony.cooldown", seconds));
        return false;
    }

    /**
     * Same create-or-reuse rules as getOrCreateCeremony, keyed by the player and villager UUIDs,
     * and it writes to the same cooldown map.
     */
    private static PendingSoloCeremony getOrCreateSoloCeremony(SoloCeremonyContext context, long now) {
        String key = coupleKey(context.player().m_20148_(), context.partner().m_20148_());
        PendingSoloCeremony ceremony = PENDING_SOLO_CEREMONIES.get(key);
        if (ceremony == null || ceremony.isExpired(now) || !ceremony.matches(context.level().m_46472_(), context.altarPos())) {
            ceremony = new PendingSoloCeremony(
                    context.player().m_20148_(),
                    context.partner().m_20148_(),
                    context.level().m_46472_(),
                    context.altarPos(),
                    now
            );
            PENDING_SOLO_CEREMONIES.put(key, ceremony);
            NEXT_CEREMONY_OPEN_TICK_BY_COUPLE.put(key, now + CEREMONY_REOPEN_COOLDOWN_TICKS);
            announceToGuests(context.level(), context.altarPos(), Component.m_237110_(
                    "message.iloveyou.ceremony.opened",
                    context.player().m_5446_(),
                    context.partner().m_5446_()
            ));
        }
        return ceremony;
    }

    /**
     * Same rules as canOpenNewCeremony, but only the player is messaged.
     */
    private static boolean canOpenNewSoloCeremony(SoloCeremonyContext context, long now) {
        String key = coupleKey(context.player().m_20148_(), context.partner().m_20148_());
        PendingSoloCeremony existing = PENDING_SOLO_CEREMONIES.get(key);
        if (existing != null && !existing.isExpired(now) && existing.matches(context.level().m_46472_(), context.altarPos())) {
            return true;
        }
        pruneCeremonyCooldowns(now);
        long nextTick = NEXT_CEREMONY_OPEN_TICK_BY_COUPLE.getOrDefault(key, 0L);
        if (now >= nextTick) {
            return true;
        }
        // For example, 1 tick left gives (1 + 19) / 20 = 1 second and 21 ticks give 2; Math.max
        // keeps the shown value at least 1.
        long seconds = Math.max(1L, (nextTick - now + 19L) / 20L);
        context.player().m_213846_(Component.m_237110_("message.iloveyou.ceremony.cooldown", seconds));
        return false;
    }

    /**
     * Runs only once the map exceeds 256 entries and then drops every entry already due, so the
     * map grows only with couples still on cooldown.
     */
    private static void pruneCeremonyCooldowns(long currentTick) {
        if (NEXT_CEREMONY_OPEN_TICK_BY_COUPLE.size() > 256) {
            NEXT_CEREMONY_OPEN_TICK_BY_COUPLE.entrySet().removeIf(entry -> entry.getValue() <= currentTick);
        }
    }

    /**
     * Advances every pending request, removing each entry whose tick method returns true. The
     * early return skips reading the time when nothing is pending.
     */
    public static void tick(MinecraftServer server) {
        if (PENDING_CEREMONIES.isEmpty()
                && PENDING_SOLO_CEREMONIES.isEmpty()) {
            return;
        }
        // One level's time is read once and compared with every request's ticks, whatever
        // dimension its altar is in.
        long now = server.m_129783_().m_46467_();
        PENDING_CEREMONIES.entrySet().removeIf(entry -> tickCeremony(server, entry.getValue(), now));
        PENDING_SOLO_CEREMONIES.entrySet().removeIf(entry -> tickSoloCeremony(server, entry.getValue(), now));
    }

    /**
     * Returns true to drop the request: when expired, when its level is not found, when the altar
     * is gone, or when the countdown reaches zero, whether or not finish succeeds. Returns false
     * while it waits for confirmation or counts down.
     */
    private static boolean tickCeremony(MinecraftServer server, PendingCeremony ceremony, long now) {
        if (ceremony.isExpired(now)) {
            ServerLevel level = server.m_129880_(ceremony.dimension);
            if (level != null) {
                // Expiry is announced only if the level is found; the entry is dropped either way.
                announceToGuests(level, ceremony.altarPos, Component.m_237115_("message.iloveyou.ceremony.expired"));
            }
            return true;
        }

        // Unconfirmed requests wait here until they expire, with no altar or distance checks.
        if (!ceremony.countdownStarted()) {
            return false;
        }

        ServerLevel level = server.m_129880_(ceremony.dimension);
        if (level == null) {
            return true;
        }
        // The altar is checked on every countdown tick, so breaking it cancels the ceremony at
        // once.
        if (!isWeddingAltar(level, ceremony.altarPos)) {
            announceToGuests(level, ceremony.altarPos, Component.m_237115_("message.iloveyou.ceremony.cancelled_altar_missing"));
            return true;
        }

        // Example: countdown started at tick 1000; at 1000 it is 10, at 1100 it is 5, at 1199 it
        // is 1, and at 1200 it reaches 0 and finish runs.
        int secondsLeft = ceremony.secondsLeft(now);
        // lastAnnouncedSecond stops a second from being announced on each of its 20 ticks; only
        // 10, 5, 3, 2 and 1 are announced, each with particles above the altar and refreshed
        // screens.
        if (secondsLeft > 0 && secondsLeft != ceremony.lastAnnouncedSecond() && shouldAnnounceSecond(secondsLeft)) {
            ceremony.setLastAnnouncedSecond(secondsLeft);
            announceToGuests(level, ceremony.altarPos, Component.m_237110_("message.iloveyou.ceremony.countdown", secondsLeft));
            level.m_8767_(
                    ParticleTypes.f_123750_,
                    ceremony.altarPos.m_123341_() + 0.5D,
                    ceremony.altarPos.m_123342_() + 1.2D,
                    ceremony.altarPos.m_123343_() + 0.5D,
                    6,
                    0.6D,
                    0.4D,
                    0.6D,
                    0.03D
            );
            sendScreenToCouple(server, ceremony, secondsLeft);
        }

        // At zero the ceremony finishes and the entry is removed, whatever finish decides, so a
        // cancelled finish means starting over under the cooldown.
        if (secondsLeft > 0) {
            return false;
        }

        finish(server, ceremony);
        return true;
    }

    /**
     * Mirror of tickCeremony for player-and-villager requests, ending in finishSolo.
     */
    private static boolean tickSoloCeremony(MinecraftServer server, PendingSoloCeremony ceremony, long now) {
        if (ceremony.isExpired(now)) {
            ServerLevel level = server.m_129880_(ceremony.dimension);
            if (level != null) {
                announceToGuests(level, ceremony.altarPos, Component.m_237115_("message.iloveyou.ceremony.expired"));
            }
            return true;
        }
        if (!ceremony.countdownStarted()) {
            return false;
        }

        ServerLevel level = server.m_129880_(ceremony.dimension);
        if (level == null) {
            return true;
        }
        if (!isWeddingAltar(level, ceremony.altarPos)) {
            announceToGuests(level, ceremony.altarPos, Component.m_237115_("message.iloveyou.ceremony.cancelled_altar_missing"));
            return true;
        }

        int secondsLeft = ceremony.secondsLeft(now);
        if (secondsLeft > 0 && secondsLeft != ceremony.lastAnnouncedSecond() && shouldAnnounceSecond(secondsLeft)) {
            ceremony.setLastAnnouncedSecond(secondsLeft);
            announceToGuests(level, ceremony.altarPos, Component.m_237110_("message.iloveyou.ceremony.countdown", secondsLeft));
            level.m_8767_(
                    ParticleTypes.f_123750_,
                    ceremony.altarPos.m_123341_() + 0.5D,
                    ceremony.altarPos.m_123342_() + 1.2D,
                    ceremony.altarPos.m_123343_() + 0.5D,
                    6,
                    0.6D,
                    0.4D,
                    0.6D,
                    0.03D
            );
            sendSoloScreen(server, ceremony, secondsLeft);
        }

        if (secondsLeft > 0) {
            return false;
        }

        finishSolo(server, ceremony);
        return true;
    }

    /**
     * Repeats the checks at zero: level, altar, both players online and both near the altar. Each
     * failure except a missing level announces a cancellation, and the caller drops the request
     * either way.
     */
    private static void finish(MinecraftServer server, PendingCeremony ceremony) {
        ServerLevel level = server.m_129880_(ceremony.dimension);
        if (level == null) {
            return;
        }
        if (!isWeddingAltar(level, ceremony.altarPos)) {
            announceToGuests(level, ceremony.altarPos, Component.m_237115_("message.iloveyou.ceremony.cancelled_altar_missing"));
            return;
        }

        ServerPlayer first = server.m_6846_().m_11259_(ceremony.firstId);
        ServerPlayer second = server.m_6846_().m_11259_(ceremony.secondId);
        if (first == null || second == null) {
            announceToGuests(level, ceremony.altarPos, Component.m_237115_("message.iloveyou.ceremony.cancelled_offline"));
            return;
        }
        if (!isNearAltar(first, ceremony.altarPos) || !isNearAltar(second, ceremony.altarPos)) {
            announceToGuests(level, ceremony.altarPos, Component.m_237115_("message.iloveyou.ceremony.cancelled_distance"));
            return;
        }

        // Example: a decorated altar, only one partner dressed and three relatives nearby give 5 +
        // 0 + 3 = 8 bonus love.
        boolean decorated = hasCeremonyDecoration(level, ceremony.altarPos);
        // The outfit bonus needs both partners dressed; one dressed partner adds nothing.
        boolean dressed = isWearingWeddingOutfit(first) && isWearingWeddingOutfit(second);
        int relativesNearby = nearbyFamilyRelativeCount(level, ceremony.altarPos, first, second);
        boolean familyGathering = relativesNearby >= FAMILY_GATHERING_RELATIVE_GOAL;
        int bonusLove = (decorated ? DECORATION_LOVE_BONUS : 0) + (dressed ? OUTFIT_LOVE_BONUS : 0) + (familyGathering ? FAMILY_GATHERING_LOVE_BONUS : 0);
        // A result of zero or less ends here with no bonus messages and no effects.
        int result = MarriageManager.completeCeremonyMarriage(first, second, bonusLove, dressed);
        if (result <= 0) {
            return;
        }

        // Blessings are counted as they stand at completion; three distinct guests meet the goal
        // and trigger the reputation award for the couple.
        if (ceremony.blessingCount() >= SOCIAL_BLESSING_GOAL) {
            FamilyReputationManager.awardUnforgettableWedding(first, second);
            announceToGuests(level, ceremony.altarPos, Component.m_237110_(
                    "message.iloveyou.ceremony.social_badge",
                    Component.m_237115_("reputation_badge.iloveyou.unforgettable_wedding"),
                    ceremony.blessingCount()
            ));
        }
        if (decorated) {
            announceToGuests(level, ceremony.altarPos, Component.m_237110_("message.iloveyou.ceremony.decorated_bonus", DECORATION_LOVE_BONUS));
        }
        if (dressed) {
            announceToGuests(level, ceremony.altarPos, Component.m_237110_(
                    "message.iloveyou.ceremony.outfit_bonus",
                    OUTFIT_LOVE_BONUS,
                    Component.m_237115_("title.iloveyou.ceremony_stars")
            ));
        }
        if (familyGathering) {
            announceToGuests(level, ceremony.altarPos, Component.m_237110_("message.iloveyou.ceremony.family_gathering_bonus", relativesNearby, FAMILY_GATHERING_LOVE_BONUS));
        }
        // Effects come last, after all announcements, and are stronger only through the decorated
        // flag.
        celebrationEffects(level, ceremony.altarPos, decorated);
    }

    /**
     * The villager is looked up by UUID only in the ceremony's level and must still be a Villager
     * owned by this player; otherwise the ceremony is cancelled with the offline message.
     */
    private static void finishSolo(MinecraftServer server, PendingSoloCeremony ceremony) {
        ServerLevel level = server.m_129880_(ceremony.dimension);
        if (level == null) {
            return;
        }
        if (!isWeddingAltar(level, ceremony.altarPos)) {
            announceToGuests(level, ceremony.altarPos, Component.m_237115_("message.iloveyou.ceremony.cancelled_altar_missing"));
            return;
        }

        ServerPlayer player = server.m_6846_().m_11259_(ceremony.playerId);
        Entity entity = level.m_8791_(ceremony.partnerId);
        if (player == null || !(entity instanceof Villager partner) || !SoloPartnerManager.isOwnedBy(partner, player)) {
            announceToGuests(level, ceremony.altarPos, Component.m_237115_("message.iloveyou.ceremony.cancelled_offline"));
            return;
        }
        if (!isNearAltar(player, ceremony.altarPos) || !isNearAltar(partner, ceremony.altarPos)) {
            announceToGuests(level, ceremony.altarPos, Component.m_237115_("message.iloveyou.ceremony.cancelled_distance"));
            return;
        }

        boolean decorated = hasCeremonyDecoration(level, ceremony.altarPos);
        // Only the player's outfit counts and there is no gathering bonus, so the solo maximum is
        // 10.
        boolean dressed = isWearingWeddingOutfit(player);
        int bonusLove = (decorated ? DECORATION_LOVE_BONUS : 0) + (dressed ? OUTFIT_LOVE_BONUS : 0);
        int result = SoloPartnerManager.completeCeremonyMarriage(player, partner, bonusLove);
        if (result <= 0) {
            return;
        }

        // On this path the badge message is announced but no reputation call is made.
        if (ceremony.blessingCount() >= SOCIAL_BLESSING_GOAL) {
            announceToGuests(level, ceremony.altarPos, Component.m_237110_(
                    "message.iloveyou.ceremony.social_badge",
                    Component.m_237115_("reputation_badge.iloveyou.unforgettable_wedding"),
                    ceremony.blessingCount()
            ));
        }
        if (decorated) {
            announceToGuests(level, ceremony.altarPos, Component.m_237110_("message.iloveyou.ceremony.decorated_bonus", DECORATION_LOVE_BONUS));
        }
        if (dressed) {
            announceToGuests(level, ceremony.altarPos, Component.m_237110_(
                    "message.iloveyou.ceremony.outfit_bonus",
                    OUTFIT_LOVE_BONUS,
                    Component.m_237115_("title.iloveyou.ceremony_stars")
            ));
        }
        // Announces the couple by name after the bonus lines.
        announceToGuests(level, ceremony.altarPos, Component.m_237110_(
                "message.iloveyou.ceremony.broadcast",
                player.m_5446_(),
                partner.m_5446_()
        ));
        celebrationEffects(level, ceremony.altarPos, decorated);
    }

    public static String ceremonyTitleId() {
        return CEREMONY_TITLE_ID;
    }

    /**
     * Seconds 10, 5, 3, 2 and 1 are announced; the rest pass silently.
     */
    private static boolean shouldAnnounceSecond(int secondsLeft) {
        return secondsLeft == COUNTDOWN_SECONDS || secondsLeft == 5 || secondsLeft == 3 || secondsLeft == 2 || secondsLeft == 1;
    }

    /**
     * Two position checks on the level must pass before the block state is read, and then the
     * block at altarPos must be the wedding altar.
     */
    private static boolean isWeddingAltar(ServerLevel level, BlockPos altarPos) {
        return level.m_46739_(altarPos) && level.m_46805_(altarPos)
                && level.m_8055_(altarPos).m_60713_(ModItems.WEDDING_ALTAR.get());
    }

    /**
     * Measured to the block centre (+0.5 on each axis) and compared with 8 × 8 = 64.
     */
    private static boolean isNearAltar(ServerPlayer player, BlockPos altarPos) {
        return player.m_20275_(altarPos.m_123341_() + 0.5D, altarPos.m_123342_() + 0.5D, altarPos.m_123343_() + 0.5D) <= ALTAR_RADIUS * ALTAR_RADIUS;
    }

    /**
     * Same test for a villager.
     */
    private static boolean isNearAltar(Villager villager, BlockPos altarPos) {
        return villager.m_20275_(altarPos.m_123341_() + 0.5D, altarPos.m_123342_() + 0.5D, altarPos.m_123343_() + 0.5D) <= ALTAR_RADIUS * ALTAR_RADIUS;
    }

    /**
     * Scans an 11 × 5 × 11 box of 605 positions, from one below to three above the altar, and
     * returns true as soon as both a floral arch and a wedding carpet have been seen anywhere in
     * it, not necessarily side by side.
     */
    private static boolean hasCeremonyDecoration(ServerLevel level, BlockPos altarPos) {
        boolean hasArch = false;
        boolean hasCarpet = false;
        for (BlockPos pos : BlockPos.m_121940_(altarPos.m_7918_(-5, -1, -5), altarPos.m_7918_(5, 3, 5))) {
            var block = level.m_8055_(pos).m_60734_();
            if (block == ModItems.FLORAL_ARCH.get()) {
                hasArch = true;
            }
            if (block == ModItems.WEDDING_CARPET.get()) {
                hasCarpet = true;
            }
            if (hasArch && hasCarpet) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the chest slot is checked; any one of four items counts.
     */
    private static boolean isWearingWeddingOutfit(ServerPlayer player) {
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        return chest.m_150930_(ModItems.WEDDING_SUIT.get())
                || chest.m_150930_(ModItems.WEDDING_DRESS.get())
                || chest.m_150930_(ModItems.WEDDING_GUEST_DRESS.get())
                || chest.m_150930_(ModItems.ELEGANT_WEDDING_OUTFIT.get());
    }

    /**
     * Sends to every player in this level within the guest radius of the altar centre, including
     * the couple themselves.
     */
    private static void announceToGuests(ServerLevel level, BlockPos altarPos, Component message) {
        for (ServerPlayer player : level.m_8795_(candidate -> candidate.m_20275_(
                altarPos.m_123341_() + 0.5D,
                altarPos.m_123342_() + 0.5D,
                altarPos.m_123343_() + 0.5D
        ) <= GUEST_RADIUS * GUEST_RADIUS)) {
            player.m_213846_(message);
        }
    }

    /**
     * Returns the first non-expired request at this dimension and altar, in the HashMap's
     * iteration order.
     */
    private static Optional<PendingCeremony> pendingCeremonyAt(ServerLevel level, BlockPos altarPos, long now) {
        return PENDING_CEREMONIES.values().stream()
                .filter(ceremony -> !ceremony.isExpired(now))
                .filter(ceremony -> ceremony.matches(level.m_46472_(), altarPos))
                .findFirst();
    }

    private static Optional<PendingSoloCeremony> pendingSoloCeremonyAt(ServerLevel level, BlockPos altarPos, long now) {
        return PENDING_SOLO_CEREMONIES.values().stream()
                .filter(ceremony -> !ceremony.isExpired(now))
                .filter(ceremony -> ceremony.matches(level.m_46472_(), altarPos))
                .findFirst();
    }

    /**
     * A non-participant adds one blessing. Distance is checked first and duplicates are refused by
     * UUID before anything is consumed, so a repeat blessing costs no item.
     */
    private static void blessCeremony(ServerPlayer guest, InteractionHand hand, PendingCeremony ceremony) {
        if (guest.m_20275_(ceremony.altarPos.m_123341_() + 0.5D, ceremony.altarPos.m_123342_() + 0.5D, ceremony.altarPos.m_123343_() + 0.5D) > GUEST_RADIUS * GUEST_RADIUS) {
            guest.m_213846_(Component.m_237115_("message.iloveyou.ceremony.blessing_too_far"));
            return;
        }
        if (!ceremony.addBlessing(guest.m_20148_())) {
            guest.m_213846_(Component.m_237115_("message.iloveyou.ceremony.blessing_already"));
            return;
        }

        ItemStack stack = guest.m_21120_(hand);
        boolean floral = isBlessingFlower(stack);
        // One item is taken from the hand unless that abilities flag is set; a non-flower blessing
        // counts as applause and uses nothing.
        if (floral && !guest.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        ServerLevel level = guest.m_284548_();
        // A guest who is one of the couple's relatives is named by the key "family_role.iloveyou."
        // plus their role id; anyone else by the generic guest role.
        Component role = familyRoleForGuest(guest, ceremony)
                .map(roleId -> Component.m_237115_("family_role.iloveyou." + roleId))
                .orElse(Component.m_237115_("message.iloveyou.ceremony.guest_role"));
        // blessingCount already includes this blessing, so the first guest sees 1 of 3.
        Component message = Component.m_237110_(
                floral ? "message.iloveyou.ceremony.blessing_flower" : "message.iloveyou.ceremony.blessing_applause",
                guest.m_5446_(),
                role,
                ceremony.blessingCount(),
                SOCIAL_BLESSING_GOAL
        );
        announceToGuests(level, ceremony.altarPos, message);
        level.m_5594_(
                null,
                ceremony.altarPos,
                floral ? SoundEvents.f_144243_ : SoundEvents.f_12211_.m_203334_(),
                SoundSource.PLAYERS,
                0.8F,
                floral ? 1.35F : 1.0F
        );
        level.m_8767_(
                floral ? ParticleTypes.f_123750_ : ParticleTypes.f_123748_,
                guest.m_20185_(),
                guest.m_20186_() + 1.0D,
                guest.m_20189_(),
                8,
                0.35D,
                0.35D,
                0.35D,
                0.03D
        );
        // Refreshes both partners' screens with the new count; before the countdown the seconds
        // shown are 10.
        sendScreenToCouple(guest.m_20194_(), ceremony, ceremony.countdownStarted() ? ceremony.secondsLeft(level.m_46467_()) : COUNTDOWN_SECONDS);
    }

    /**
     * Same as blessCeremony for a solo request, except every blesser is shown with the generic
     * guest role and no relative lookup is made.
     */
    private static void blessSoloCeremony(ServerPlayer guest, InteractionHand hand, PendingSoloCeremony ceremony) {
        if (guest.m_20275_(ceremony.altarPos.m_123341_() + 0.5D, ceremony.altarPos.m_123342_() + 0.5D, ceremony.altarPos.m_123343_() + 0.5D) > GUEST_RADIUS * GUEST_RADIUS) {
            guest.m_213846_(Component.m_237115_("message.iloveyou.ceremony.blessing_too_far"));
            return;
        }
        // addBlessing here also refuses the ceremony's player.
        if (!ceremony.addBlessing(guest.m_20148_())) {
            guest.m_213846_(Component.m_237115_("message.iloveyou.ceremony.blessing_already"));
            return;
        }

        ItemStack stack = guest.m_21120_(hand);
        boolean floral = isBlessingFlower(stack);
        if (floral && !guest.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        ServerLevel level = guest.m_284548_();
        Component message = Component.m_237110_(
                floral ? "message.iloveyou.ceremony.blessing_flower" : "message.iloveyou.ceremony.blessing_applause",
                guest.m_5446_(),
                Component.m_237115_("message.iloveyou.ceremony.guest_role"),
                ceremony.blessingCount(),
                SOCIAL_BLESSING_GOAL
        );
        announceToGuests(level, ceremony.altarPos, message);
        level.m_5594_(
                null,
                ceremony.altarPos,
                floral ? SoundEvents.f_144243_ : SoundEvents.f_12211_.m_203334_(),
                SoundSource.PLAYERS,
                0.8F,
                floral ? 1.35F : 1.0F
        );
        level.m_8767_(
                floral ? ParticleTypes.f_123750_ : ParticleTypes.f_123748_,
                guest.m_20185_(),
                guest.m_20186_() + 1.0D,
                guest.m_20189_(),
                8,
                0.35D,
                0.35D,
                0.35D,
                0.03D
        );
        sendSoloScreen(guest.m_20194_(), ceremony, ceremony.countdownStarted() ? ceremony.secondsLeft(level.m_46467_()) : COUNTDOWN_SECONDS);
    }

    /**
     * A wedding bouquet or any item in the given item tag counts as a flower.
     */
    private static boolean isBlessingFlower(ItemStack stack) {
        return stack.m_150930_(ModItems.WEDDING_BOUQUET.get()) || stack.m_204117_(ItemTags.f_13149_);
    }

    /**
     * Seconds are computed once, and each partner gets a packet with themselves as viewer.
     */
    private static void sendScreenToCouple(CeremonyContext context, PendingCeremony ceremony) {
        int secondsLeft = ceremony.countdownStarted() ? ceremony.secondsLeft(context.level().m_46467_()) : COUNTDOWN_SECONDS;
        sendScreen(context.first(), context.second(), context.level(), ceremony, secondsLeft);
        sendScreen(context.second(), context.first(), context.level(), ceremony, secondsLeft);
    }

    /**
     * Used from tick and from blessings; nothing is sent unless the level and both partners are
     * found.
     */
    private static void sendScreenToCouple(MinecraftServer server, PendingCeremony ceremony, int secondsLeft) {
        ServerLevel level = server.m_129880_(ceremony.dimension);
        ServerPlayer first = server.m_6846_().m_11259_(ceremony.firstId);
        ServerPlayer second = server.m_6846_().m_11259_(ceremony.secondId);
        if (level == null || first == null || second == null) {
            return;
        }
        sendScreen(first, second, level, ceremony, secondsLeft);
        sendScreen(second, first, level, ceremony, secondsLeft);
    }

    /**
     * Builds one viewer's packet. The shown outfit bonus needs both dressed, and the total covers
     * only decoration and outfit, not the family gathering bonus; for example, a decorated altar
     * with both dressed shows 10.
     */
    private static void sendScreen(ServerPlayer viewer, ServerPlayer partner, ServerLevel level, PendingCeremony ceremony, int secondsLeft) {
        boolean decorated = hasCeremonyDecoration(level, ceremony.altarPos);
        boolean viewerDressed = isWearingWeddingOutfit(viewer);
        boolean partnerDressed = isWearingWeddingOutfit(partner);
        int decorationBonus = decorated ? DECORATION_LOVE_BONUS : 0;
        int outfitBonus = viewerDressed && partnerDressed ? OUTFIT_LOVE_BONUS : 0;
        ModMessages.sendTo(viewer, new WeddingCeremonySyncPacket(
                ceremony.altarPos,
                viewer.m_5446_().getString(),
                partner.m_5446_().getString(),
                ceremony.isConfirmed(viewer.m_20148_()),
                ceremony.isConfirmed(partner.m_20148_()),
                guestCount(level, ceremony.altarPos, ceremony.firstId, ceremony.secondId),
                ceremony.blessingCount(),
                SOCIAL_BLESSING_GOAL,
                ceremony.blessingCount() >= SOCIAL_BLESSING_GOAL,
                decorated,
                viewerDressed,
                partnerDressed,
                decorationBonus,
                outfitBonus,
                decorationBonus + outfitBonus,
                ceremony.countdownStarted(),
                secondsLeft
        ));
    }

    private static void sendSoloScreen(SoloCeremonyContext context, PendingSoloCeremony ceremony, int secondsLeft) {
        sendSoloScreen(context.player(), context.partner(), context.level(), ceremony, secondsLeft);
    }

    /**
     * Nothing is sent if the player is offline, or if the villager is not found in this level or
     * no longer owned by the player.
     */
    private static void sendSoloScreen(MinecraftServer server, PendingSoloCeremony ceremony, int secondsLeft) {
        ServerLevel level = server.m_129880_(ceremony.dimension);
        ServerPlayer player = server.m_6846_().m_11259_(ceremony.playerId);
        if (level == null || player == null) {
            return;
        }
        Entity entity = level.m_8791_(ceremony.partnerId);
        if (entity instanceof Villager partner && SoloPartnerManager.isOwnedBy(partner, player)) {
            sendSoloScreen(player, partner, level, ceremony, secondsLeft);
        }
    }

    /**
     * The villager's confirmation and outfit are always sent as true, so only the player's status
     * can appear open.
     */
    private static void sendSoloScreen(ServerPlayer viewer, Villager partner, ServerLevel level, PendingSoloCeremony ceremony, int secondsLeft) {
        boolean decorated = hasCeremonyDecoration(level, ceremony.altarPos);
        boolean viewerDressed = isWearingWeddingOutfit(viewer);
        int decorationBonus = decorated ? DECORATION_LOVE_BONUS : 0;
        int outfitBonus = viewerDressed ? OUTFIT_LOVE_BONUS : 0;
        ModMessages.sendTo(viewer, new WeddingCeremonySyncPacket(
                ceremony.altarPos,
                viewer.m_5446_().getString(),
                partner.m_5446_().getString(),
                ceremony.confirmedPlayer,
                true,
                guestCount(level, ceremony.altarPos, ceremony.playerId, ceremony.partnerId),
                ceremony.blessingCount(),
                SOCIAL_BLESSING_GOAL,
                ceremony.blessingCount() >= SOCIAL_BLESSING_GOAL,
                decorated,
                viewerDressed,
                true,
                decorationBonus,
                outfitBonus,
                decorationBonus + outfitBonus,
                ceremony.countdownStarted(),
                secondsLeft
        ));
    }

    /**
     * Counts players in the level within the guest radius, excluding the two given ids; for a solo
     * ceremony the second id is the villager's, so in effect only the player is excluded.
     */
    private static int guestCount(ServerLevel level, BlockPos altarPos, UUID firstId, UUID secondId) {
        return level.m_8795_(player -> !player.m_20148_().equals(firstId)
                && !player.m_20148_().equals(secondId)
                && player.m_20275_(altarPos.m_123341_() + 0.5D, altarPos.m_123342_() + 0.5D, altarPos.m_123343_() + 0.5D) <= GUEST_RADIUS * GUEST_RADIUS).size();
    }

    /**
     * Relatives come from first's data with respect to second; each must be online, in this
     * dimension and within the guest radius. The online lookup runs twice, once to drop nulls and
     * once to map.
     */
    private static int nearbyFamilyRelativeCount(ServerLevel level, BlockPos altarPos, ServerPlayer first, ServerPlayer second) {
        return (int) RelationshipData.getFamilyRelatives(first, second.m_20148_()).stream()
                .filter(relative -> level.m_7654_().m_6846_().m_11259_(relative.playerId()) != null)
                .map(relative -> level.m_7654_().m_6846_().m_11259_(relative.playerId()))
                .filter(player -> player.m_9236_().m_46472_().equals(level.m_46472_()))
                .filter(player -> player.m_20275_(altarPos.m_123341_() + 0.5D, altarPos.m_123342_() + 0.5D, altarPos.m_123343_() + 0.5D) <= GUEST_RADIUS * GUEST_RADIUS)
                .count();
    }

    /**
     * Empty when the server is missing, either partner is offline or the guest is not among the
     * relatives; otherwise the first matching relative's role id.
     */
    private static Optional<String> familyRoleForGuest(ServerPlayer guest, PendingCeremony ceremony) {
        ServerPlayer first = guest.m_20194_() == null ? null : guest.m_20194_().m_6846_().m_11259_(ceremony.firstId);
        ServerPlayer second = guest.m_20194_() == null ? null : guest.m_20194_().m_6846_().m_11259_(ceremony.secondId);
        if (first == null || second == null) {
            return Optional.empty();
        }
        return RelationshipData.getFamilyRelatives(first, second.m_20148_()).stream()
                .filter(relative -> relative.playerId().equals(guest.m_20148_()))
                .map(relative -> relative.role().id())
                .findFirst();
    }

    /**
     * Effects are centred horizontally on the altar block and 0.8 above its base.
     */
    private static void celebrationEffects(ServerLevel level, BlockPos altarPos, boolean decorated) {
        ILoveYouEffects.wedding(level, new Vec3(altarPos.m_123341_() + 0.5D, altarPos.m_123342_() + 0.8D, altarPos.m_123343_() + 0.5D), decorated);
    }

    // Order-independent key so both partners map to the same entry
    private static String coupleKey(UUID first, UUID second) {
        // For UUIDs a < b both argument orders give "a:b"; solo requests pass the villager's UUID
        // as one side.
        return first.compareTo(second) < 0 ? first + ":" + second : second + ":" + first;
    }

    /**
     * Built by ceremonyContext with the caller as first.
     */
    private record CeremonyContext(ServerPlayer first, ServerPlayer second, ServerLevel level, BlockPos altarPos) {
    }

    private record SoloCeremonyContext(ServerPlayer player, Villager partner, ServerLevel level, BlockPos altarPos) {
    }

    /**
     * One two-player request. Confirmation flags, blessings and countdown state live only here, so
     * replacing the map entry discards them.
     */
    private static final class PendingCeremony {
        private final UUID firstId;
        private final UUID secondId;
        private final ResourceKey<Level> dimension;
        private final BlockPos altarPos;
        private final long createdTick;
        private boolean confirmedFirst;
        private boolean confirmedSecond;
        /**
         * UUIDs of blessing guests; its size is the blessing count, and a second blessing by the
         * same UUID is ignored.
         */
        private final Set<UUID> guestBlessings = new HashSet<>();
        /**
         * -1 means no countdown; startCountdown stores the current tick, which also stops expiry.
         */
        private long countdownStartTick = -1L;
        /**
         * -1 so the first announceable second, 10, always differs.
         */
        private int lastAnnouncedSecond = -1;

        private PendingCeremony(UUID firstId, UUID secondId, ResourceKey<Level> dimension, BlockPos altarPos, long createdTick) {
            this.firstId = firstId;
            this.secondId = secondId;
            this.dimension = dimension;
            this.altarPos = altarPos;
            this.createdTick = createdTick;
        }

        /**
         * Both the dimension and the exact block position must be equal.
         */
        private boolean matches(ResourceKey<Level> otherDimension, BlockPos otherPos) {
            return dimension.equals(otherDimension) && altarPos.equals(otherPos);
        }

        private boolean isExpired(long now) {
            // Expiry counts from creation, not from confirmation. 1200 ticks is 60 seconds at 20
            // ticks per second. A running countdown does not expire, so it always finishes.
            return !countdownStarted() && now - createdTick > REQUEST_TIMEOUT_TICKS;
        }

        private boolean countdownStarted() {
            return countdownStartTick >= 0L;
        }

        private boolean bothConfirmed() {
            return confirmedFirst && confirmedSecond;
        }

        private boolean isParticipant(UUID playerId) {
            return firstId.equals(playerId) || secondId.equals(playerId);
        }

        private boolean addBlessing(UUID playerId) {
            return guestBlessings.add(playerId);
        }

        private int blessingCount() {
            return guestBlessings.size();
        }

        /**
         * Integer division truncates: 39 elapsed ticks is 1 whole second, leaving 9, and from 200
         * ticks on the result is clamped to 0.
         */
        private int secondsLeft(long now) {
            long elapsedTicks = now - countdownStartTick;
            return Math.max(0, COUNTDOWN_SECONDS - (int) (elapsedTicks / 20L));
        }

        /**
         * Any UUID other than the two participants gives false.
         */
        private boolean isConfirmed(UUID playerId) {
            if (firstId.equals(playerId)) {
                return confirmedFirst;
            }
            if (secondId.equals(playerId)) {
                return confirmedSecond;
            }
            return false;
        }

        /**
         * Sets the matching participant's flag; returns true only when it changes, false for a
         * repeat or a non-participant.
         */
        private boolean confirm(UUID playerId) {
            if (firstId.equals(playerId)) {
                boolean changed = !confirmedFirst;
                confirmedFirst = true;
                return changed;
            }
            if (secondId.equals(playerId)) {
                boolean changed = !confirmedSecond;
                confirmedSecond = true;
                return changed;
            }
            return false;
        }

        private void startCountdown(long now) {
            countdownStartTick = now;
        }

        private void setLastAnnouncedSecond(int second) {
            lastAnnouncedSecond = second;
        }

        private long countdownStartTick() {
            return countdownStartTick;
        }

        private int lastAnnouncedSecond() {
            return lastAnnouncedSecond;
        }
    }

    /**
     * Player-and-villager request: only the player confirms, and partnerId holds the villager's
     * UUID.
     */
    private static final class PendingSoloCeremony {
        private final UUID playerId;
        private final UUID partnerId;
        private final ResourceKey<Level> dimension;
        private final BlockPos altarPos;
        private final long createdTick;
        private boolean confirmedPlayer;
        private final Set<UUID> guestBlessings = new HashSet<>();
        private long countdownStartTick = -1L;
        private int lastAnnouncedSecond = -1;

        private PendingSoloCeremony(UUID playerId, UUID partnerId, ResourceKey<Level> dimension, BlockPos altarPos, long createdTick) {
            this.playerId = playerId;
            this.partnerId = partnerId;
            this.dimension = dimension;
            this.altarPos = altarPos;
            this.createdTick = createdTick;
        }

        private boolean matches(ResourceKey<Level> otherDimension, BlockPos otherPos) {
            return dimension.equals(otherDimension) && altarPos.equals(otherPos);
        }

        private boolean isExpired(long now) {
            // The same 1200-tick limit counted from creation applies here, and a running countdown
            // does not expire either.
            return !countdownStarted() && now - createdTick > REQUEST_TIMEOUT_TICKS;
        }

        private boolean countdownStarted() {
            return countdownStartTick >= 0L;
        }

        /**
         * Only the player's flag is needed, so this is true right after the first confirm.
         */
        private boolean bothConfirmed() {
            return confirmedPlayer;
        }

        /**
         * Only the player counts as a participant; the villager's UUID does not.
         */
        private boolean isParticipant(UUID playerId) {
            return this.playerId.equals(playerId);
        }

        private boolean addBlessing(UUID playerId) {
            // The player is refused as a blesser before the set is touched, so the count never
            // includes them.
            return !isParticipant(playerId) && guestBlessings.add(playerId);
        }

        private int blessingCount() {
            return guestBlessings.size();
        }

        /**
         * Same countdown arithmetic as PendingCeremony: 10 minus whole seconds elapsed, never
         * below 0.
         */
        private int secondsLeft(long now) {
            long elapsedTicks = now - countdownStartTick;
            return Math.max(0, COUNTDOWN_SECONDS - (int) (elapsedTicks / 20L));
        }

        private boolean confirm() {
            boolean changed = !confirmedPlayer;
            confirmedPlayer = true;
            return changed;
        }

        private void startCountdown(long now) {
            countdownStartTick = now;
        }

        private void setLastAnnouncedSecond(int second) {
            lastAnnouncedSecond = second;
        }

        private int lastAnnouncedSecond() {
            return lastAnnouncedSecond;
        }
    }
}
