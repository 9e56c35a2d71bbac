/*
 * A gift item that one player uses on another to raise the love value between them. The handler
 * checks, in order, that both are server players, that they are different players, that gifts are
 * enabled in config, and that a relationship exists. Each failed check messages the sender and
 * stops. On success it adds the configured reward through LoveData, sets the emotion to EXCITED,
 * syncs both clients, shows particles and messages both players.
 */
package com.daltabex.iloveyou.relationship;

import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.network.RelationshipSyncPacket;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RomanticGiftItem extends Item {
    public RomanticGiftItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // PASS hands the use back to other handling when the user or the target is not a server
        // player.
        if (!(player instanceof ServerPlayer sender) || !(target instanceof ServerPlayer receiver)) return InteractionResult.PASS;
        if (sender.m_20148_().equals(receiver.m_20148_())) {
            sender.m_213846_(Component.m_237115_("message.iloveyou.invalid_target"));
            return InteractionResult.FAIL;
        }
        if (!ILoveYouConfig.ENABLE_ROMANTIC_GIFTS.get()) {
            sender.m_213846_(Component.m_237115_("message.iloveyou.feature.disabled.gifts"));
            return InteractionResult.FAIL;
        }
        // A gift needs at least an engagement, and the status is read from the sender's side.
        if (RelationshipData.getStatus(sender, receiver.m_20148_()) == RelationshipStatus.NONE) {
            sender.m_213846_(Component.m_237110_("message.iloveyou.gift.need_relationship", receiver.m_5446_()));
            return InteractionResult.FAIL;
        }

        // The one total returned here goes into both packets and both messages, so each player
        // sees the same love value.
        int newLove = LoveData.add(sender, receiver, ILoveYouConfig.ROMANTIC_GIFT_LOVE_REWARD.get());
        RelationshipData.setEmotion(sender, receiver, EmotionalState.EXCITED);
        // Each packet carries the status as seen from its own recipient's side.
        ModMessages.sendTo(sender, new RelationshipSyncPacket(receiver.m_20148_(), newLove, LoveData.maxLove(), RelationshipData.getStatus(sender, receiver.m_20148_())));
        ModMessages.sendTo(receiver, new RelationshipSyncPacket(sender.m_20148_(), newLove, LoveData.maxLove(), RelationshipData.getStatus(receiver, sender.m_20148_())));
        if (sender.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123750_, receiver.m_20185_(), receiver.m_20186_() + 1.0D, receiver.m_20189_(), 10, 0.45D, 0.45D, 0.45D, 0.03D);
        }
        sender.m_213846_(Component.m_237110_("message.iloveyou.gift.sender", receiver.m_5446_(), newLove, LoveData.maxLove()));
        receiver.m_213846_(Component.m_237110_("message.iloveyou.gift.receiver", sender.m_5446_(), newLove, LoveData.maxLove()));
        // One item is taken from the stack unless m_7500_ is true for the sender.
        if (!sender.m_7500_()) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
