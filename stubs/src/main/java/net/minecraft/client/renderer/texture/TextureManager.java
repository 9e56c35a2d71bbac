// Stand-in for Minecraft's TextureManager (not the game): registered dynamic textures by a fresh id, until released.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new LinkedHashMap<>();
    private final Map<String, Integer> counters = new java.util.HashMap<>();

    /** Keeps the texture under a new id "minecraft:dynamic/<name>_<n>" (n counts from 1 per name). */
    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int n = counters.merge(name, 1, Integer::sum);
        ResourceLocation id = new ResourceLocation("minecraft", "dynamic/" + name + "_" + n);
        textures.put(id, texture);
        return id;
    }

    public void m_118513_(ResourceLocation id) {
        DynamicTexture texture = textures.remove(id);
        if (texture != null) {
            texture.close();
        }
    }
}
