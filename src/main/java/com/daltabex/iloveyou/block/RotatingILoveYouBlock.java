/*
 * Gives every state of this block a horizontal facing: the constructor sets the default, placement
 * sets it from the player, and rotate and mirror remap it when a structure turns or flips the
 * block.
 */
package com.daltabex.iloveyou.block;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * A block that faces one horizontal direction, taken from the placing player and kept through
 * rotation and mirroring.
 */
public class RotatingILoveYouBlock extends Block {
    /**
     * The value shared by all four overrides; the state definition below makes it part of every
     * state of the block.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public RotatingILoveYouBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is the default, used whenever a state is made without a placement context.
        this.m_49959_(this.m_49966_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // The block faces back toward the player who places it.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // The rotation turns only the stored direction; a north-facing block turned a quarter
        // clockwise ends up facing east.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is converted into the rotation it implies for the current facing, and that
        // rotation is applied to the whole state.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this registration, setting FACING in the constructor or at placement would fail
        // because the state would not have the property.
        builder.m_61104_(FACING);
    }
}
