/*
 * Using the book makes the server send its user a packet that opens the guide on that player's
 * client. The held stack is left as it was.
 */
package com.daltabex.iloveyou.guide;

import com.daltabex.iloveyou.network.GuideBookOpenPacket;
import com.daltabex.iloveyou.network.ModMessages;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LoveGuideBookItem extends Item {
    public LoveGuideBookItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * The guide's pages live on the client; the server only tells it to open them.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server sends, and only to the player who used the book, so one use gives one
        // packet.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            ModMessages.sendTo(serverPlayer, new GuideBookOpenPacket());
        }

        // The book is returned unchanged, so it is never used up; the client reports success and
        // the server consume.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
