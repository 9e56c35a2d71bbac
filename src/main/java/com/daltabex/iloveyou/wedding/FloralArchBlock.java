/*
 * Implements a multi-block floral arch whose eight parts are all states of this one block, told
 * apart by PART and sharing the parent's FACING. Placement first checks that each non-origin spot
 * from partOffsets is air, then the server writes all parts around the anchor. Breaking any part
 * finds the anchor through originFrom and clears the rest. partOffsets is the single geometry
 * table for placement, removal and origin lookup. A static key set stops removal from recursing
 * through each part it clears.
 */
package com.daltabex.iloveyou.wedding;

import com.daltabex.iloveyou.block.RotatingILoveYouBlock;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A floral arch spanning five blocks wide and three tall, placed and removed as a whole.
 */
public class FloralArchBlock extends RotatingILoveYouBlock {
    /**
     * Values come from FloralArchPart's serialized names, so block state data refers to anchor,
     * left_base and so on.
     */
    public static final EnumProperty<FloralArchPart> PART = EnumProperty.m_61587_("part", FloralArchPart.class);

    /**
     * Shapes in block pixels for an arch spanning along x (facing north or south); the _Z shapes
     * are the same turned for an arch facing east or west. The anchor is an 8x1x8 plate in the
     * middle.
     */
    private static final VoxelShape ANCHOR_SHAPE = Block.m_49796_(4.0D, 0.0D, 4.0D, 12.0D, 1.0D, 12.0D);
    /**
     * Pillars are 10 pixels across the span and 8 deep at full height; top pieces fill all 16 so
     * neighbouring top pieces meet edge to edge.
     */
    private static final VoxelShape PILLAR_SHAPE = Block.m_49796_(3.0D, 0.0D, 4.0D, 13.0D, 16.0D, 12.0D);
    private static final VoxelShape TOP_SHAPE = Block.m_49796_(0.0D, 0.0D, 4.0D, 16.0D, 16.0D, 12.0D);
    private static final VoxelShape PILLAR_SHAPE_Z = Block.m_49796_(4.0D, 0.0D, 3.0D, 12.0D, 16.0D, 13.0D);
    private static final VoxelShape TOP_SHAPE_Z = Block.m_49796_(4.0D, 0.0D, 0.0D, 12.0D, 16.0D, 16.0D);
    /**
     * Holds the keys of arches whose removal is in progress, built from the dimension id and the
     * packed anchor position. The set is static and shared by all levels, and the dimension part
     * keeps equal positions in different levels apart.
     */
    private static final Set<String> ARCHES_BEING_REMOVED = new HashSet<>();

    public FloralArchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // ANCHOR is the default because it is the piece the item places; the other parts are
        // written in the placed callback.
        this.m_49959_(this.m_49966_().m_61124_(PART, FloralArchPart.ANCHOR));
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // The parent state carries FACING; a null from it, or from the room check below, cancels
        // placement.
        BlockState state = super.m_5573_(context);
        if (state == null) {
            return null;
        }

        Direction facing = state.m_61143_(FACING);
        BlockPos origin = context.m_8083_();
        // Any occupied part spot rejects the whole arch, so it is not placed with pieces missing.
        if (!canPlaceFullArch(context.m_43725_(), origin, facing)) {
            return null;
        }

        return state.m_61124_(PART, FloralArchPart.ANCHOR);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Parts are written on the server only; flag 3 below sends them on to clients.
        if (level.f_46443_) {
            return;
        }

