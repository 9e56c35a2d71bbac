// Stand-in for Forge's IForgeRegistry (not the game): a registry of values by ResourceLocation.
package net.minecraftforge.registries;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    /** Adds value under key; a key already holding another value is an error. */
    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    /** The value under key; for a defaulted registry (items, blocks) the default value when key is unknown. */
    @Nullable
    V getValue(ResourceLocation key);

    /** The key of value, or null when it is not registered. */
    @Nullable
    ResourceLocation getKey(V value);

    /** Values in registration order. */
    Collection<V> getValues();
}
