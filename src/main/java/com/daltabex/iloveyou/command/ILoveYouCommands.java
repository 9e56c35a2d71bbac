/*
 * Builds the /iloveyou command tree and runs the handlers behind it: couple status, missions,
 * titles, nicknames, vows, family-tree requests, homes, children, court hearings, wedding
 * invitations, cuddle sleep, the solo companion, and level-3 admin and config tools. Each subtree
 * is added twice, once under English literals and once under Spanish literals, and both copies
 * call the same handler. Handlers validate the executing player, ask the relationship, love,
 * family and court classes to act, reply with translation keys, and return a Brigadier result
 * count. Two static maps hold state in memory only: vow cooldowns by game tick, and family-tree
 * requests keyed by the parent who must answer, which expire after a wall-clock timeout.
 */
package com.daltabex.iloveyou.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.data.FamilyJudgeData;
import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.family.FamilyChildCustody;
import com.daltabex.iloveyou.family.FamilyChildIdentity;
import com.daltabex.iloveyou.family.FamilyCourtManager;
import com.daltabex.iloveyou.family.FamilyManager;
import com.daltabex.iloveyou.family.FamilyTreeRole;
import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.network.RelationshipSyncPacket;
import com.daltabex.iloveyou.relationship.CoupleMission;
import com.daltabex.iloveyou.relationship.CoupleMissionManager;
import com.daltabex.iloveyou.relationship.EmotionalState;
import com.daltabex.iloveyou.relationship.MarriageManager;
import com.daltabex.iloveyou.relationship.RelationshipStatus;
import com.daltabex.iloveyou.sleep.CuddlePose;
import com.daltabex.iloveyou.sleep.CuddleSessionManager;
import com.daltabex.iloveyou.solo.SoloPartnerManager;
import com.daltabex.iloveyou.wedding.WeddingInvitationItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Static holder with no instances; the server's command setup is expected to call register once
 * with its dispatcher.
 */
public final class ILoveYouCommands {
    private ILoveYouCommands() {
    }