        Direction facing = state.m_61143_(FACING);
        // Loops over all eight offsets, ANCHOR included, so the origin is rewritten with the same
        // FACING and PART ANCHOR; flag 3 notifies neighbours and syncs clients.
        for (Map.Entry<FloralArchPart, BlockPos> entry : partOffsets(facing).entrySet()) {
            FloralArchPart part = entry.getKey();
            BlockPos partPos = pos.m_121955_(entry.getValue());
            // Built from the default state, so only FACING and PART carry over from placement.
            BlockState partState = this.m_49966_()
                    .m_61124_(FACING, facing)
                    .m_61124_(PART, part);
            level.m_7731_(partPos, partState, 3);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a change to a different block counts as removal; a state change within this block,
        // such as a PART or FACING update, leaves the arch standing. The client side is skipped
        // because the server clears the parts.
        if (!level.f_46443_ && !state.m_60734_().equals(newState.m_60734_())) {
            removeFullArch(level, pos, state);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An arch facing east or west runs along z, so it needs the turned shapes; for example
        // facing east has axis X and picks TOP_SHAPE_Z.
        boolean alongZ = state.m_61143_(FACING).m_122434_() == Direction.Axis.X;
        return switch (state.m_61143_(PART)) {
            case ANCHOR -> ANCHOR_SHAPE;
            case TOP_LEFT, TOP_CENTER, TOP_RIGHT -> alongZ ? TOP_SHAPE_Z : TOP_SHAPE;
            // The remaining parts, LEFT_BASE, LEFT_TOP, RIGHT_BASE and RIGHT_TOP, are the pillars.
            default -> alongZ ? PILLAR_SHAPE_Z : PILLAR_SHAPE;
        };
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The anchor plate has an outline but no collision, so entities pass through the middle of
        // the arch; other parts collide with their outline shape.
        return state.m_61143_(PART) == FloralArchPart.ANCHOR ? Shapes.m_83040_()
                : m_5940_(state, level, pos, context);
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        // Only the anchor counts as pathfindable for every computation type, matching its empty
        // collision; pillar and top spots do not.
        return state.m_61143_(PART) == FloralArchPart.ANCHOR;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return super.m_6843_(state, rotation);
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return super.m_6943_(state, mirror);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // PART joins the parent's properties, so each FACING and PART pair is a separate state.
        builder.m_61104_(PART);
    }

    private static boolean canPlaceFullArch(Level level, BlockPos origin, Direction facing) {
        for (BlockPos offset : partOffsets(facing).values()) {
            BlockPos partPos = origin.m_121955_(offset);
            BlockState existing = level.m_8055_(partPos);
            // The origin is exempt because the item is being placed into it; every other spot must
            // be air.
            if (!partPos.equals(origin) && !existing.m_60795_()) {
                return false;
            }
        }
        return true;
    }

    private static void removeFullArch(Level level, BlockPos pos, BlockState state) {
        BlockPos origin = originFrom(pos, state);
        // Every part of one arch maps to the same origin, so the nested calls for the other parts
        // all produce this same key.
        String cleanupKey = level.m_46472_().m_135782_() + ":" + origin.m_121878_();
        // Removing the other parts triggers this again for each of them; skip those nested calls.
        if (!ARCHES_BEING_REMOVED.add(cleanupKey)) {
            return;
        }

        Direction facing = state.m_61143_(FACING);
        // The finally block drops the key even if a set fails, so a later arch at the same spot
        // can still be removed.
        try {
            for (BlockPos offset : partOffsets(facing).values()) {
                BlockPos partPos = origin.m_121955_(offset);
                // The part being broken is already changing, so it is skipped.
                if (partPos.equals(pos)) {
                    continue;
                }

                BlockState partState = level.m_8055_(partPos);
                // Only spots still holding this block with the same facing are cleared; a
                // different block, or an arch part facing another way, stays.
                if (partState.m_60713_(state.m_60734_()) && partState.m_61143_(FACING) == facing) {
                    // Flag 35 is the usual 3 plus 32, which keeps the cleared parts from dropping
                    // items.
                    level.m_7731_(partPos, Blocks.f_50016_.m_49966_(), 35);
                }
            }
        } finally {
            ARCHES_BEING_REMOVED.remove(cleanupKey);
        }
    }

    private static BlockPos originFrom(BlockPos pos, BlockState state) {
        Direction facing = state.m_61143_(FACING);
        BlockPos offset = partOffsets(facing).get(state.m_61143_(PART));
        // Subtracting the part's offset gives the anchor: a TOP_RIGHT at (11,66,5) with right
        // along +x has offset (1,2,0), so the origin is (10,64,5).
        return pos.m_121996_(offset);
    }

    private static Map<FloralArchPart, BlockPos> partOffsets(Direction facing) {
        // Sideways axis of the span; left parts sit at minus right and right parts at plus right.
        Direction right = facing.m_122427_();
        Map<FloralArchPart, BlockPos> offsets = new EnumMap<>(FloralArchPart.class);
        // Layout in right and up steps: pillars at -2 and +2, two blocks high, and the top row at
        // height 2 from -1 to +1. The spots between the pillars at heights 0 and 1, apart from the
        // anchor, stay empty, as do the top corners. The EnumMap iterates in FloralArchPart order,
        // so ANCHOR comes first.
        offsets.put(FloralArchPart.ANCHOR, BlockPos.f_121853_);
        offsets.put(FloralArchPart.LEFT_BASE, BlockPos.f_121853_.m_5484_(right, -2));
        offsets.put(FloralArchPart.LEFT_TOP, BlockPos.f_121853_.m_5484_(right, -2).m_7494_());
        offsets.put(FloralArchPart.RIGHT_BASE, BlockPos.f_121853_.m_5484_(right, 2));
        offsets.put(FloralArchPart.RIGHT_TOP, BlockPos.f_121853_.m_5484_(right, 2).m_7494_());
        offsets.put(FloralArchPart.TOP_LEFT, BlockPos.f_121853_.m_5484_(right, -1).m_6630_(2));
        offsets.put(FloralArchPart.TOP_CENTER, BlockPos.f_121853_.m_6630_(2));
        offsets.put(FloralArchPart.TOP_RIGHT, BlockPos.f_121853_.m_5484_(right, 1).m_6630_(2));
        return offsets;
    }
}
