// Stand-in for Minecraft's Entity (not the game): UUID, level, position, rotation, name, pose, persistent data, removal.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private final RandomSource random = RandomSource.m_216327_();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    @Nullable
    private Component customName;
    private Pose pose = Pose.STANDING;
    private boolean shiftKeyDown;
    private boolean removed;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected void m_8097_() {
    }

    /** One tick of this entity; the base only counts ticks. */
    public void tick() {
        // The game's base tick work, such as fire, fluids and portals, is not done here.
        f_19797_++;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RandomSource m_217043_() {
        return random;
    }

    // names

    public Component m_7755_() {
        return customName != null ? customName : type.getDescription();
    }

    public Component m_5446_() {
        // No team colour or hover text is added, unlike the game.
        return Component.m_237119_().m_7220_(m_7755_());
    }

    @Nullable
    public Component m_7770_() {
        return customName;
    }

    public boolean m_8077_() {
        return customName != null;
    }

    public void m_6593_(@Nullable Component name) {
        this.customName = name;
    }

    /**
     * Ignored: the flag is not stored, unlike the game.
     */
    public void m_20340_(boolean visible) {
    }

    // position and rotation

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float getEyeHeight() {
        // Always 0.85 of the type's height whatever the pose; in the game, crouching lowers a
        // player's eyes.
        return type.getHeight() * 0.85F;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        // Takes any float, NaN and infinities too, where the game refuses non-finite rotations.
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** Moves this entity into another level (removed from the old one, added to the new one). */
    public void changeDimension(ServerLevel newLevel) {
        if (level == newLevel) {
            return;
        }
        if (level != null) {
            level.removeEntity(this);
        }
        // The same object moves; in the game a non-player entity is recreated in the new level and
        // the old one removed.
        newLevel.m_7967_(this);
    }

    public AABB m_20191_() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    // state

    public Pose m_20089_() {
        return pose;
    }

    public void m_20124_(Pose pose) {
        this.pose = pose;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void m_146870_() {
        removed = true;
        if (level != null) {
            level.removeEntity(this);
        }
    }

    /** Permission level of this entity as a command source; 0 unless a server player says otherwise. */
    public int permissionLevel() {
        return 0;
    }

    public boolean m_20310_(int level) {
        return permissionLevel() >= level;
    }

    public void m_213846_(Component message) {
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // Forge's IForgeEntity

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    // save / load

    public void m_7380_(CompoundTag tag) {
    }

    public void m_7378_(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + m_7755_().getString() + ", " + uuid + "]";
    }
}
