// Stand-in for Minecraft's MinecraftServer (not the game): three levels, the player list, advancements and the tick clock.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_));
    }

    /** Joins a player: offline-mode UUID, overworld at 0.5, 64, 0.5, added to the player list and the level. */
    public ServerPlayer addPlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerLevel overworld = m_129783_();
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(id, name));
        player.m_6034_(0.5, 64.0, 0.5);
        playerList.add(player);
        overworld.m_7967_(player);
        return player;
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        return playerList.m_11255_(name);
    }

    /** One server tick: every level's game and day time +1, then every entity's tick(). */
    public void tick() {
        for (ServerLevel level : levels.values()) {
            level.setGameTime(level.m_46467_() + 1);
            level.setDayTime(level.m_46468_() + 1);
        }
        for (ServerLevel level : levels.values()) {
            for (Entity entity : level.entities()) {
                if (!entity.isRemoved() && entity.m_9236_() == level) {
                    entity.tick();
                }
            }
        }
    }

    /** Moves every level's game time and day time on without ticking anything. */
    public void advanceTime(long ticks) {
        for (ServerLevel level : levels.values()) {
            level.setGameTime(level.m_46467_() + ticks);
            level.setDayTime(level.m_46468_() + ticks);
        }
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public Iterable<ServerLevel> m_129785_() {
        return new ArrayList<>(levels.values());
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }
}
