/*
 * Applies a player's love action to another entity on the server and syncs the result to both
 * players. Actions aimed at a solo-partner villager go to SoloPartnerManager. Otherwise the target
 * must be a different player within reach, and the action must pass a per-pair cooldown and, where
 * configured, an official-relationship gate. Then love points, emotion, memories, particles and
 * chat messages are applied. NEXT_ACTION_TICK is shared by every sender.
 */
package com.daltabex.iloveyou.network;

import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.effect.ILoveYouEffects;
import com.daltabex.iloveyou.interaction.LoveAction;
import com.daltabex.iloveyou.relationship.CoupleMemory;
import com.daltabex.iloveyou.relationship.EmotionalState;
import com.daltabex.iloveyou.relationship.MarriageManager;
import com.daltabex.iloveyou.relationship.RelationshipStatus;
import com.daltabex.iloveyou.sleep.CuddlePose;
import com.daltabex.iloveyou.sleep.CuddleSessionManager;
import com.daltabex.iloveyou.solo.SoloPartnerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record LoveActionPacket(UUID targetId, LoveAction action) {
    /**
     * Reach in blocks, compared squared against the sender-target distance, so 6 blocks gives a
     * squared limit of 36.
     */
    private static final double MAX_INTERACTION_DISTANCE = 6.0D;
    /**
     * Keyed by actionCooldownKey, with values in absolute level ticks. Entries leave only when
     * pruneExpiredCooldowns runs on a map of more than 512 entries.
     */
    private static final Map<String, Long> NEXT_ACTION_TICK = new HashMap<>();

    public static void encode(LoveActionPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.targetId);
        buffer.m_130068_(packet.action);
    }

    public static LoveActionPacket decode(FriendlyByteBuf buffer) {
        return new LoveActionPacket(buffer.m_130259_(), buffer.m_130066_(LoveAction.class));
    }

    public static void handle(LoveActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        if (sender == null) {
            return;
        }

        // The target is resolved from targetId through the sender's level. A solo-partner villager
        // takes the SoloPartnerManager path and skips every check below, including distance and
        // cooldown.
        Entity entity = sender.m_284548_().m_8791_(packet.targetId);
        if (entity instanceof Villager partner && SoloPartnerManager.isSoloPartner(partner)) {
            SoloPartnerManager.handleAction(sender, partner, packet.action);
            return;
        }

        // An action sent to oneself, to a non-player entity or to an id that resolves to nothing
        // is rejected here.
        if (!(entity instanceof ServerPlayer target) || target.m_20148_().equals(sender.m_20148_())) {
            sender.m_213846_(Component.m_237115_("message.iloveyou.invalid_target"));
            return;
        }
        if (sender.m_20280_(target) > MAX_INTERACTION_DISTANCE * MAX_INTERACTION_DISTANCE) {
            sender.m_213846_(Component.m_237110_("message.iloveyou.too_far", target.m_5446_()));
            return;
        }
        // The cooldown check comes before every action branch. For PROPOSE and MARRY it always
        // passes, because usesActionCooldown excludes them.
        if (hasActionCooldown(sender, target, packet.action)) {
            return;
        }
        // SLEEP_REQUEST has its own path: the relationship gate, then a spooning cuddle request.
        // The cooldown starts only when that request returned true, so a refused request can be
        // retried at once.
        if (packet.action == LoveAction.SLEEP_REQUEST) {
            if (!canUseAction(sender, target, packet.action)) {
                return;
            }
            if (!CuddleSessionManager.request(sender, target, CuddlePose.SPOONING)) {
                return;
            }
            setActionCooldown(sender, target, packet.action);
            return;
        }
        // Proposals and marriage go to MarriageManager without the relationship gate, love points
        // or cooldown.
        if (packet.action == LoveAction.PROPOSE) {
            MarriageManager.requestEngagement(sender, target);
            return;
        }
        if (packet.action == LoveAction.MARRY) {
            MarriageManager.requestMarriage(sender, target);
            return;
        }
        if (!canUseAction(sender, target, packet.action)) {
            return;
        }
        // A photo needs some recorded relationship from the sender's side. This check runs after
        // canUseAction, which may already demand an official one.
        if (packet.action == LoveAction.FAMILY_PHOTO && RelationshipData.getStatus(sender, target.m_20148_()) == RelationshipStatus.NONE) {
            sender.m_213846_(Component.m_237110_("message.iloveyou.photo.need_relationship", target.m_5446_()));
            return;
        }
        // The flower is taken before any love is added, so when no flower is found, love and
        // cooldown stay unchanged.
        if (packet.action == LoveAction.GIVE_FLOWER && !consumeFlower(sender)) {
            sender.m_213846_(Component.m_237115_("message.iloveyou.flower.need_flower"));
            return;
        }

        // The returned total is reused for both sync packets and both chat messages, so sender and
        // target see the same value. Each sync packet carries the other player's id and the
        // receiver's own view of the status.
        int currentLove = LoveData.add(sender, target, packet.action.loveDelta());
        setActionCooldown(sender, target, packet.action);
        updateRelationshipEmotion(sender, target, packet.action);
        if (packet.action == LoveAction.KISS) {
            RelationshipData.recordMemory(sender, target, CoupleMemory.FIRST_KISS);
        }
        if (packet.action == LoveAction.FAMILY_PHOTO) {
            RelationshipData.recordMemory(sender, target, CoupleMemory.FAMILY_PHOTO);
        }
        ModMessages.sendTo(sender, new RelationshipSyncPacket(target.m_20148_(), currentLove, LoveData.maxLove(), RelationshipData.getStatus(sender, target.m_20148_())));
        ModMessages.sendTo(target, new RelationshipSyncPacket(sender.m_20148_(), currentLove, LoveData.maxLove(), RelationshipData.getStatus(target, sender.m_20148_())));
        particles(sender, target, packet.action);
        sender.m_213846_(Component.m_237110_("message.iloveyou.action.sender." + packet.action.id(), target.m_5446_(), currentLove, LoveData.maxLove()));
        target.m_213846_(Component.m_237110_("message.iloveyou.action.target." + packet.action.id(), sender.m_5446_(), currentLove, LoveData.maxLove()));
        sendActiveTitle(sender, target);
    }

    private static boolean hasActionCooldown(ServerPlayer sender, ServerPlayer target, LoveAction action) {
        if (!usesActionCooldown(action)) {
            return false;
        }
        // Seconds from config become ticks at 20 per second. Zero or a negative value disables
        // cooldowns entirely.
        long cooldownTicks = ILoveYouConfig.COUPLE_ACTION_COOLDOWN_SECONDS.get() * 20L;
        if (cooldownTicks <= 0L) {
            return false;
        }
        long now = sender.m_9236_().m_46467_();
        pruneExpiredCooldowns(now);
        long nextTick = NEXT_ACTION_TICK.getOrDefault(actionCooldownKey(sender, target, action), 0L);
        if (now >= nextTick) {
            return false;
        }
        // Rounds the remaining ticks up to whole seconds. With 21 ticks left, (21 + 19) / 20 = 2;
        // with 20 ticks left it gives 1. The max keeps the shown value at 1 or more.
        long remainingSeconds = Math.max(1L, (nextTick - now + 19L) / 20L);
        sender.m_213846_(Component.m_237110_("message.iloveyou.action.cooldown", remainingSeconds));
        return true;
    }

    private static void setActionCooldown(ServerPlayer sender, ServerPlayer target, LoveAction action) {
        if (!usesActionCooldown(action)) {
            return;
        }
        long cooldownTicks = ILoveYouConfig.COUPLE_ACTION_COOLDOWN_SECONDS.get() * 20L;
        if (cooldownTicks <= 0L) {
            return;
        }
        pruneExpiredCooldowns(sender.m_9236_().m_46467_());
        NEXT_ACTION_TICK.put(actionCooldownKey(sender, target, action), sender.m_9236_().m_46467_() + cooldownTicks);
    }

    private static void pruneExpiredCooldowns(long currentTick) {
        // Pruning waits until the map holds more than 512 entries. Expired entries in a smaller
        // map block nothing, since hasActionCooldown treats a stored tick at or before now as
        // expired.
        if (NEXT_ACTION_TICK.size() <= 512) {
            return;
        }
        NEXT_ACTION_TICK.entrySet().removeIf(entry -> entry.getValue() <= currentTick);
    }

    private static boolean usesActionCooldown(LoveAction action) {
        return action != LoveAction.PROPOSE && action != LoveAction.MARRY;
    }

    private static boolean canUseAction(ServerPlayer sender, ServerPlayer target, LoveAction action) {
        // The gate applies only when the config option is on and the action is one of the four
        // intimate ones; otherwise every action passes. When it applies, both players' records
        // must show an official status toward each other.
        if (!ILoveYouConfig.REQUIRE_OFFICIAL_RELATIONSHIP_FOR_INTIMATE_ACTIONS.get() || !requiresOfficialRelationship(action)) {
            return true;
        }
        if (RelationshipData.getStatus(sender, target.m_20148_()).isOfficial() && RelationshipData.getStatus(target, sender.m_20148_()).isOfficial()) {
            return true;
        }
        sender.m_213846_(Component.m_237110_("message.iloveyou.action.need_official_relationship", target.m_5446_()));
        return false;
    }

    private static boolean requiresOfficialRelationship(LoveAction action) {
        return action == LoveAction.KISS
                || action == LoveAction.SIT_TOGETHER
                || action == LoveAction.FAMILY_PHOTO
                || action == LoveAction.SLEEP_REQUEST;
    }

    /**
     * The key is directional, so A acting on B and B acting on A keep separate cooldowns, and so
     * does each action.
     */
    private static String actionCooldownKey(ServerPlayer sender, ServerPlayer target, LoveAction action) {
        return sender.m_20148_() + ":" + target.m_20148_() + ":" + action.id();
    }

    private static void updateRelationshipEmotion(ServerPlayer sender, ServerPlayer target, LoveAction action) {
        // For an official pair, the sender's emotion toward the target becomes EXCITED for a kiss,
        // dance, flower or photo, and HAPPY for anything else, such as sitting together.
        if (RelationshipData.getStatus(sender, target.m_20148_()).isOfficial()) {
            RelationshipData.setEmotion(sender, target, isExcitingAction(action) ? EmotionalState.EXCITED : EmotionalState.HAPPY);
            return;
        }
        // Outside an official relationship, a kiss, flower or dance makes the sender's active
        // partner jealous, but only when the server's player lookup returns that partner. A null
        // server or null lookup becomes an empty Optional, and nothing happens.
        if (canCauseJealousy(action)) {
            RelationshipData.activePartner(sender)
                    .map(partnerId -> sender.m_20194_() == null ? null : sender.m_20194_().m_6846_().m_11259_(partnerId))
                    .ifPresent(partner -> {
                        RelationshipData.setEmotion(sender, partner, EmotionalState.JEALOUS);
                        partner.m_213846_(Component.m_237110_("message.iloveyou.emotion.jealous_partner", sender.m_5446_()));
                    });
        }
    }

    private static boolean consumeFlower(ServerPlayer player) {
        // Players matching m_7500_ need no flower. Others lose one item from the first inventory
        // slot, scanning from 0, whose stack is in the tag checked below.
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

    private static void particles(ServerPlayer sender, ServerPlayer target, LoveAction action) {
        if (!(sender.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Effects are centred horizontally between the two players and one block above the higher
        // of their heights. The photo effect is placed one block lower, and flower particles go
        // above the target instead.
        double x = (sender.m_20185_() + target.m_20185_()) * 0.5D;
        double y = Math.max(sender.m_20186_(), target.m_20186_()) + 1.0D;
        double z = (sender.m_20189_() + target.m_20189_()) * 0.5D;
        if (action == LoveAction.DANCE) {
            level.m_8767_(ParticleTypes.f_123758_, x, y, z, 10, 0.8D, 0.4D, 0.8D, 0.01D);
            level.m_8767_(ParticleTypes.f_123748_, x, y, z, 8, 0.8D, 0.35D, 0.8D, 0.02D);
        } else if (action == LoveAction.FAMILY_PHOTO) {
            ILoveYouEffects.familyPhoto(level, new Vec3(x, y - 1.0D, z));
        } else if (action == LoveAction.SIT_TOGETHER) {
            level.m_8767_(ParticleTypes.f_123750_, x, y - 0.2D, z, 5, 0.45D, 0.2D, 0.45D, 0.01D);
        } else if (action == LoveAction.GIVE_FLOWER) {
            level.m_8767_(ParticleTypes.f_123748_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 8, 0.35D, 0.35D, 0.35D, 0.02D);
        }
    }

    private static boolean isExcitingAction(LoveAction action) {
        return action == LoveAction.KISS || action == LoveAction.DANCE || action == LoveAction.GIVE_FLOWER || action == LoveAction.FAMILY_PHOTO;
    }

    private static boolean canCauseJealousy(LoveAction action) {
        return action == LoveAction.KISS || action == LoveAction.GIVE_FLOWER || action == LoveAction.DANCE;
    }

    /**
     * Runs only for a pair that is official from the sender's side. The sender's selected title id
     * becomes the translation key "title.iloveyou.<id>" and is announced to both players; with no
     * selected title, no message is sent.
     */
    private static void sendActiveTitle(ServerPlayer sender, ServerPlayer target) {
        if (!RelationshipData.getStatus(sender, target.m_20148_()).isOfficial()) {
            return;
        }
        RelationshipData.getSelectedCoupleTitle(sender, target.m_20148_())
                .map(titleId -> Component.m_237115_("title.iloveyou." + titleId))
                .ifPresent(title -> {
                    sender.m_213846_(Component.m_237110_("message.iloveyou.title.active", title));
                    target.m_213846_(Component.m_237110_("message.iloveyou.title.active", title));
                });
    }
}
