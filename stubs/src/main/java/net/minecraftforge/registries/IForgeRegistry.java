// Stand-in for Forge's IForgeRegistry (not the game): a registry of values by ResourceLocation.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getRegistryName();

    /** Adds value under key; a key already holding another value is an error. */
    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    boolean containsValue(V value);

    boolean isEmpty();

    /** The value under key; for a defaulted registry (items, blocks) the default value when key is unknown. */
    @Nullable
    V getValue(ResourceLocation key);

    /** The key of value, or null when it is not registered. */
    @Nullable
    ResourceLocation getKey(V value);

    @Nullable
    ResourceLocation getDefaultKey();

    Set<ResourceLocation> getKeys();

    /** Values in registration order. */
    Collection<V> getValues();
}
