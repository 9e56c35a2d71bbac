/*
 * Keeps court hearings over a family child in static in-memory maps. A judge opens a hearing for
 * the nearest child whose two parents are known. Each parent submits an argument, the judge opens
 * voting, and nearby players who are not participants vote for a custody outcome. The judge's
 * sentence then passes the ruling, both arguments and the vote counts to
 * FamilyManager.applyCourtRuling and removes the hearing. Every public entry point first runs
 * cleanup, which expires old hearings and prunes the cooldown maps. Commands return 1 on success
 * and 0 on refusal, and most refusals tell the player why.
 */
package com.daltabex.iloveyou.family;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

public final class FamilyCourtManager {
    /**
     * Measured in game ticks; the seconds shown in hasCooldown assume 20 ticks per second, so this
     * is 10 minutes, the open cooldown is 60 seconds and the ruling cooldown is 30 seconds.
     */
    private static final long HEARING_TIMEOUT_TICKS = 12_000L;
    private static final long HEARING_OPEN_COOLDOWN_TICKS = 1_200L;
    private static final long RULING_COOLDOWN_TICKS = 600L;
    /**
     * The check compares against the square of this value, which is 1024.
     */
    private static final double HEARING_RADIUS = 32.0D;
    /**
     * Arguments longer than this after trimming are rejected outright, not cut short.
     */
    private static final int MAX_ARGUMENT_LENGTH = 160;

    /**
     * Keyed by child UUID, so a child has at most one stored hearing, and a sentenced hearing is
     * removed from here.
     */
    private static final Map<UUID, Hearing> HEARINGS_BY_CHILD = new HashMap<>();
    /**
     * Each value is the tick from which the judge may act again; entries stay until pruneCooldowns
     * removes them.
     */
    private static final Map<UUID, Long> NEXT_HEARING_OPEN_TICK_BY_JUDGE = new HashMap<>();
    private static final Map<UUID, Long> NEXT_RULING_TICK_BY_JUDGE = new HashMap<>();

    private FamilyCourtManager() {
    }

    /**
     * The checks run in this order: cooldown, nearest child, no open hearing for that child, both
     * parents known. The cooldown is set only after every check passes, so a refused attempt costs
     * the judge nothing.
     */
    public static int openHearing(ServerPlayer judge) {
        cleanup(judge.m_20194_(), judge.m_9236_().m_46467_());
        if (hasCooldown(judge, NEXT_HEARING_OPEN_TICK_BY_JUDGE, "message.iloveyou.judge.hearing_cooldown")) {
            return 0;
        }

        Optional<Villager> child = FamilyManager.nearestFamilyChildForCourt(judge);
        if (child.isEmpty()) {
            judge.m_213846_(Component.m_237115_("message.iloveyou.family.no_near_child"));
            return 0;
        }

        if (hearingAlreadyOpen(judge, child.get())) {
            return 0;
        }

        Optional<UUID> firstParent = FamilyManager.parentId(child.get(), true);
        Optional<UUID> secondParent = FamilyManager.parentId(child.get(), false);
        if (firstParent.isEmpty() || secondParent.isEmpty()) {
            judge.m_213846_(Component.m_237115_("message.iloveyou.judge.no_parents"));
            return 0;
        }

        Hearing hearing = new Hearing(judge.m_20148_(), child.get().m_20148_(), firstParent.get(), secondParent.get(), judge.m_9236_().m_46467_());
        HEARINGS_BY_CHILD.put(child.get().m_20148_(), hearing);
        setCooldown(judge, NEXT_HEARING_OPEN_TICK_BY_JUDGE, HEARING_OPEN_COOLDOWN_TICKS);

        MinecraftServer server = judge.m_20194_();
        // The hearing is stored and the cooldown set even if there is no server to announce
        // through.
        if (server != null) {
            server.m_6846_().m_240416_(Component.m_237110_(
                    "message.iloveyou.judge.hearing_opened",
                    judge.m_5446_(),
                    child.get().m_5446_(),
                    FamilyManager.parentNameForCourt(server, child.get(), firstParent.get()),
                    FamilyManager.parentNameForCourt(server, child.get(), secondParent.get())
            ), false);
        }
        return 1;
    }

