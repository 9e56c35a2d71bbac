/*
 * Defines an item that shows one gray translated tooltip line and, when used on a block, only
 * reports a sided interaction result without changing the world or the stack.
 */
package com.daltabex.iloveyou.solo;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class CompanionContractItem extends Item {
    public CompanionContractItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The line is a translatable component, so its text comes from language files by this key.
        tooltip.add(Component.m_237115_("item.iloveyou.companion_contract.tooltip")
                .m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // SUCCESS on the client side, CONSUME on the server; neither branch alters the block or
        // the stack.
        return context.m_43725_().m_5776_() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
