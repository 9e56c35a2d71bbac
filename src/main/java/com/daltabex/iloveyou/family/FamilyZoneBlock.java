/*
 * Each block made from this class is tied to one family home zone when it is constructed.
 * Right-clicking it passes the player, the block's position and that zone to the family logic. One
 * class can therefore back several registered blocks, each with its own zone.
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
 * One block per family home zone (table, toy box, memory frame, bell); using it records the zone
 * and runs the zone's own action.
 */
public class FamilyZoneBlock extends Block {
    /**
     * Set once in the constructor, so every placed copy of the same registered block reports the
     * same zone.
     */
    private final FamilyHomeZone zone;

    public FamilyZoneBlock(BlockBehaviour.Properties properties, FamilyHomeZone zone) {
        super(properties);
        this.zone = zone;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Runs only on the server and only for a server player, so each click is recorded once.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            FamilyManager.useFamilyZone(serverPlayer, pos, zone);
        }
        // Successful on the client and consumed on the server, so the click is handled and a held
        // item is not used as well.
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
