// Stand-in for Minecraft's Minecraft client (not the game): local player, open screen, game directory, textures.
// Every player's game has its own client; m_91087_ answers the one whose code is running.
package net.minecraft.client;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft implements Executor {
    /** Size every screen is laid out at. */
    public static final int SCREEN_WIDTH = 427;
    public static final int SCREEN_HEIGHT = 240;

    private static final Map<UUID, Minecraft> CLIENTS = new HashMap<>();
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public File f_91069_ = new File("run");

    private final Font font = new Font();
    private final TextureManager textureManager = new TextureManager();
    private final RenderTarget mainRenderTarget = new RenderTarget(SCREEN_WIDTH, SCREEN_HEIGHT);

    public static synchronized Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Plain: drops every client (player, screen, textures). */
    public static synchronized void reset() {
        CLIENTS.clear();
        instance = null;
    }

    /** Plain: a fresh client for the game of the player with this UUID. */
    public static synchronized Minecraft start(UUID player) {
        Minecraft client = new Minecraft();
        CLIENTS.put(player, client);
        return client;
    }

    /** Plain: that player's client, or null when the player has none. */
    public static synchronized Minecraft client(UUID player) {
        return CLIENTS.get(player);
    }

    /** Plain: runs the task in that player's client (m_91087_ answers it meanwhile); false when the player has none. */
    public static synchronized boolean runIn(UUID player, Runnable task) {
        Minecraft client = client(player);
        if (client == null) {
            return false;
        }
        Minecraft before = instance;
        instance = client;
        try {
            task.run();
        } finally {
            instance = before;
        }
        return true;
    }

    public void m_91152_(Screen screen) {
        Screen old = this.f_91080_;
        if (old != null) {
            old.m_7861_();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }

    public Font font() {
        return font;
    }
}