    /**
     * Everything hangs under the single root literal "iloveyou". Each helper takes its literal
     * words as parameters, so the English and Spanish copies of a branch share one structure and
     * differ only in the words typed. Adding a feature in one language without its twin leaves the
     * two trees out of step.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("iloveyou")
                .then(statusLiteral("status"))
                .then(statusLiteral("estado"))
                .then(missionsLiteral("missions"))
                .then(missionsLiteral("misiones"))
                .then(titlesLiteral("titles", "select"))
                .then(titlesLiteral("titulos", "elegir"))
                .then(nicknameLiteral("nickname", "set", "clear"))
                .then(nicknameLiteral("apodo", "poner", "quitar"))
                .then(vowLiteral("vow"))
                .then(vowLiteral("voto"))
                .then(familyTreeLiteral("tree", "request", "accept", "reject", "list"))
                .then(familyTreeLiteral("arbol", "solicitar", "aceptar", "rechazar", "lista"))
                .then(homeLiteral("home", "set"))
                .then(homeLiteral("hogar", "registrar"))
                .then(relationshipLiteral("relationship", "propose", "marry", "divorce", "accept", "reject"))
                .then(relationshipLiteral("pareja", "proponer", "casarse", "divorcio", "aceptar", "rechazar"))
                .then(childLiteral("child", "call", "custody", "home", "identity"))
                .then(childLiteral("hijo", "llamar", "custodia", "casa", "identidad"))
                .then(titleSelectLiteral("title", "select"))
                .then(titleSelectLiteral("titulo", "elegir"))
                .then(judgeLiteral("judge", "hearing", "custody"))
                .then(judgeLiteral("juez", "audiencia", "custodia"))
                .then(invitationLiteral("invitation", "info", "teleport"))
                .then(invitationLiteral("invitacion", "info", "ir"))
                .then(sleepLiteral("sleep", "request", "accept", "stop"))
                .then(sleepLiteral("dormir", "pedir", "aceptar", "parar"))
                .then(companionLiteral("companion", "variant", "call", "locate"))
                .then(companionLiteral("compania", "variante", "llamar", "localizar"))
                .then(adminLiteral("admin"))
                .then(adminLiteral("servidor"))
        );
    }

    /**
     * Requires a target player argument and reports the executor's love, status, emotion and
     * selected title toward that target; there is no bare form without a target.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> statusLiteral(String literal) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(context -> status(context.getSource().m_81375_(), EntityArgument.m_91474_(context, "player")))
                );
    }

    /**
     * Takes no arguments; the missions handler itself checks the config switch and whether the
     * executor has an active partner.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> missionsLiteral(String literal) {
        return Commands.m_82127_(literal)
                .executes(context -> missions(context.getSource().m_81375_()));
    }

    /**
     * The bare literal lists unlocked titles, and the nested select literal picks one. Suggestions
     * come from the executor's unlocked titles plus "none", but the argument is a plain word, so
     * any typed word reaches selectTitle, which decides whether it can be chosen.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> titlesLiteral(String literal, String selectLiteral) {
        return Commands.m_82127_(literal)
                .executes(context -> titles(context.getSource().m_81375_()))
                .then(Commands.m_82127_(selectLiteral)
                        .then(Commands.m_82129_("title", StringArgumentType.word())
                                .suggests((context, builder) -> titleSuggestions(context.getSource().m_81375_(), builder))
                                .executes(context -> selectTitle(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "title")))));
    }

    /**
     * Same select branch as titlesLiteral but with no bare executes, so "title" alone is not a
     * complete command; only "title select <id>" runs.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> titleSelectLiteral(String literal, String selectLiteral) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82127_(selectLiteral)
                        .then(Commands.m_82129_("title", StringArgumentType.word())
                                .suggests((context, builder) -> titleSuggestions(context.getSource().m_81375_(), builder))
                                .executes(context -> selectTitle(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "title")))));
    }

    /**
     * The bare literal shows the current nickname. The set branch uses a greedy string, so
     * everything after the set word, spaces included, becomes the nickname before cleanPlayerText
     * trims and checks it.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> nicknameLiteral(String literal, String setLiteral, String clearLiteral) {
        return Commands.m_82127_(literal)
                .executes(context -> showNickname(context.getSource().m_81375_()))
                .then(Commands.m_82127_(setLiteral)
                        .then(Commands.m_82129_("nickname", StringArgumentType.greedyString())
                                .executes(context -> setNickname(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "nickname")))))
                .then(Commands.m_82127_(clearLiteral)
                        .executes(context -> clearNickname(context.getSource().m_81375_())));
    }

    /**
     * The message is a greedy string, so a vow may contain spaces; length and character rules are
     * applied later by cleanPlayerText with MAX_VOW_LENGTH.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> vowLiteral(String literal) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                        .executes(context -> sendVow(
                                context.getSource().m_81375_(),
                                StringArgumentType.getString(context, "message"))));
    }

    /**
     * The bare literal, the list word, and the fixed words "extended" and "extendida" all reach
     * the same listFamilyTree handler, so the extended forms show nothing beyond the plain list.
     * The request branch takes the parent first and then a role word suggested from FamilyTreeRole
     * ids; accept and reject take no argument because a parent can hold at most one pending
     * request.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> familyTreeLiteral(String literal, String requestLiteral,
                                                                                String acceptLiteral, String rejectLiteral,
                                                                                String listLiteral) {
        return Commands.m_82127_(literal)
                .executes(context -> listFamilyTree(context.getSource().m_81375_()))
                .then(Commands.m_82127_(requestLiteral)
                        .then(Commands.m_82129_("parent", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("role", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(FamilyTreeRole.ids(), builder))
                                        .executes(context -> requestFamilyTreeRole(
                                                context.getSource().m_81375_(),
                                                EntityArgument.m_91474_(context, "parent"),
                                                StringArgumentType.getString(context, "role"))))))
                .then(Commands.m_82127_(acceptLiteral)
                        .executes(context -> acceptFamilyTreeRequest(context.getSource().m_81375_())))
                .then(Commands.m_82127_(rejectLiteral)
                        .executes(context -> rejectFamilyTreeRequest(context.getSource().m_81375_())))
                .then(Commands.m_82127_(listLiteral)
                        .executes(context -> listFamilyTree(context.getSource().m_81375_())))
                .then(Commands.m_82127_("extended")
                        .executes(context -> listFamilyTree(context.getSource().m_81375_())))
                .then(Commands.m_82127_("extendida")
                        .executes(context -> listFamilyTree(context.getSource().m_81375_())));
    }

    /**
     * The request branch passes the whole source rather than the player, because
     * CuddleSessionManager.requestFromCommand works from the source and an unknown pose is
     * reported as a failure on it. Accept and stop call the session manager directly with the
     * executing player.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> sleepLiteral(String literal, String requestLiteral,
                                                                           String acceptLiteral, String stopLiteral) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82127_(requestLiteral)
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("pose", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82967_(
                                                CuddlePose.ids(), builder))
                                        .executes(context -> requestSleep(
                                                context.getSource(),
                                                EntityArgument.m_91474_(context, "player"),
                                                StringArgumentType.getString(context, "pose"))))))
                .then(Commands.m_82127_(acceptLiteral)
                        .executes(context -> CuddleSessionManager.accept(context.getSource().m_81375_())))
                .then(Commands.m_82127_(stopLiteral)
                        .executes(context -> CuddleSessionManager.stop(context.getSource().m_81375_())));
    }

    /**
     * The name branch appears twice with fixed literals, "name" and "nombre", rather than taking
     * them as parameters like the other words, so both spellings sit under both language roots.
     * Variant, call and locate are handed straight to SoloPartnerManager, whose return values
     * become the command results.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> companionLiteral(String literal, String variantLiteral,
                                                                               String callLiteral, String locateLiteral) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82127_(variantLiteral)
                        .then(Commands.m_82129_("variant", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(
                                        SoloPartnerManager.visualVariantIds(), builder))
                                .executes(context -> SoloPartnerManager.setVisualVariant(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "variant")))))
                .then(Commands.m_82127_("name")
                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                .executes(context -> SoloPartnerManager.setPartnerName(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "name")))))
                .then(Commands.m_82127_("nombre")
                        .then(Commands.m_82129_("nombre", StringArgumentType.greedyString())
                                .executes(context -> SoloPartnerManager.setPartnerName(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "nombre")))))
                .then(Commands.m_82127_(callLiteral)
                        .executes(context -> SoloPartnerManager.callPartner(context.getSource().m_81375_())))
                .then(Commands.m_82127_(locateLiteral)
                        .executes(context -> SoloPartnerManager.locatePartner(context.getSource().m_81375_())));
    }

    /**
     * The bare literal teleports to the family home; the set branch registers the home at a
     * position read from the executing player at the moment the command runs.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> homeLiteral(String literal, String setLiteral) {
        return Commands.m_82127_(literal)
                .executes(context -> FamilyManager.teleportToFamilyHome(context.getSource().m_81375_()))
                .then(Commands.m_82127_(setLiteral)
                        .executes(context -> FamilyManager.registerFamilyHome(
                                context.getSource().m_81375_(),
                                context.getSource().m_81375_().m_20183_())));
    }

    /**
     * Custody and identity both act on the nearest child as chosen by FamilyManager; the mode and
     * identity words are only suggested from their enum ids, so invalid words are left to
     * FamilyManager to reject.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> childLiteral(String literal, String callLiteral,
                                                                           String custodyLiteral, String homeLiteral,
                                                                           String identityLiteral) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82127_(callLiteral)
                        .executes(context -> FamilyManager.callChildren(context.getSource().m_81375_())))
                .then(Commands.m_82127_(custodyLiteral)
                        .then(Commands.m_82129_("mode", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(FamilyChildCustody.ids(), builder))
                                .executes(context -> FamilyManager.setCustodyForNearestChild(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "mode")))))
                .then(Commands.m_82127_(homeLiteral)
                        .executes(context -> FamilyManager.setCustodyHomeForNearestChild(context.getSource().m_81375_())))
                .then(Commands.m_82127_(identityLiteral)
                        .then(Commands.m_82129_("identity", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(FamilyChildIdentity.ids(), builder))
                                .executes(context -> FamilyManager.setIdentityForNearestChild(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "identity")))));
    }

    /**
     * Only hearing, voting, sentence and the quick custody ruling go through canActAsJudge;
     * argument and vote are open to any player, and FamilyCourtManager decides whether that player
     * may take part. The Spanish and English argument, vote and sentence words are fixed literals,
     * so both spellings sit under both roots.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> judgeLiteral(String literal, String hearingLiteral,
                                                                           String custodyLiteral) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82127_(hearingLiteral)
                        .executes(context -> openJudgeHearing(context.getSource().m_81375_())))
                .then(Commands.m_82127_("argument")
                        .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                                .executes(context -> courtArgument(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "message")))))
                .then(Commands.m_82127_("argumento")
                        .then(Commands.m_82129_("mensaje", StringArgumentType.greedyString())
                                .executes(context -> courtArgument(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "mensaje")))))
                .then(Commands.m_82127_("voting")
                        .executes(context -> openCourtVoting(context.getSource().m_81375_())))
                .then(Commands.m_82127_("votacion")
                        .executes(context -> openCourtVoting(context.getSource().m_81375_())))
                .then(Commands.m_82127_("vote")
                        .then(Commands.m_82129_("mode", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(FamilyChildCustody.ids(), builder))
                                .executes(context -> courtVote(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "mode")))))
                .then(Commands.m_82127_("votar")
                        .then(Commands.m_82129_("modo", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(FamilyChildCustody.ids(), builder))
                                .executes(context -> courtVote(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "modo")))))
                .then(Commands.m_82127_("sentence")
                        .then(Commands.m_82129_("mode", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(FamilyChildCustody.ids(), builder))
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(
                                                List.of("temporary", "final"), builder))
                                        .executes(context -> courtSentence(
                                                context.getSource().m_81375_(),
                                                StringArgumentType.getString(context, "mode"),
                                                StringArgumentType.getString(context, "type"))))))
                .then(Commands.m_82127_("sentencia")
                        .then(Commands.m_82129_("modo", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(FamilyChildCustody.ids(), builder))
                                .then(Commands.m_82129_("tipo", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(
                                                List.of("temporal", "definitiva"), builder))
                                        .executes(context -> courtSentence(
                                                context.getSource().m_81375_(),
                                                StringArgumentType.getString(context, "modo"),
                                                StringArgumentType.getString(context, "tipo"))))))
                .then(Commands.m_82127_(custodyLiteral)
                        .then(Commands.m_82129_("mode", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(FamilyChildCustody.ids(), builder))
                                .executes(context -> judgeCustody(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "mode")))));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> relationshipLiteral(String literal, String proposeLiteral,
                                                                                  String marryLiteral, String divorceLiteral,
                                                                                  String acceptLiteral, String rejectLiteral) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82127_(proposeLiteral)
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> requestEngagement(
                                        context.getSource().m_81375_(),
                                        EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_(marryLiteral)
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> requestMarriage(
                                        context.getSource().m_81375_(),
                                        EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_(divorceLiteral)
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> requestDivorce(
                                        context.getSource().m_81375_(),
                                        EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_(acceptLiteral)
                        .executes(context -> MarriageManager.accept(context.getSource().m_81375_())))
                .then(Commands.m_82127_(rejectLiteral)
                        .executes(context -> MarriageManager.reject(context.getSource().m_81375_())));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> invitationLiteral(String literal, String infoLiteral,
                                                                                String teleportLiteral) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82127_(infoLiteral)
                        .executes(context -> WeddingInvitationItem.showHeldInvitation(context.getSource().m_81375_())))
                .then(Commands.m_82127_(teleportLiteral)
                        .executes(context -> WeddingInvitationItem.teleportFromHeldInvitation(context.getSource().m_81375_())));
    }

    /**
     * The whole admin subtree is guarded by a level-3 check on the source, so non-admins neither
     * see nor run any branch under it. Reset and divorce need two distinct players, which
     * validAdminPair enforces after parsing.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> adminLiteral(String literal) {
        return Commands.m_82127_(literal)
                .requires(source -> source.m_6761_(3))
                .then(Commands.m_82127_("reset")
                        .then(Commands.m_82129_("first", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("second", EntityArgument.m_91466_())
                                        .executes(context -> resetRelationship(
                                                context.getSource(),
                                                EntityArgument.m_91474_(context, "first"),
                                                EntityArgument.m_91474_(context, "second"))))))
                .then(Commands.m_82127_("divorce")
                        .then(Commands.m_82129_("first", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("second", EntityArgument.m_91466_())
                                        .executes(context -> forceDivorce(
                                                context.getSource(),
                                                EntityArgument.m_91474_(context, "first"),
                                                EntityArgument.m_91474_(context, "second"))))))
                .then(Commands.m_82127_("list")
                        .executes(context -> listCouples(context.getSource())))
                .then(adminJudgeLiteral("judge", "appoint", "remove", "list"))
                .then(adminJudgeLiteral("juez", "nombrar", "quitar", "lista"))
                .then(Commands.m_82127_("config")
                        .executes(context -> showAdminConfig(context.getSource()))
                        .then(booleanConfigLiteral("enable_children", ILoveYouConfig.ENABLE_CHILDREN))
                        .then(booleanConfigLiteral("enable_missions", ILoveYouConfig.ENABLE_MISSIONS))
                        .then(booleanConfigLiteral("enable_mission_cook_together", ILoveYouConfig.ENABLE_MISSION_COOK_TOGETHER))
                        .then(booleanConfigLiteral("enable_mission_sleep_together", ILoveYouConfig.ENABLE_MISSION_SLEEP_TOGETHER))
                        .then(booleanConfigLiteral("enable_mission_travel_together", ILoveYouConfig.ENABLE_MISSION_TRAVEL_TOGETHER))
                        .then(booleanConfigLiteral("enable_mission_care_child", ILoveYouConfig.ENABLE_MISSION_CARE_CHILD))
                        .then(booleanConfigLiteral("enable_gifts", ILoveYouConfig.ENABLE_ROMANTIC_GIFTS))
                        .then(booleanConfigLiteral("enable_home_teleport", ILoveYouConfig.ENABLE_FAMILY_HOME_TELEPORT))
                        .then(booleanConfigLiteral("enable_mission_item_rewards", ILoveYouConfig.ENABLE_MISSION_ITEM_REWARDS))
                        .then(booleanConfigLiteral("enable_anniversary_item_rewards", ILoveYouConfig.ENABLE_ANNIVERSARY_ITEM_REWARDS))
                        .then(booleanConfigLiteral("enable_wedding_effects", ILoveYouConfig.ENABLE_WEDDING_EFFECTS))
                        .then(booleanConfigLiteral("enable_wedding_invitation_teleport", ILoveYouConfig.ENABLE_WEDDING_INVITATION_TELEPORT))
                        .then(booleanConfigLiteral("require_official_for_intimate_actions", ILoveYouConfig.REQUIRE_OFFICIAL_RELATIONSHIP_FOR_INTIMATE_ACTIONS))
                        .then(Commands.m_82127_("child_cooldown_seconds")
                                .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(0, 86_400))
                                        .executes(context -> setChildCooldown(
                                                context.getSource(),
                                                IntegerArgumentType.getInteger(context, "seconds")))))
                        .then(Commands.m_82127_("max_children")
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(0, 32))
                                        .executes(context -> setMaxChildren(
                                                context.getSource(),
                                                IntegerArgumentType.getInteger(context, "count")))))
                        .then(intConfigLiteral("mission_love_reward_percent", ILoveYouConfig.MISSION_LOVE_REWARD_PERCENT, 0, 1000))
                        .then(intConfigLiteral("max_love", ILoveYouConfig.MAX_LOVE, 1, 10_000))
                        .then(intConfigLiteral("couple_action_cooldown_seconds", ILoveYouConfig.COUPLE_ACTION_COOLDOWN_SECONDS, 0, 86_400))
                        .then(intConfigLiteral("engagement_ring_cost", ILoveYouConfig.ENGAGEMENT_RING_COST, 0, 64))
                        .then(intConfigLiteral("wedding_ring_cost", ILoveYouConfig.WEDDING_RING_COST, 0, 64))
                        .then(intConfigLiteral("min_engagement_love", ILoveYouConfig.MIN_ENGAGEMENT_LOVE, 0, 10_000))
                        .then(intConfigLiteral("min_marriage_love", ILoveYouConfig.MIN_MARRIAGE_LOVE, 0, 10_000))
                        .then(intConfigLiteral("min_child_love", ILoveYouConfig.MIN_CHILD_LOVE, 0, 10_000))
                        .then(intConfigLiteral("child_stage_child_days", ILoveYouConfig.CHILD_STAGE_CHILD_DAYS, 0, 365))
                        .then(intConfigLiteral("child_stage_teen_days", ILoveYouConfig.CHILD_STAGE_TEEN_DAYS, 0, 365))
                        .then(intConfigLiteral("child_stage_child_care_points", ILoveYouConfig.CHILD_STAGE_CHILD_CARE_POINTS, 0, 10_000))
                        .then(intConfigLiteral("child_stage_teen_care_points", ILoveYouConfig.CHILD_STAGE_TEEN_CARE_POINTS, 0, 10_000))
                        .then(intConfigLiteral("romantic_gift_love_reward", ILoveYouConfig.ROMANTIC_GIFT_LOVE_REWARD, 0, 100))
                        .then(intConfigLiteral("engagement_anniversary_love_bonus", ILoveYouConfig.ENGAGEMENT_ANNIVERSARY_LOVE_BONUS, 0, 100))
                        .then(intConfigLiteral("marriage_anniversary_love_bonus", ILoveYouConfig.MARRIAGE_ANNIVERSARY_LOVE_BONUS, 0, 100)));
    }

    /**
     * Shared builder for on/off settings: the literal takes one boolean argument and forwards the
     * literal text as the key shown in the reply.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> booleanConfigLiteral(String literal,
                                                                                   ForgeConfigSpec.BooleanValue value) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(context -> setBooleanConfig(
                                context.getSource(),
                                literal,
                                value,
                                BoolArgumentType.getBool(context, "enabled"))));
    }

    /**
     * Shared builder for integer settings; min and max become the argument bounds, so out-of-range
     * values are refused by the parser and never reach setIntConfig.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> intConfigLiteral(String literal,
                                                                               ForgeConfigSpec.IntValue value,
                                                                               int min,
                                                                               int max) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82129_("value", IntegerArgumentType.integer(min, max))
                        .executes(context -> setIntConfig(
                                context.getSource(),
                                literal,
                                value,
                                IntegerArgumentType.getInteger(context, "value"))));
    }

    /**
     * Appoint and remove share setJudgeRole with a true or false flag; list shows only judges who
     * are currently online.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> adminJudgeLiteral(String literal,
                                                                                String appointLiteral,
                                                                                String removeLiteral,
                                                                                String listLiteral) {
        return Commands.m_82127_(literal)
                .then(Commands.m_82127_(appointLiteral)
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> setJudgeRole(
                                        context.getSource(),
                                        EntityArgument.m_91474_(context, "player"),
                                        true))))
                .then(Commands.m_82127_(removeLiteral)
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> setJudgeRole(
                                        context.getSource(),
                                        EntityArgument.m_91474_(context, "player"),
                                        false))))
                .then(Commands.m_82127_(listLiteral)
                        .executes(context -> listJudges(context.getSource())));
    }

    /**
     * Love is read from the executor's own record toward the target, not from the target's record
     * toward the executor. The same love number is returned as the command result, so a love of 42
     * yields 42 and a love of zero yields 0.
     */
    private static int status(ServerPlayer player, ServerPlayer target) {
        int love = LoveData.get(player, target.m_20148_());
        player.m_213846_(Component.m_237110_(
                "message.iloveyou.status",
                partnerDisplayName(player, target),
                love,
                LoveData.maxLove(),
                Component.m_237115_("relationship.iloveyou." + RelationshipData.getStatus(player, target.m_20148_()).id()),
                Component.m_237115_("emotion.iloveyou." + RelationshipData.getEmotion(player, target.m_20148_()).id()),
                selectedTitleComponent(player, target.m_20148_())
        ));
        return love;
    }

