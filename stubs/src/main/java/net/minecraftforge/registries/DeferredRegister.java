// Stand-in for Forge's DeferredRegister (not the game): entries kept in order and registered when the mod bus posts their RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private IEventBus bus;
    private boolean seenRegisterEvent;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (seenRegisterEvent) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        ResourceLocation id = new ResourceLocation(modid, name);
        IForgeRegistry<T> registry = ForgeRegistries.getRegistry(registryKey);
        RegistryObject<I> object = RegistryObject.create(id, registry);
        if (entries.putIfAbsent((RegistryObject<T>) object, supplier) != null) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        return object;
    }

    /** Listens on the mod bus: when the RegisterEvent for this registry is posted, each entry is registered in order. */
    public void register(IEventBus eventBus) {
        // Registering again on the same bus is silently ignored here, whereas Forge throws on any
        // second call to register with a bus, whether or not it is the same bus.
        if (bus == eventBus) {
            return;
        }
        if (bus != null) {
            throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        }
        bus = eventBus;
        eventBus.addListener(RegisterEvent.class, this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().m_135782_().equals(registryKey.m_135782_())) {
            return;
        }
        seenRegisterEvent = true;
        IForgeRegistry<T> registry = ForgeRegistries.getRegistry(registryKey);
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> entry : entries.entrySet()) {
            RegistryObject<T> object = entry.getKey();
            if (registry.containsKey(object.getId())) {
                object.fill(registry.getValue(object.getId()));
                continue; // already registered (the event was posted again)
            }
            Supplier<? extends T> supplier = entry.getValue();
            event.register(registryKey, object.getId(), () -> supplier.get());
            object.fill(registry.getValue(object.getId()));
        }
    }
}
