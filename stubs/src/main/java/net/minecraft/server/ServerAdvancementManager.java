// Stand-in for Minecraft's ServerAdvancementManager (not the game): reads data/<ns>/advancements/<path>.json from the class path.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Optional<Advancement>> cache = new HashMap<>();

    /** The advancement data/<ns>/advancements/<path>.json (read once, on first use), or null when there is none. */
    @Nullable
    public Advancement m_136041_(ResourceLocation id) {
        return cache.computeIfAbsent(id, ServerAdvancementManager::load).orElse(null);
    }

    private static Optional<Advancement> load(ResourceLocation id) {
        String resource = "data/" + id.getNamespace() + "/advancements/" + id.getPath() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ServerAdvancementManager.class.getClassLoader();
        }
        URL url = loader.getResource(resource);
        if (url == null) {
            return Optional.empty();
        }
        try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            return Optional.of(parse(id, json));
        } catch (IOException | RuntimeException e) {
            // A bad file throws on its first lookup, whereas the game logs it and skips that
            // advancement while loading.
            throw new IllegalStateException("Bad advancement " + resource + ": " + e.getMessage(), e);
        }
    }

    private static Advancement parse(ResourceLocation id, JsonObject json) {
        Map<String, Criterion> criteria = new LinkedHashMap<>();
        if (json.has("criteria")) {
            for (String name : json.getAsJsonObject("criteria").keySet()) {
                // Only criterion names are kept; the game also parses each trigger and its
                // conditions.
                criteria.put(name, new Criterion());
            }
        }
        Component title = null;
        String frame = "task";
        boolean announce = true;
        if (json.has("display") && json.get("display").isJsonObject()) {
            JsonObject display = json.getAsJsonObject("display");
            title = text(display.get("title"));
            if (display.has("frame")) {
                frame = display.get("frame").getAsString();
            }
            if (display.has("announce_to_chat")) {
                announce = display.get("announce_to_chat").getAsBoolean();
            }
        }
        return new Advancement(id, criteria, title, frame, announce);
    }

    private static Component text(@Nullable JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return Component.m_237119_();
        }
        if (element.isJsonPrimitive()) {
            return Component.m_237113_(element.getAsString());
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("translate")) {
                return Component.m_237115_(object.get("translate").getAsString());
            }
            if (object.has("text")) {
                return Component.m_237113_(object.get("text").getAsString());
            }
        }
        // Unlike the game's full component parser, only strings and translate or text objects are
        // read; any other JSON becomes its raw text.
        return Component.m_237113_(element.toString());
    }
}
