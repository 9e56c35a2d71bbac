// Stand-in for Minecraft's BlockBehaviour (not the game): a block's overridable behaviour, its Properties and the state base.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties f_60439_;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60439_ = properties;
    }

    /** Plain: the properties this block was made with. */
    public BlockBehaviour.Properties properties() {
        return f_60439_;
    }

    /** use: what right-clicking the placed block does; PASS by default. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onRemove: called by Level.setBlock on the old state when the block at pos changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    /** rotate */
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    /** mirror */
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** getShape: a full block by default. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    /** getCollisionShape: the shape, or nothing when the block has no collision. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    /** isPathfindable: mobs may walk through blocks without collision. */
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        return m_5939_(state, level, pos, CollisionContext.empty()).m_83281_();
    }

    /** getFluidState: no fluid. */
    public FluidState m_5888_(BlockState state) {
        return FluidState.EMPTY;
    }

    public static class Properties {
        boolean hasCollision = true;
        boolean replaceable;

        protected Properties() {
        }

        /** of(): fresh properties. */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** mapColor */
        public Properties m_284180_(MapColor color) {
            return this;
        }

        /** strength(destroyTime and explosion resistance) */
        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            return this;
        }

        /** sound */
        public Properties m_60918_(SoundType soundType) {
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            this.hasCollision = false;
            return this;
        }

        /** Plain: placing a block here replaces this one (air). */
        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public boolean isReplaceable() {
            return replaceable;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        /** getBlock() */
        public Block m_60734_() {
            return this.f_61112_;
        }

        /** is(Block) */
        public boolean m_60713_(Block block) {
            return this.f_61112_ == block;
        }

        /** isAir() */
        public boolean m_60795_() {
            return this.f_61112_ instanceof AirBlock;
        }

        /** canBeReplaced(): air and other replaceable blocks give way to a placed block. */
        public boolean m_247087_() {
            return this.f_61112_.properties().isReplaceable();
        }

        /** getCollisionShape(level, pos) */
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return this.f_61112_.m_5939_(asState(), level, pos, CollisionContext.empty());
        }

        /** getFluidState() */
        public FluidState m_60819_() {
            return this.f_61112_.m_5888_(asState());
        }

        /** use(level, player, hand, hit): the block's use at the hit position. */
        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return this.f_61112_.m_6227_(asState(), level, hit.m_82425_(), player, hand, hit);
        }

        /** onRemove(level, pos, newState, movedByPiston) */
        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
            this.f_61112_.m_6810_(asState(), level, pos, newState, movedByPiston);
        }

        /** rotate(rotation) */
        public BlockState m_60717_(Rotation rotation) {
            return this.f_61112_.m_6843_(asState(), rotation);
        }

        protected abstract BlockState asState();
    }
}