    /**
     * Sending the refusal message here lets both openHearing and quickRuling stop with a single
     * check.
     */
    private static boolean hearingAlreadyOpen(ServerPlayer judge, Villager child) {
        Hearing existing = HEARINGS_BY_CHILD.get(child.m_20148_());
        if (existing != null && existing.phase != Phase.CLOSED) {
            judge.m_213846_(Component.m_237115_("message.iloveyou.judge.hearing_already_open"));
            return true;
        }
        return false;
    }

    /**
     * The parent is found by matching either parent id in any hearing that is not closed, so
     * arguments are still accepted during VOTING.
     */
    public static int submitArgument(ServerPlayer parent, String rawArgument) {
        cleanup(parent.m_20194_(), parent.m_9236_().m_46467_());
        Optional<Hearing> hearing = activeHearingForParent(parent.m_20148_());
        if (hearing.isEmpty()) {
            parent.m_213846_(Component.m_237115_("message.iloveyou.judge.no_hearing_parent"));
            return 0;
        }

        // cleanArgument returns empty text for any input it rejects, so this single blank check
        // covers null, too-long, formatting-code and control-character input.
        String argument = cleanArgument(rawArgument);
        if (argument.isBlank()) {
            parent.m_213846_(Component.m_237110_("message.iloveyou.judge.argument_invalid", MAX_ARGUMENT_LENGTH));
            return 0;
        }

        if (hearing.get().phase == Phase.CLOSED) {
            parent.m_213846_(Component.m_237115_("message.iloveyou.judge.hearing_closed"));
            return 0;
        }

        // Any caller who is not the first parent must be the second, because the lookup matched
        // only those two ids. Submitting again overwrites the earlier argument.
        if (hearing.get().firstParentId.equals(parent.m_20148_())) {
            hearing.get().firstArgument = argument;
        } else {
            hearing.get().secondArgument = argument;
        }

        MinecraftServer server = parent.m_20194_();
        Villager child = server == null ? null : findChild(server, hearing.get().childId).orElse(null);
        if (server != null && child != null) {
            server.m_6846_().m_240416_(Component.m_237110_(
                    "message.iloveyou.judge.argument_submitted",
                    parent.m_5446_(),
                    child.m_5446_(),
                    argument
            ), false);
        }
        return 1;
    }

    /**
     * No earlier phase is required; voting opens even if neither parent has argued, and the phase
     * changes even when the announcement is skipped.
     */
    public static int openVoting(ServerPlayer judge) {
        cleanup(judge.m_20194_(), judge.m_9236_().m_46467_());
        Optional<Hearing> hearing = activeHearingForJudge(judge.m_20148_());
        if (hearing.isEmpty()) {
            judge.m_213846_(Component.m_237115_("message.iloveyou.judge.no_hearing_judge"));
            return 0;
        }

        hearing.get().phase = Phase.VOTING;
        MinecraftServer server = judge.m_20194_();
        Villager child = server == null ? null : findChild(server, hearing.get().childId).orElse(null);
        if (server != null && child != null) {
            server.m_6846_().m_240416_(Component.m_237110_(
                    "message.iloveyou.judge.voting_opened",
                    judge.m_5446_(),
                    child.m_5446_()
            ), false);
        }
        return 1;
    }

