// Stand-in for Forge's ForgeRegistry (not the game): values by id in registration order; an entity type learns its id here.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    @Nullable
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    /** Loads the vanilla entries (Items/Blocks register their constants when their class loads); runs once, on first lookup. */
    @Nullable
    private Runnable bootstrap;

    ForgeRegistry(ResourceKey<Registry<V>> key, @Nullable ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    void setBootstrap(Runnable bootstrap) {
        this.bootstrap = bootstrap;
    }

    private void bootstrap() {
        Runnable task = bootstrap;
        if (task != null) {
            // The lazy fill of vanilla entries on the first lookup belongs only to this stub;
            // Forge's registries are filled by the game's own bootstrap.
            bootstrap = null; // re-entrancy guard: lookups made while it runs see what is registered so far
            task.run();
        }
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public void register(ResourceLocation name, V value) {
        if (name == null || value == null) {
            throw new NullPointerException("Cannot register a null name or value in " + getRegistryName());
        }
        V old = byName.get(name);
        if (old == value) {
            return;
        }
        if (old != null) {
            throw new IllegalStateException("Duplicate registration of " + name + " in " + getRegistryName());
        }
        ResourceLocation oldName = byValue.get(value);
        if (oldName != null) {
            throw new IllegalStateException("The object " + value + " is already registered in " + getRegistryName() + " as " + oldName);
        }
        byName.put(name, value);
        byValue.put(value, name);
        // An entity type is told its id here, which Forge's registry does not do; it leaves the
        // registered value unchanged.
        if (value instanceof EntityType<?> type) {
            type.setId(name);
        }
    }

    @Override
    public boolean containsKey(ResourceLocation name) {
        bootstrap();
        return byName.containsKey(name);
    }

    @Override
    @Nullable
    public V getValue(ResourceLocation name) {
        bootstrap();
        V value = byName.get(name);
        if (value == null && defaultKey != null) {
            value = byName.get(defaultKey);
        }
        return value;
    }

    @Override
    @Nullable
    public ResourceLocation getKey(V value) {
        bootstrap();
        return byValue.get(value);
    }

    @Override
    public Collection<V> getValues() {
        bootstrap();
        return Collections.unmodifiableList(new ArrayList<>(byName.values()));
    }
}
