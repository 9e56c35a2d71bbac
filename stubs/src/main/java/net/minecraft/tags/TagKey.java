// Stand-in for Minecraft's TagKey (not the game): a named tag of a registry; its members are kept here in memory.
package net.minecraft.tags;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();

    /** create(registry, location) */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Plain: puts values into this tag. */
    @SafeVarargs
    public final void add(T... values) {
        Set<Object> set = MEMBERS.computeIfAbsent(this, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        Collections.addAll(set, values);
    }

    /** Plain: whether the value is in this tag. */
    public boolean contains(T value) {
        Set<Object> set = MEMBERS.get(this);
        return set != null && set.contains(value);
    }
}
