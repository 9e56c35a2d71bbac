// Stand-in for Forge's RegistryObject (not the game): a handle to a registry entry, filled once the entry is registered.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final IForgeRegistry<?> registry;
    private T value;

    private RegistryObject(ResourceLocation name, IForgeRegistry<?> registry) {
        this.name = name;
        this.registry = registry;
    }

    /** A handle to name in registry; it is present once something is registered there under that name. */
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry);
    }

    @Override
    public T get() {
        T current = lookup();
        if (current == null) {
            throw new IllegalStateException("Registry Object not present: " + name);
        }
        return current;
    }

    public ResourceLocation getId() {
        return name;
    }

    @SuppressWarnings("unchecked")
    private T lookup() {
        if (value == null && registry.containsKey(name)) {
            value = (T) registry.getValue(name);
        }
        return value;
    }

    void fill(T registered) {
        this.value = registered;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryObject<?> other && other.name.equals(name) && other.registry == registry;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
