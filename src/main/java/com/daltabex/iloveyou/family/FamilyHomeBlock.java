/*
 * Right-clicking this block hands the player and the block's own position to the family logic,
 * which records that position as the family home.
 */
package com.daltabex.iloveyou.family;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Registers the family home at this block's position, as /iloveyou home set does at the player's.
 */
public class FamilyHomeBlock extends Block {
    public FamilyHomeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client side skips the call, so the home is registered only on the server, once per
        // click, and only for a server player.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            FamilyManager.registerFamilyHome(serverPlayer, pos);
        }
        // Consumed on the server and successful on the client, so the click is handled and no held
        // item is used as well.
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
