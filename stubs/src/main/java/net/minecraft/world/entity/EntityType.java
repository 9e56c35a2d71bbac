// Stand-in for Minecraft's EntityType (not the game): factory, size and the id given at registration.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ =
            vanilla("player", null, 0.6F, 1.8F);
    public static final EntityType<Villager> f_20492_ =
            vanilla("villager", Villager::new, 0.6F, 1.95F);
    public static final EntityType<ItemEntity> f_20461_ =
            vanilla("item", ItemEntity::new, 0.25F, 0.25F);

    @Nullable
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final String builderName;
    @Nullable
    private ResourceLocation id;

    private EntityType(@Nullable EntityFactory<T> factory, float width, float height, String builderName) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.builderName = builderName;
    }

    private static <T extends Entity> EntityType<T> vanilla(String path, @Nullable EntityFactory<T> factory, float width, float height) {
        EntityType<T> type = new EntityType<>(factory, width, height, path);
        type.setId(new ResourceLocation("minecraft", path));
        return type;
    }

    /** Creates a new entity of this type in the level (not yet added to it); null when this type has no factory. */
    @Nullable
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public void setId(ResourceLocation id) {
        this.id = id;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getDescriptionId() {
        return id == null ? "entity.unregistered." + builderName : "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    /** Display name of the type: English for vanilla types, the translation key for mod types. */
    public Component getDescription() {
        // Vanilla ids here give an English name made from the path, such as "villager" giving
        // "Villager"; the game returns the translatable description id for every type.
        if (id != null && "minecraft".equals(id.getNamespace())) {
            String path = id.getPath();
            return Component.m_237113_(Character.toUpperCase(path.charAt(0)) + path.substring(1).replace('_', ' '));
        }
        return Component.m_237115_(getDescriptionId());
    }

    @Override
    public String toString() {
        return id == null ? builderName : id.toString();
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The mob category is dropped in this stub; the game's builder keeps it for the type.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The tracking range is ignored here; the game's builder stores it.
         */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, width, height, name);
        }
    }
}