    /**
     * The feature switch is checked before the partner lookup, so with missions disabled the
     * player gets the disabled message even with a partner.
     */
    private static int missions(ServerPlayer player) {
        if (!ILoveYouConfig.ENABLE_MISSIONS.get()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.feature.disabled.missions"));
            return 0;
        }

        // With a partner, every mission is listed in enum order. A mission switched off by its own
        // config flag gets a disabled line with no progress; enabled ones show progress against
        // goal and use the completed line once completion is recorded. The result is 1 even if
        // every mission is disabled; only a missing partner gives 0.
        return RelationshipData.activePartner(player).map(partnerId -> {
            player.m_213846_(Component.m_237115_("message.iloveyou.mission.header"));
            for (CoupleMission mission : CoupleMission.values()) {
                if (!CoupleMissionManager.isMissionEnabled(mission)) {
                    player.m_213846_(Component.m_237110_(
                            "message.iloveyou.mission.line_disabled",
                            Component.m_237115_("mission.iloveyou." + mission.id())));
                    continue;
                }
                int progress = RelationshipData.getMissionProgress(player, partnerId, mission);
                boolean completed = RelationshipData.isMissionCompleted(player, partnerId, mission);
                player.m_213846_(Component.m_237110_(
                        completed ? "message.iloveyou.mission.line_completed" : "message.iloveyou.mission.line",
                        Component.m_237115_("mission.iloveyou." + mission.id()),
                        progress,
                        mission.goal()));
            }
            return 1;
        }).orElseGet(() -> {
            player.m_213846_(Component.m_237115_("message.iloveyou.mission.no_partner"));
            return 0;
        });
    }

