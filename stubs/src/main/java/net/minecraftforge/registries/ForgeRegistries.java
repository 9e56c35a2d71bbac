// Stand-in for Forge's ForgeRegistries (not the game): the block, item and entity type registries (others made on demand).
package net.minecraftforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class ForgeRegistries {
    private static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new ConcurrentHashMap<>();

    public static final IForgeRegistry<Block> BLOCKS = make(Registries.f_256747_, new ResourceLocation("minecraft", "air"));
    public static final IForgeRegistry<Item> ITEMS = make(Registries.f_256913_, new ResourceLocation("minecraft", "air"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make(Registries.f_256939_, null);

    static {
        // vanilla blocks and items register themselves when their class loads: load them on the first lookup
        ((ForgeRegistry<Block>) BLOCKS).setBootstrap(Blocks::bootstrap);
        ((ForgeRegistry<Item>) ITEMS).setBootstrap(() -> {
            Blocks.bootstrap();
            Items.bootstrap();
        });
    }

    private static <T> ForgeRegistry<T> make(ResourceKey<Registry<T>> key, ResourceLocation defaultKey) {
        ForgeRegistry<T> registry = new ForgeRegistry<>(key, defaultKey);
        REGISTRIES.put(key.m_135782_(), registry);
        return registry;
    }

    /** Plain: the registry for key (blocks, items, entity types; any other key, e.g. creative mode tabs, gets one on first use). */
    @SuppressWarnings("unchecked")
    public static <T> IForgeRegistry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) registryFor(key);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static IForgeRegistry<?> registryFor(ResourceKey<?> key) {
        ForgeRegistry<?> existing = REGISTRIES.get(key.m_135782_());
        if (existing != null) {
            return existing;
        }
        synchronized (REGISTRIES) {
            return REGISTRIES.computeIfAbsent(key.m_135782_(), k -> new ForgeRegistry((ResourceKey) key, null));
        }
    }
}