    /**
     * The custody id is parsed before the hearing is found. Votes are keyed by voter, so voting
     * again replaces that voter's earlier choice and votes.size() counts distinct voters.
     */
    public static int vote(ServerPlayer voter, String custodyId) {
        cleanup(voter.m_20194_(), voter.m_9236_().m_46467_());
        FamilyChildCustody custody = FamilyChildCustody.byId(custodyId);
        Optional<Hearing> hearing = activeVotingNear(voter);
        if (hearing.isEmpty()) {
            voter.m_213846_(Component.m_237115_("message.iloveyou.judge.no_voting_nearby"));
            return 0;
        }

        if (hearing.get().isDirectParticipant(voter.m_20148_())) {
            voter.m_213846_(Component.m_237115_("message.iloveyou.judge.vote_participant_blocked"));
            return 0;
        }

        hearing.get().votes.put(voter.m_20148_(), custody);
        voter.m_213846_(Component.m_237110_("message.iloveyou.judge.vote_recorded", Component.m_237115_("child_custody.iloveyou." + custody.id())));
        return 1;
    }

    public static int sentence(ServerPlayer judge, String custodyId, String permanenceId) {
        cleanup(judge.m_20194_(), judge.m_9236_().m_46467_());
        Optional<Hearing> hearing = activeHearingForJudge(judge.m_20148_());
        if (hearing.isEmpty()) {
            // Without an open hearing by this judge, the ruling applies to the nearest child with
            // no arguments and no votes, unless another hearing is open for that child.
            return quickRuling(judge, custodyId, permanenceId);
        }
        return sentenceHearing(judge, hearing.get(), custodyId, permanenceId);
    }

    /**
     * No parents are required, and the hearing built here is never put into HEARINGS_BY_CHILD, so
     * it goes straight to sentencing with no arguments and no votes.
     */
    public static int quickRuling(ServerPlayer judge, String custodyId, String permanenceId) {
        cleanup(judge.m_20194_(), judge.m_9236_().m_46467_());
        if (hasCooldown(judge, NEXT_RULING_TICK_BY_JUDGE, "message.iloveyou.judge.ruling_cooldown")) {
            return 0;
        }

        Optional<Villager> child = FamilyManager.nearestFamilyChildForCourt(judge);
        if (child.isEmpty()) {
            judge.m_213846_(Component.m_237115_("message.iloveyou.family.no_near_child"));
            return 0;
        }

        if (hearingAlreadyOpen(judge, child.get())) {
            return 0;
        }

        Hearing hearing = new Hearing(
                judge.m_20148_(),
                child.get().m_20148_(),
                FamilyManager.parentId(child.get(), true).orElse(new UUID(0L, 0L)),
                FamilyManager.parentId(child.get(), false).orElse(new UUID(0L, 0L)),
                judge.m_9236_().m_46467_()
        );
        return sentenceHearing(judge, hearing, custodyId, permanenceId);
    }

    /**
     * Votes are only reported; the judge's chosen custody is applied whatever the majority is. If
     * the child cannot be found in any level, the method returns before the hearing is closed or
     * the cooldown is set.
     */
    private static int sentenceHearing(ServerPlayer judge, Hearing hearing, String custodyId, String permanenceId) {
        FamilyChildCustody custody = FamilyChildCustody.byId(custodyId);
        boolean permanent = isPermanent(permanenceId);
        MinecraftServer server = judge.m_20194_();
        if (server == null) {
            return 0;
        }
        if (hasCooldown(judge, NEXT_RULING_TICK_BY_JUDGE, "message.iloveyou.judge.ruling_cooldown")) {
            return 0;
        }

        Optional<Villager> child = findChild(server, hearing.childId);
        if (child.isEmpty()) {
            judge.m_213846_(Component.m_237115_("message.iloveyou.family.no_near_child"));
            return 0;
        }

        // Example: votes of X, X and Y with a ruling of X give a total of 3 and votesForRuling of
        // 2.
        int votesForRuling = (int) hearing.votes.values().stream().filter(vote -> vote == custody).count();
        FamilyManager.applyCourtRuling(child.get(), judge, custody, permanent, hearing.firstArgument, hearing.secondArgument, hearing.votes.size(), votesForRuling);
        // Closing the hearing and removing it from the map come after applyCourtRuling, so the
        // hearing stays open if that call throws.
        hearing.phase = Phase.CLOSED;
        HEARINGS_BY_CHILD.remove(hearing.childId);
        setCooldown(judge, NEXT_RULING_TICK_BY_JUDGE, RULING_COOLDOWN_TICKS);

        server.m_6846_().m_240416_(Component.m_237110_(
                "message.iloveyou.judge.ruling_v15",
                judge.m_5446_(),
                child.get().m_5446_(),
                Component.m_237115_("child_custody.iloveyou." + custody.id()),
                Component.m_237115_(permanent ? "message.iloveyou.judge.permanent" : "message.iloveyou.judge.temporary"),
                hearing.votes.size(),
                votesForRuling
        ), false);
        return 1;
    }

