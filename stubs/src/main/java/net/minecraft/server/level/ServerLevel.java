// Stand-in for Minecraft's ServerLevel (not the game): a server-side Level that knows its server; particles do nothing.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    /** No renderer: particles are not shown; returns 0 like the game when nobody sees them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        return 0;
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        return entityByUuid(id);
    }

    public Iterable<Entity> m_8583_() {
        return entities();
    }

    /** The players in this level. */
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> result = new ArrayList<>();
        for (ServerPlayer player : players()) {
            if (filter.test(player)) {
                result.add(player);
            }
        }
        return result;
    }
}