    /**
     * The header with the currently selected title is sent before the unlocked list is read, so a
     * player with a partner but no unlocked titles still sees the header, then the empty line, and
     * the command returns 0. Otherwise the result is the number of unlocked titles listed.
     */
    private static int titles(ServerPlayer player) {
        Optional<UUID> partnerId = RelationshipData.activePartner(player);
        if (partnerId.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.title.no_partner"));
            return 0;
        }

        player.m_213846_(Component.m_237110_(
                "message.iloveyou.title.header",
                selectedTitleComponent(player, partnerId.get())
        ));
        List<String> titles = RelationshipData.getUnlockedCoupleTitles(player, partnerId.get());
        if (titles.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.title.empty"));
            return 0;
        }

        for (String titleId : titles) {
            player.m_213846_(Component.m_237110_(
                    "message.iloveyou.title.line",
                    titleId,
                    Component.m_237115_("title.iloveyou." + titleId)
            ));
        }
        return titles.size();
    }

    private static int showNickname(ServerPlayer player) {
        Optional<UUID> partnerId = RelationshipData.activePartner(player);
        if (partnerId.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.nickname.no_partner"));
            return 0;
        }

        // A stored nickname is shown as literal text, not as a translation key; without one the
        // none key is shown, and the command still returns 1.
        Component nickname = RelationshipData.getPartnerNickname(player, partnerId.get())
                .map(Component::m_237113_)
                .orElseGet(() -> Component.m_237115_("message.iloveyou.nickname.none"));
        player.m_213846_(Component.m_237110_("message.iloveyou.nickname.current", nickname));
        return 1;
    }

    private static int setNickname(ServerPlayer player, String rawNickname) {
        Optional<UUID> partnerId = RelationshipData.activePartner(player);
        if (partnerId.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.nickname.no_partner"));
            return 0;
        }

        // The nickname is cleaned before it is stored; for example "  Sunny  " is stored as
        // "Sunny", while a 25-character name or one containing a formatting character is refused
        // with the limit of 24 in the message.
        Optional<String> nickname = cleanPlayerText(rawNickname, MAX_NICKNAME_LENGTH);
        if (nickname.isEmpty()) {
            player.m_213846_(Component.m_237110_("message.iloveyou.nickname.invalid", MAX_NICKNAME_LENGTH));
            return 0;
        }

        RelationshipData.setPartnerNickname(player, partnerId.get(), nickname.get());
        player.m_213846_(Component.m_237110_("message.iloveyou.nickname.set", nickname.get()));

        // The nickname is saved whether or not the partner is online; the partner only gets the
        // notice when the server and the partner can both be found right now.
        ServerPlayer partner = player.m_20194_() == null ? null : player.m_20194_().m_6846_().m_11259_(partnerId.get());
        if (partner != null) {
            partner.m_213846_(Component.m_237110_(
                    "message.iloveyou.nickname.partner_set",
                    player.m_5446_(),
                    nickname.get()
            ));
        }
        return 1;
    }

    private static int clearNickname(ServerPlayer player) {
        Optional<UUID> partnerId = RelationshipData.activePartner(player);
        if (partnerId.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.nickname.no_partner"));
            return 0;
        }

        RelationshipData.clearPartnerNickname(player, partnerId.get());
        player.m_213846_(Component.m_237115_("message.iloveyou.nickname.cleared"));
        return 1;
    }

    /**
     * Checks run in this order: text, partner, partner online, cooldown. Invalid text is refused
     * before any lookup, and the cooldown is only consulted once a vow could really be delivered,
     * so failed attempts do not start or extend it.
     */
    private static int sendVow(ServerPlayer player, String rawMessage) {
        Optional<String> message = cleanPlayerText(rawMessage, MAX_VOW_LENGTH);
        if (message.isEmpty()) {
            player.m_213846_(Component.m_237110_("message.iloveyou.vow.invalid", MAX_VOW_LENGTH));
            return 0;
        }

        Optional<UUID> partnerId = RelationshipData.activePartner(player);
        if (partnerId.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.vow.no_partner"));
            return 0;
        }

        ServerPlayer partner = player.m_20194_() == null ? null : player.m_20194_().m_6846_().m_11259_(partnerId.get());
        if (partner == null) {
            player.m_213846_(Component.m_237115_("message.iloveyou.family.partner_offline"));
            return 0;
        }

        if (hasVowCooldown(player)) {
            return 0;
        }

        // A delivered vow adds 1 love, sets the emotion to EXCITED and syncs both clients with the
        // love value returned by LoveData.add. The cooldown starts only after these steps, so any
        // of the earlier refusals leaves the player free to try again at once.
        int love = LoveData.add(player, partner, 1);
        RelationshipData.setEmotion(player, partner, EmotionalState.EXCITED);
        sync(player, partner, love, RelationshipData.getStatus(player, partner.m_20148_()));
        setVowCooldown(player);

        player.m_213846_(Component.m_237110_(
                "message.iloveyou.vow.sent",
                partnerDisplayName(player, partner),
                love,
                LoveData.maxLove()
        ));
        // The partner sees the sender under the nickname the partner chose for them, because
        // partnerDisplayName is called with the partner as viewer; the sender in turn sees their
        // own nickname for the partner.
        partner.m_213846_(Component.m_237110_(
                "message.iloveyou.vow.received",
                partnerDisplayName(partner, player),
                message.get(),
                love,
                LoveData.maxLove()
        ));
        return 1;
    }