    /**
     * This runs the same cleanup as the commands do, using the time from the server's level, so
     * hearings expire even when nobody issues a command.
     */
    public static void tick(MinecraftServer server) {
        if (server == null) {
            return;
        }
        cleanup(server, server.m_129783_().m_46467_());
    }

    /**
     * Cooldowns are pruned even when there are no hearings. A hearing expires, in any phase, once
     * it is strictly more than HEARING_TIMEOUT_TICKS old; one created at tick 1,000 survives tick
     * 13,000 and is removed at 13,001. Each expiry sends a generic message that does not name the
     * child.
     */
    private static void cleanup(MinecraftServer server, long now) {
        pruneCooldowns(NEXT_HEARING_OPEN_TICK_BY_JUDGE, now);
        pruneCooldowns(NEXT_RULING_TICK_BY_JUDGE, now);
        if (server == null || HEARINGS_BY_CHILD.isEmpty()) {
            return;
        }
        HEARINGS_BY_CHILD.entrySet().removeIf(entry -> {
            boolean expired = now - entry.getValue().createdTick > HEARING_TIMEOUT_TICKS;
            if (expired) {
                server.m_6846_().m_240416_(Component.m_237115_("message.iloveyou.judge.hearing_expired"), false);
            }
            return expired;
        });
    }

    /**
     * If a parent appears in several open hearings, the first one found in HashMap order is used,
     * and that order is not defined.
     */
    private static Optional<Hearing> activeHearingForParent(UUID parentId) {
        return HEARINGS_BY_CHILD.values().stream()
                .filter(hearing -> hearing.firstParentId.equals(parentId) || hearing.secondParentId.equals(parentId))
                .filter(hearing -> hearing.phase != Phase.CLOSED)
                .findFirst();
    }

    private static Optional<Hearing> activeHearingForJudge(UUID judgeId) {
        return HEARINGS_BY_CHILD.values().stream()
                .filter(hearing -> hearing.judgeId.equals(judgeId))
                .filter(hearing -> hearing.phase != Phase.CLOSED)
                .findFirst();
    }

