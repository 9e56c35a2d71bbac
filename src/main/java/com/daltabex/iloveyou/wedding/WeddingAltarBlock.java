package com.daltabex.iloveyou.wedding;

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
 * The altar where a ceremony opens, guests bless it and the couple confirms.
 */
public class WeddingAltarBlock extends Block {
    public WeddingAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Every altar path (blessing, solo and couple ceremony) runs in WeddingCeremonyManager. The use
     * is consumed on both sides so a held flower or bouquet is not used as an item as well.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            WeddingCeremonyManager.useAltar(serverPlayer, pos, hand);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