    /**
     * Expired entries are dropped first so that the pending checks below only see live requests.
     * The parent must be married to an active partner, the requester may not be that spouse or
     * already a relative, the parent may hold only one live request, and the requester may have
     * only one live outgoing request. The new request is stored under the parent's UUID with the
     * current wall-clock time.
     */
    private static int requestFamilyTreeRole(ServerPlayer requester, ServerPlayer parent, String rawRole) {
        cleanupExpiredFamilyTreeRequests();
        if (requester.m_20148_().equals(parent.m_20148_())) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.invalid_target"));
            return 0;
        }

        Optional<FamilyTreeRole> role = FamilyTreeRole.byId(rawRole);
        if (role.isEmpty()) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.family_tree.unknown_role", rawRole));
            return 0;
        }

        Optional<UUID> parentPartner = RelationshipData.activePartner(parent);
        if (parentPartner.isEmpty() || RelationshipData.getStatus(parent, parentPartner.get()) != RelationshipStatus.MARRIED) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.family_tree.parent_needs_married", parent.m_5446_()));
            return 0;
        }
        if (parentPartner.get().equals(requester.m_20148_())) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.family_tree.partner_cannot_request"));
            return 0;
        }
        if (RelationshipData.hasFamilyRelative(parent, parentPartner.get(), requester.m_20148_())) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.family_tree.already_relative", parent.m_5446_()));
            return 0;
        }
        // This check and the one after it together keep at most one live request per parent and at
        // most one live outgoing request per requester, which is what lets accept, reject and the
        // album lines work from a single map lookup.
        PendingFamilyTreeRequest existing = PENDING_FAMILY_TREE_REQUESTS.get(parent.m_20148_());
        if (existing != null && !existing.isExpired()) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.family_tree.pending_for_parent", parent.m_5446_()));
            return 0;
        }
        if (hasOutgoingFamilyTreeRequest(requester.m_20148_())) {
            requester.m_213846_(Component.m_237115_("message.iloveyou.family_tree.outgoing_pending"));
            return 0;
        }

        PENDING_FAMILY_TREE_REQUESTS.put(parent.m_20148_(), new PendingFamilyTreeRequest(
                requester.m_20148_(),
                parent.m_20148_(),
                role.get(),
                System.currentTimeMillis()
        ));
        requester.m_213846_(Component.m_237110_(
                "message.iloveyou.family_tree.request_sent",
                parent.m_5446_(),
                Component.m_237115_("family_role.iloveyou." + role.get().id())
        ));
        parent.m_213846_(Component.m_237110_(
                "message.iloveyou.family_tree.request_received",
                requester.m_5446_(),
                Component.m_237115_("family_role.iloveyou." + role.get().id())
        ));
        return 1;
    }

    /**
     * The request is removed before any of the checks below, so if the parent is no longer
     * married, or the requester or spouse is offline, the request is used up and has to be sent
     * again. The spouse must be online because setFamilyRelative takes both parents as players.
     */
    private static int acceptFamilyTreeRequest(ServerPlayer parent) {
        cleanupExpiredFamilyTreeRequests();
        PendingFamilyTreeRequest request = PENDING_FAMILY_TREE_REQUESTS.remove(parent.m_20148_());
        if (request == null || request.isExpired()) {
            parent.m_213846_(Component.m_237115_("message.iloveyou.family_tree.no_request"));
            return 0;
        }

        Optional<UUID> parentPartner = RelationshipData.activePartner(parent);
        if (parentPartner.isEmpty() || RelationshipData.getStatus(parent, parentPartner.get()) != RelationshipStatus.MARRIED) {
            parent.m_213846_(Component.m_237115_("message.iloveyou.family_tree.need_married"));
            return 0;
        }

        ServerPlayer requester = parent.m_20194_() == null ? null : parent.m_20194_().m_6846_().m_11259_(request.requesterId());
        ServerPlayer partner = parent.m_20194_() == null ? null : parent.m_20194_().m_6846_().m_11259_(parentPartner.get());
        if (requester == null) {
            parent.m_213846_(Component.m_237115_("message.iloveyou.family_tree.requester_offline"));
            return 0;
        }
        if (partner == null) {
            parent.m_213846_(Component.m_237115_("message.iloveyou.family.partner_offline"));
            return 0;
        }
        // The spouse can change between request and accept, so the requester is checked again here
        // against the spouse at accept time.
        if (requester.m_20148_().equals(partner.m_20148_())) {
            parent.m_213846_(Component.m_237115_("message.iloveyou.family_tree.partner_cannot_request"));
            return 0;
        }

        // The relative is recorded for the couple as a whole, and each of the three players
        // receives a different message naming the other two and the role.
        RelationshipData.setFamilyRelative(parent, partner, requester, request.role());
        Component roleName = Component.m_237115_("family_role.iloveyou." + request.role().id());
        parent.m_213846_(Component.m_237110_("message.iloveyou.family_tree.accepted_parent", requester.m_5446_(), roleName));
        partner.m_213846_(Component.m_237110_("message.iloveyou.family_tree.accepted_partner", parent.m_5446_(), requester.m_5446_(), roleName));
        requester.m_213846_(Component.m_237110_("message.iloveyou.family_tree.accepted_requester", parent.m_5446_(), partner.m_5446_(), roleName));
        return 1;
    }

    /**
     * Like accept, the request is removed first; the parent always gets the rejection notice and
     * the requester only when still online.
     */
    private static int rejectFamilyTreeRequest(ServerPlayer parent) {
        cleanupExpiredFamilyTreeRequests();
        PendingFamilyTreeRequest request = PENDING_FAMILY_TREE_REQUESTS.remove(parent.m_20148_());
        if (request == null || request.isExpired()) {
            parent.m_213846_(Component.m_237115_("message.iloveyou.family_tree.no_request"));
            return 0;
        }

        ServerPlayer requester = parent.m_20194_() == null ? null : parent.m_20194_().m_6846_().m_11259_(request.requesterId());
        parent.m_213846_(Component.m_237115_("message.iloveyou.family_tree.rejected_parent"));
        if (requester != null) {
            requester.m_213846_(Component.m_237110_("message.iloveyou.family_tree.rejected_requester", parent.m_5446_()));
        }
        return 1;
    }

    /**
     * The list belongs to the couple, so it needs an active partner; the result is the number of
     * relatives shown, or 0 when there is no partner or the list is empty.
     */
    private static int listFamilyTree(ServerPlayer player) {
        Optional<UUID> partnerId = RelationshipData.activePartner(player);
        if (partnerId.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.family_tree.no_family"));
            return 0;
        }

        List<RelationshipData.FamilyRelative> relatives = RelationshipData.getFamilyRelatives(player, partnerId.get());
        if (relatives.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.family_tree.empty"));
            return 0;
        }

        player.m_213846_(Component.m_237115_("message.iloveyou.family_tree.header"));
        for (RelationshipData.FamilyRelative relative : relatives) {
            player.m_213846_(Component.m_237110_(
                    "message.iloveyou.family_tree.line",
                    relative.name(),
                    Component.m_237115_("family_role.iloveyou." + relative.role().id())
            ));
        }
        return relatives.size();
    }

    /**
     * Builds plain Spanish text lines, not translation keys, for display elsewhere. At most two
     * lines come out: one for a live request waiting on this player as parent, and one for this
     * player's own outgoing request. Because requestFamilyTreeRole keeps a requester to one live
     * outgoing request, findFirst selects that one. When neither exists, a single "none" line is
     * returned, so the list is never empty.
     */
    public static List<String> pendingFamilyTreeAlbumLines(ServerPlayer player) {
        cleanupExpiredFamilyTreeRequests();
        List<String> lines = new ArrayList<>();
        MinecraftServerAccess access = new MinecraftServerAccess(player);
        PendingFamilyTreeRequest incoming = PENDING_FAMILY_TREE_REQUESTS.get(player.m_20148_());
        if (incoming != null && !incoming.isExpired()) {
            lines.add("Solicitud recibida: " + access.playerName(incoming.requesterId()) + " quiere ser " + rolePlainName(incoming.role()) + ".");
        }
        PENDING_FAMILY_TREE_REQUESTS.values().stream()
                .filter(request -> player.m_20148_().equals(request.requesterId()) && !request.isExpired())
                .findFirst()
                .ifPresent(request -> lines.add("Solicitud enviada: esperando respuesta de " + access.playerName(request.parentId()) + " como " + rolePlainName(request.role()) + "."));
        if (lines.isEmpty()) {
            lines.add("Solicitudes pendientes: ninguna.");
        }
        return lines;
    }

    /**
     * Choosing a title needs the partner online, because setSelectedCoupleTitle takes both
     * players. A false result means the title cannot be selected for this couple and is reported
     * with the locked message; on success both partners are told.
     */
    private static int selectTitle(ServerPlayer player, String titleId) {
        Optional<UUID> partnerId = RelationshipData.activePartner(player);
        if (partnerId.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.title.no_partner"));
            return 0;
        }

        ServerPlayer partner = player.m_20194_() == null ? null : player.m_20194_().m_6846_().m_11259_(partnerId.get());
        if (partner == null) {
            player.m_213846_(Component.m_237115_("message.iloveyou.family.partner_offline"));
            return 0;
        }

        boolean selected = RelationshipData.setSelectedCoupleTitle(player, partner, titleId);
        if (!selected) {
            player.m_213846_(Component.m_237110_("message.iloveyou.title.locked", titleId));
            return 0;
        }

        Component title = selectedTitleComponent(player, partner.m_20148_());
        player.m_213846_(Component.m_237110_("message.iloveyou.title.selected", title));
        partner.m_213846_(Component.m_237110_("message.iloveyou.title.selected_partner", player.m_5446_(), title));
        return 1;
    }

    /**
     * "none" is always added, even for a player with no partner, so the suggestion list is never
     * empty; titles already unlocked come first.
     */
    private static CompletableFuture<Suggestions> titleSuggestions(ServerPlayer player, SuggestionsBuilder builder) {
        List<String> ids = new ArrayList<>();
        RelationshipData.activePartner(player).ifPresent(partnerId -> ids.addAll(RelationshipData.getUnlockedCoupleTitles(player, partnerId)));
        ids.add("none");
        return SharedSuggestionProvider.m_82970_(ids, builder);
    }

    /**
     * These three wrappers always return 1; MarriageManager handles validation and messaging and
     * reports any failure itself, so the command result does not reflect it.
     */
    private static int requestEngagement(ServerPlayer player, ServerPlayer target) {
        MarriageManager.requestEngagement(player, target);
        return 1;
    }

    private static int requestMarriage(ServerPlayer player, ServerPlayer target) {
        MarriageManager.requestMarriage(player, target);
        return 1;
    }

    private static int requestDivorce(ServerPlayer player, ServerPlayer target) {
        MarriageManager.requestDivorce(player, target);
        return 1;
    }

    /**
     * An unknown pose id is reported on the source and returns 0; a known pose returns whatever
     * the session manager returns.
     */
    private static int requestSleep(CommandSourceStack source, ServerPlayer target, String poseId) {
        return CuddlePose.byId(poseId)
                .map(pose -> CuddleSessionManager.requestFromCommand(source, target, pose))
                .orElseGet(() -> {
                    source.m_81352_(Component.m_237110_("message.iloveyou.sleep.unknown_pose", poseId));
                    return 0;
                });
    }

    /**
     * Each judge-only entry calls canActAsJudge first, which already sends the refusal message, so
     * a failed check only needs to return 0.
     */
    private static int openJudgeHearing(ServerPlayer judge) {
        if (!canActAsJudge(judge)) {
            return 0;
        }
        return FamilyCourtManager.openHearing(judge);
    }

    /**
     * The quick ruling always passes "definitiva" as the permanence, so custody set this way is
     * treated by the court manager the same as a final sentence given in Spanish.
     */
    private static int judgeCustody(ServerPlayer judge, String custodyId) {
        if (!canActAsJudge(judge)) {
            return 0;
        }
        return FamilyCourtManager.quickRuling(judge, custodyId, "definitiva");
    }

    private static int courtArgument(ServerPlayer player, String message) {
        return FamilyCourtManager.submitArgument(player, message);
    }

    private static int openCourtVoting(ServerPlayer judge) {
        if (!canActAsJudge(judge)) {
            return 0;
        }
        return FamilyCourtManager.openVoting(judge);
    }

    private static int courtVote(ServerPlayer voter, String custodyId) {
        return FamilyCourtManager.vote(voter, custodyId);
    }

    private static int courtSentence(ServerPlayer judge, String custodyId, String permanenceId) {
        if (!canActAsJudge(judge)) {
            return 0;
        }
        return FamilyCourtManager.sentence(judge, custodyId, permanenceId);
    }

    /**
     * Clears both the love data and the relationship record for the pair, then pushes love 0 and
     * status NONE to both clients so their displays match the cleared state. Both players must be
     * online, since the arguments resolve only to online players.
     */
    private static int resetRelationship(CommandSourceStack source, ServerPlayer first, ServerPlayer second) {
        if (!validAdminPair(source, first, second)) {
            return 0;
        }

        LoveData.clear(first, second);
        RelationshipData.clear(first, second);
        sync(first, second, 0, RelationshipStatus.NONE);
        source.m_288197_(() -> Component.m_237110_("message.iloveyou.admin.reset", first.m_5446_(), second.m_5446_()), true);
        return 1;
    }

    /**
     * Unlike reset, love is kept: each side's love is read before clearing and the larger value is
     * synced. For example, with 40 one way and 55 the other, both clients receive 55. Custody is
     * settled through FamilyManager before the relationship record is cleared.
     */
    private static int forceDivorce(CommandSourceStack source, ServerPlayer first, ServerPlayer second) {
        if (!validAdminPair(source, first, second)) {
            return 0;
        }

        int firstLove = LoveData.get(first, second.m_20148_());
        int secondLove = LoveData.get(second, first.m_20148_());
        int syncedLove = Math.max(firstLove, secondLove);
        FamilyManager.applyDivorceCustody(source.m_81377_(), first.m_20148_(), second.m_20148_());
        RelationshipData.clear(first, second);
        sync(first, second, syncedLove, RelationshipStatus.NONE);
        source.m_288197_(() -> Component.m_237110_("message.iloveyou.admin.divorce", first.m_5446_(), second.m_5446_()), true);
        return 1;
    }

    /**
     * Only online players are scanned, so a couple where neither partner is online is not listed.
     * An offline partner is shown by UUID string instead of a display name. The result is the
     * number of distinct couples listed.
     */
    private static int listCouples(CommandSourceStack source) {
        Set<String> seen = new HashSet<>();
        int count = 0;
        for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
            Optional<UUID> partnerId = RelationshipData.activePartner(player);
            if (partnerId.isEmpty()) {
                continue;
            }

            // Both partners may be online; list each couple only once.
            String coupleKey = coupleKey(player.m_20148_(), partnerId.get());
            if (!seen.add(coupleKey)) {
                continue;
            }

            ServerPlayer partner = source.m_81377_().m_6846_().m_11259_(partnerId.get());
            Component partnerName = partner == null ? Component.m_237113_(partnerId.get().toString()) : partner.m_5446_();
            RelationshipStatus status = RelationshipData.getStatus(player, partnerId.get());
            source.m_288197_(() -> Component.m_237110_(
                    "message.iloveyou.admin.list.line",
                    player.m_5446_(),
                    partnerName,
                    Component.m_237115_("relationship.iloveyou." + status.id()),
                    RelationshipData.getChildCount(player, partnerId.get())
            ), false);
            count++;
        }

        if (count == 0) {
            source.m_288197_(() -> Component.m_237115_("message.iloveyou.admin.list.empty"), false);
            return 0;
        }
        // The lambda needs an effectively final variable, so the running count is copied before
        // building the total message.
        int listedCount = count;
        source.m_288197_(() -> Component.m_237110_("message.iloveyou.admin.list.total", listedCount), false);
        return count;
    }

    /**
     * Sets or clears the judge flag without checking the previous state, so appointing a player
     * who is already a judge still reports success and returns 1.
     */
    private static int setJudgeRole(CommandSourceStack source, ServerPlayer target, boolean judge) {
        FamilyJudgeData.setJudge(target, judge);
        source.m_288197_(() -> Component.m_237110_(
                judge ? "message.iloveyou.admin.judge.appointed" : "message.iloveyou.admin.judge.removed",
                target.m_5446_()
        ), true);
        target.m_213846_(Component.m_237115_(
                judge ? "message.iloveyou.judge.role_granted" : "message.iloveyou.judge.role_removed"
        ));
        return 1;
    }

    /**
     * Only online players are checked, so judges who are offline are not counted or shown.
     */
    private static int listJudges(CommandSourceStack source) {
        int count = 0;
        for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
            if (!FamilyJudgeData.isJudge(player)) {
                continue;
            }
            source.m_288197_(() -> Component.m_237110_("message.iloveyou.admin.judge.list.line", player.m_5446_()), false);
            count++;
        }

        if (count == 0) {
            source.m_288197_(() -> Component.m_237115_("message.iloveyou.admin.judge.list.empty"), false);
            return 0;
        }

        int judgeCount = count;
        source.m_288197_(() -> Component.m_237110_("message.iloveyou.admin.judge.list.total", judgeCount), false);
        return count;
    }

    /**
     * The argument order here must match the placeholders of the config translation key; adding or
     * moving a setting means changing both together.
     */
    private static int showAdminConfig(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237110_(
                "message.iloveyou.admin.config",
                ILoveYouConfig.CHILD_COOLDOWN_SECONDS.get(),
                ILoveYouConfig.MAX_CHILDREN_PER_COUPLE.get(),
                ILoveYouConfig.ENABLE_CHILDREN.get(),
                ILoveYouConfig.ENABLE_MISSIONS.get(),
                ILoveYouConfig.ENABLE_MISSION_COOK_TOGETHER.get(),
                ILoveYouConfig.ENABLE_MISSION_SLEEP_TOGETHER.get(),
                ILoveYouConfig.ENABLE_MISSION_TRAVEL_TOGETHER.get(),
                ILoveYouConfig.ENABLE_MISSION_CARE_CHILD.get(),
                ILoveYouConfig.ENABLE_ROMANTIC_GIFTS.get(),
                ILoveYouConfig.ENABLE_FAMILY_HOME_TELEPORT.get(),
                ILoveYouConfig.ENABLE_MISSION_ITEM_REWARDS.get(),
                ILoveYouConfig.ENABLE_ANNIVERSARY_ITEM_REWARDS.get(),
                ILoveYouConfig.ENABLE_WEDDING_EFFECTS.get(),
                ILoveYouConfig.ENABLE_WEDDING_INVITATION_TELEPORT.get(),
                ILoveYouConfig.REQUIRE_OFFICIAL_RELATIONSHIP_FOR_INTIMATE_ACTIONS.get(),
                ILoveYouConfig.MAX_LOVE.get(),
                ILoveYouConfig.COUPLE_ACTION_COOLDOWN_SECONDS.get(),
                ILoveYouConfig.ENGAGEMENT_RING_COST.get(),
                ILoveYouConfig.WEDDING_RING_COST.get(),
                ILoveYouConfig.MIN_ENGAGEMENT_LOVE.get(),
                ILoveYouConfig.MIN_MARRIAGE_LOVE.get(),
                ILoveYouConfig.MIN_CHILD_LOVE.get(),
                ILoveYouConfig.CHILD_STAGE_CHILD_DAYS.get(),
                ILoveYouConfig.CHILD_STAGE_TEEN_DAYS.get(),
                ILoveYouConfig.CHILD_STAGE_CHILD_CARE_POINTS.get(),
                ILoveYouConfig.CHILD_STAGE_TEEN_CARE_POINTS.get(),
                ILoveYouConfig.MISSION_LOVE_REWARD_PERCENT.get(),
                ILoveYouConfig.ROMANTIC_GIFT_LOVE_REWARD.get(),
                ILoveYouConfig.ENGAGEMENT_ANNIVERSARY_LOVE_BONUS.get(),
                ILoveYouConfig.MARRIAGE_ANNIVERSARY_LOVE_BONUS.get()
        ), false);
        return 1;
    }

    /**
     * Sets the value, saves the spec so the change persists, and returns the seconds as the
     * result, so setting 0 gives a result of 0 even though it succeeded.
     */
    private static int setChildCooldown(CommandSourceStack source, int seconds) {
        ILoveYouConfig.CHILD_COOLDOWN_SECONDS.set(seconds);
        ILoveYouConfig.SPEC.save();
        source.m_288197_(() -> Component.m_237110_("message.iloveyou.admin.config.child_cooldown", seconds), true);
        return seconds;
    }

    private static int setMaxChildren(CommandSourceStack source, int count) {
        ILoveYouConfig.MAX_CHILDREN_PER_COUPLE.set(count);
        ILoveYouConfig.SPEC.save();
        source.m_288197_(() -> Component.m_237110_("message.iloveyou.admin.config.max_children", count), true);
        return count;
    }

    /**
     * The result encodes the new value, 1 for enabled and 0 for disabled, rather than success.
     */
    private static int setBooleanConfig(CommandSourceStack source, String key,
                                        ForgeConfigSpec.BooleanValue value, boolean enabled) {
        value.set(enabled);
        ILoveYouConfig.SPEC.save();
        source.m_288197_(() -> Component.m_237110_("message.iloveyou.admin.config.boolean", key, enabled), true);
        return enabled ? 1 : 0;
    }

    /**
     * Returns the stored amount as the result; the range was already enforced by the argument
     * built in intConfigLiteral.
     */
    private static int setIntConfig(CommandSourceStack source, String key,
                                    ForgeConfigSpec.IntValue value, int amount) {
        value.set(amount);
        ILoveYouConfig.SPEC.save();
        source.m_288197_(() -> Component.m_237110_("message.iloveyou.admin.config.integer", key, amount), true);
        return amount;
    }

    /**
     * Only identical UUIDs are refused; whether the two players actually form a couple is not
     * checked here.
     */
    private static boolean validAdminPair(CommandSourceStack source, ServerPlayer first, ServerPlayer second) {
        if (first.m_20148_().equals(second.m_20148_())) {
            source.m_81352_(Component.m_237115_("message.iloveyou.invalid_target"));
            return false;
        }
        return true;
    }

    /**
     * Either the stored judge flag or a level-3 check on the player is enough; on failure the
     * player is told here, so callers only return 0.
     */
    private static boolean canActAsJudge(ServerPlayer player) {
        if (FamilyJudgeData.isJudge(player) || player.m_20310_(3)) {
            return true;
        }
        player.m_213846_(Component.m_237115_("message.iloveyou.judge.not_judge"));
        return false;
    }

    /**
     * Turns the stored title id into a "title.iloveyou." translation key, or the none key when
     * nothing is selected.
     */
    private static Component selectedTitleComponent(ServerPlayer player, UUID partnerId) {
        return RelationshipData.getSelectedCoupleTitle(player, partnerId)
                .map(titleId -> Component.m_237115_("title.iloveyou." + titleId))
                .orElseGet(() -> Component.m_237115_("message.iloveyou.title.none"));
    }

    /**
     * The nickname comes from the viewer's record about the partner, so the same player can appear
     * under different names to different viewers; without a nickname the partner's display name is
     * used.
     */
    private static Component partnerDisplayName(ServerPlayer viewer, ServerPlayer partner) {
        return RelationshipData.getPartnerNickname(viewer, partner.m_20148_())
                .<Component>map(Component::m_237113_)
                .orElse(partner.m_5446_());
    }

    /**
     * Trims first, then rejects blank text, text longer than maxLength after trimming, and the
     * section sign; the loop then rejects any ISO control character, so "hi\tthere" is refused
     * while "hi there" passes.
     */
    private static Optional<String> cleanPlayerText(String rawText, int maxLength) {
        String text = rawText.trim();
        // Reject formatting codes and control characters in player-written text.
        if (text.isBlank() || text.length() > maxLength || text.indexOf('\u00a7') >= 0) {
            return Optional.empty();
        }
        for (int index = 0; index < text.length(); index++) {
            if (Character.isISOControl(text.charAt(index))) {
                return Optional.empty();
            }
        }
        return Optional.of(text);
    }

    /**
     * Compares game ticks of the player's current level with the stored next-allowed tick,
     * treating a missing entry as 0, which always allows a vow. For example, with 21 ticks left
     * the message shows (21 + 19) / 20 = 2 seconds, and with 19 ticks left it shows 1.
     */
    private static boolean hasVowCooldown(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        pruneVowCooldowns(now);
        long nextTick = NEXT_VOW_TICK.getOrDefault(player.m_20148_(), 0L);
        if (now >= nextTick) {
            return false;
        }

        // Remaining ticks rounded up to whole seconds.
        long seconds = Math.max(1L, (nextTick - now + 19L) / 20L);
        player.m_213846_(Component.m_237110_("message.iloveyou.vow.cooldown", seconds));
        return true;
    }

    /**
     * The next allowed tick is stored as now plus VOW_COOLDOWN_TICKS, replacing any older entry
     * for this player.
     */
    private static void setVowCooldown(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        pruneVowCooldowns(now);
        NEXT_VOW_TICK.put(player.m_20148_(), now + VOW_COOLDOWN_TICKS);
    }

    /**
     * Pruning runs only once the map holds more than 256 entries, and then drops every entry whose
     * tick has passed, so small maps are never scanned and stale entries linger harmlessly until
     * then.
     */
    private static void pruneVowCooldowns(long currentTick) {
        if (NEXT_VOW_TICK.size() <= 256) {
            return;
        }
        NEXT_VOW_TICK.entrySet().removeIf(entry -> entry.getValue() <= currentTick);
    }

    /**
     * Scans all pending requests because the map is keyed by parent, not by requester; expired
     * entries are ignored in case cleanup has not run yet.
     */
    private static boolean hasOutgoingFamilyTreeRequest(UUID requesterId) {
        return PENDING_FAMILY_TREE_REQUESTS.values().stream()
                .anyMatch(request -> requesterId.equals(request.requesterId()) && !request.isExpired());
    }

    /**
     * The switch expression has no default branch, so it compiles only because every
     * FamilyTreeRole constant is listed; adding a role means adding its Spanish name here.
     */
    private static String rolePlainName(FamilyTreeRole role) {
        return switch (role) {
            case GRANDMOTHER -> "abuela";
            case GRANDFATHER -> "abuelo";
            case AUNT -> "tia";
            case UNCLE -> "tio";
            case COUSIN -> "primo/a";
            case SIBLING -> "hermano/a";
            case GODPARENT -> "padrino/madrina";
        };
    }

    /**
     * Runs at the start of each family-tree entry point that reads pending requests, so lookups
     * see only live requests.
     */
    private static void cleanupExpiredFamilyTreeRequests() {
        PENDING_FAMILY_TREE_REQUESTS.entrySet().removeIf(entry -> entry.getValue().isExpired());
    }

    /**
     * Both packets carry the same love and status, each addressed to one player and naming the
     * other as partner, so the two clients stay in agreement.
     */
    private static void sync(ServerPlayer first, ServerPlayer second, int love, RelationshipStatus status) {
        ModMessages.sendTo(first, new RelationshipSyncPacket(second.m_20148_(), love, LoveData.maxLove(), status));
        ModMessages.sendTo(second, new RelationshipSyncPacket(first.m_20148_(), love, LoveData.maxLove(), status));
    }

    /**
     * Orders the two UUIDs so both partners produce the same key; A:B and B:A both become the
     * smaller UUID first.
     */
    private static String coupleKey(UUID first, UUID second) {
        return first.compareTo(second) < 0 ? first + ":" + second : second + ":" + first;
    }

    /**
     * Nickname text may be at most 24 characters after trimming.
     */
    private static final int MAX_NICKNAME_LENGTH = 24;
    /**
     * Vow text may be at most 140 characters after trimming.
     */
    private static final int MAX_VOW_LENGTH = 140;
    /**
     * 20 ticks per second times 60, matching the divide by 20 in hasVowCooldown, so the cooldown
     * is 1200 ticks.
     */
    private static final long VOW_COOLDOWN_TICKS = 20L * 60L;
    /**
     * Family-tree requests live for 60000 ms of wall-clock time, independent of game ticks.
     */
    private static final long FAMILY_TREE_REQUEST_TIMEOUT_MILLIS = 60000L;
    /**
     * Maps a player UUID to the first game tick at which that player may send another vow; the map
     * is held in memory only.
     */
    private static final Map<UUID, Long> NEXT_VOW_TICK = new HashMap<>();
    // Keyed by the parent who has to answer the request.
    private static final Map<UUID, PendingFamilyTreeRequest> PENDING_FAMILY_TREE_REQUESTS = new HashMap<>();

    /**
     * A pending request plus its creation time, stored in PENDING_FAMILY_TREE_REQUESTS under
     * parentId.
     */
    private record PendingFamilyTreeRequest(UUID requesterId, UUID parentId, FamilyTreeRole role,
                                            long createdAtMillis) {
        /**
         * Expiry is strict: a request exactly 60000 ms old is still live, and one 60001 ms old has
         * expired.
         */
        private boolean isExpired() {
            return System.currentTimeMillis() - createdAtMillis > FAMILY_TREE_REQUEST_TIMEOUT_MILLIS;
        }
    }

    /**
     * Resolves UUIDs to profile names through the viewer's server for the album lines.
     */
    private record MinecraftServerAccess(ServerPlayer viewer) {
        /**
         * Falls back to the UUID string when the viewer has no server or the player is not online,
         * so an offline requester still produces a readable line.
         */
        private String playerName(UUID playerId) {
            if (viewer.m_20194_() == null) {
                return playerId.toString();
            }
            ServerPlayer player = viewer.m_20194_().m_6846_().m_11259_(playerId);
            return player == null ? playerId.toString() : player.m_36316_().getName();
        }
    }
}
