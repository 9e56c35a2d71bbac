// Stand-in for Minecraft's Level (not the game): block states by position (air by default), entities, game and day time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> f_46429_ =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether"));
    public static final ResourceKey<Level> f_46430_ =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_end"));

    public static final int MIN_BUILD_HEIGHT = -64;
    public static final int MAX_BUILD_HEIGHT = 320;

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private long gameTime;
    private long dayTime;

    public Level(boolean isClientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = isClientSide;
        this.dimension = dimension;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    // time

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    // blocks

    public BlockState m_8055_(BlockPos pos) {
        // Any position with no stored state reads as air, even outside the build height, where
        // Minecraft gives void air.
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** Stores the state; when it differs from the old one, the old state's onRemove runs (after the new one is in place). */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored: no neighbour updates, no onPlace for the new state and true every
        // time, even outside the build height, where Minecraft returns false.
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        if (old != state) {
            old.m_60753_(this, key, state, false);
        }
        return true;
    }

    /**
     * Always puts air, unlike Minecraft, which leaves the block of the fluid that was there.
     */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public boolean m_46805_(BlockPos pos) {
        return m_46739_(pos);
    }

    public boolean m_46739_(BlockPos pos) {
        return pos.m_123342_() >= MIN_BUILD_HEIGHT && pos.m_123342_() < MAX_BUILD_HEIGHT
                && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    public LevelChunk m_46745_(BlockPos pos) {
        // A new chunk object on every call, unlike Minecraft's loaded chunks.
        return new LevelChunk(this, pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    /** True when no block with a collision shape lies in the box (entities are not counted). */
    public boolean m_45772_(AABB box) {
        int minX = (int) Math.floor(box.minX);
        int minY = (int) Math.floor(box.minY);
        int minZ = (int) Math.floor(box.minZ);
        int maxX = (int) Math.ceil(box.maxX) - 1;
        int maxY = (int) Math.ceil(box.maxY) - 1;
        int maxZ = (int) Math.ceil(box.maxZ) - 1;
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = blocks.get(pos);
                    if (state != null && !state.m_60812_(this, pos).m_83281_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Plays nothing in this stub.
     */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    // entities

    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    /** Takes the entity out of this level (discard and dimension changes call it). */
    public void removeEntity(Entity entity) {
        entities.remove(entity.m_20148_(), entity);
    }

    /** Every entity in this level, in the order they were added (a copy). */
    public List<Entity> entities() {
        return new ArrayList<>(entities.values());
    }

    @Nullable
    protected Entity entityByUuid(UUID id) {
        return entities.get(id);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.m_20191_().intersects(box)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    result.add(typed);
                }
            }
        }
        return result;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }
}
