/*
 * Lets a player use this item on a villager that counts as a family child. The feeding itself is
 * delegated to FamilyManager, and one item is used up only when feeding succeeds.
 */
package com.daltabex.iloveyou.family;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class InfantFoodItem extends Item {
    public InfantFoodItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Any other target returns PASS, so this item does not claim the interaction.
        if (!(target instanceof Villager child) || !FamilyManager.isFamilyChild(child)) {
            return InteractionResult.PASS;
        }

        // When this level check is true, the method returns SUCCESS without feeding the child or
        // changing the stack.
        if (player.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        // FAIL covers both a non-ServerPlayer user and a feed attempt that FamilyManager rejects,
        // and in either case the stack is left unchanged.
        if (!(player instanceof ServerPlayer serverPlayer) || !FamilyManager.feedChildFood(serverPlayer, child)) {
            return InteractionResult.FAIL;
        }

        // Shrinks the stack by one only when m_7500_ is false, and only after a successful feed.
        if (!serverPlayer.m_7500_()) {
            stack.m_41774_(1);
        }

        return InteractionResult.CONSUME;
    }
}