    /**
     * Only hearings in VOTING whose child can be found count, and the child must be in the voter's
     * own level. Distance is compared squared, so no square root is taken.
     */
    private static Optional<Hearing> activeVotingNear(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return Optional.empty();
        }
        return HEARINGS_BY_CHILD.values().stream()
                .filter(hearing -> hearing.phase == Phase.VOTING)
                .filter(hearing -> findChild(server, hearing.childId)
                        .filter(child -> child.m_9236_().m_46472_().equals(player.m_9236_().m_46472_()))
                        .filter(child -> child.m_20280_(player) <= HEARING_RADIUS * HEARING_RADIUS)
                        .isPresent())
                .findFirst();
    }

    /**
     * Every loaded level is searched by UUID, not just the caller's. An entity with that UUID
     * counts only if it is a Villager that FamilyManager.isFamilyChild accepts.
     */
    private static Optional<Villager> findChild(MinecraftServer server, UUID childId) {
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(childId);
            if (entity instanceof Villager child && FamilyManager.isFamilyChild(child)) {
                return Optional.of(child);
            }
        }
        return Optional.empty();
    }

    /**
     * Trimming comes before the length check, so 155 characters wrapped in 10 spaces pass. Null
     * becomes empty text, which the caller treats as invalid.
     */
    private static String cleanArgument(String rawArgument) {
        String text = rawArgument == null ? "" : rawArgument.trim();
        if (text.length() > MAX_ARGUMENT_LENGTH) {
            return "";
        }
        // Reject the section sign used for chat formatting codes
        if (text.indexOf('\u00a7') >= 0) {
            return "";
        }
        for (int index = 0; index < text.length(); index++) {
            // This rejects newlines, tabs and other control characters anywhere in the text.
            if (Character.isISOControl(text.charAt(index))) {
                return "";
            }
        }
        return text;
    }

    /**
     * Only these five words, in any case, mean permanent; any other value, including null, means
     * temporary.
     */
    private static boolean isPermanent(String permanenceId) {
        return "definitiva".equalsIgnoreCase(permanenceId)
                || "definitivo".equalsIgnoreCase(permanenceId)
                || "permanente".equalsIgnoreCase(permanenceId)
                || "final".equalsIgnoreCase(permanenceId)
                || "permanent".equalsIgnoreCase(permanenceId);
    }

    /**
     * The remaining time is rounded up to whole seconds; for example, 21 ticks left gives (21 +
     * 19) / 20 = 2 seconds. A player with no entry defaults to tick 0 and passes the check.
     */
    private static boolean hasCooldown(ServerPlayer player, Map<UUID, Long> cooldowns, String messageKey) {
        long now = player.m_9236_().m_46467_();
        pruneCooldowns(cooldowns, now);
        long nextTick = cooldowns.getOrDefault(player.m_20148_(), 0L);
        if (now >= nextTick) {
            return false;
        }
        long seconds = Math.max(1L, (nextTick - now + 19L) / 20L);
        player.m_213846_(Component.m_237110_(messageKey, seconds));
        return true;
    }

    /**
     * Each call overwrites the previous deadline instead of adding to it.
     */
    private static void setCooldown(ServerPlayer player, Map<UUID, Long> cooldowns, long cooldownTicks) {
        long now = player.m_9236_().m_46467_();
        pruneCooldowns(cooldowns, now);
        cooldowns.put(player.m_20148_(), now + cooldownTicks);
    }

    /**
     * Pruning starts only once the map holds more than 256 entries, so small maps keep stale
     * entries. hasCooldown treats those stale entries as already passed, and an entry whose
     * deadline equals the current tick is removed.
     */
    private static void pruneCooldowns(Map<UUID, Long> cooldowns, long currentTick) {
        if (cooldowns.size() <= 256) {
            return;
        }
        cooldowns.entrySet().removeIf(entry -> entry.getValue() <= currentTick);
    }

    /**
     * Hearings move from ARGUMENTS to VOTING through openVoting, and sentenceHearing sets CLOSED
     * just before removing the hearing.
     */
    private enum Phase {
        ARGUMENTS,
        VOTING,
        CLOSED
    }

    /**
     * The participant ids and creation tick are fixed, while phase, arguments and votes change as
     * commands arrive.
     */
    private static final class Hearing {
        private final UUID judgeId;
        private final UUID childId;
        private final UUID firstParentId;
        private final UUID secondParentId;
        private final long createdTick;
        private final Map<UUID, FamilyChildCustody> votes = new HashMap<>();
        private Phase phase = Phase.ARGUMENTS;
        private String firstArgument = "";
        private String secondArgument = "";

        private Hearing(UUID judgeId, UUID childId, UUID firstParentId, UUID secondParentId, long createdTick) {
            this.judgeId = judgeId;
            this.childId = childId;
            this.firstParentId = firstParentId;
            this.secondParentId = secondParentId;
            this.createdTick = createdTick;
        }

        /**
         * The judge and both parents count as participants, so none of them can vote.
         */
        private boolean isDirectParticipant(UUID playerId) {
            return judgeId.equals(playerId) || firstParentId.equals(playerId) || secondParentId.equals(playerId);
        }
    }
}
