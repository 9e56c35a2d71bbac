// Stand-in for Minecraft's EntityRenderers (not the game): the registered layer definitions and renderer providers; createAll bakes and builds them.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static synchronized <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static synchronized void registerLayer(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
        LAYERS.put(location, definition);
    }

    /** Bakes every registered layer, then creates each registered renderer (bakeLayer fails for an unregistered layer). */
    public static synchronized Map<EntityType<?>, EntityRenderer<?>> createAll() {
        Map<ModelLayerLocation, LayerDefinition> baked = new LinkedHashMap<>();
        LAYERS.forEach((location, supplier) -> baked.put(location, supplier.get()));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(baked);
        Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        return renderers;
    }
}
