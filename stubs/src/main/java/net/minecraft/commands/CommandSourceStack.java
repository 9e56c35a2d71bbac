// Stand-in for Minecraft's CommandSourceStack (not the game): who runs a command (a player or the console) on which server.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final ServerPlayer player;
    private final MinecraftServer server;

    /** A player source; with a null player it is the server console (permission level 4, prints to standard output). */
    public CommandSourceStack(ServerPlayer player, MinecraftServer server) {
        this.player = player;
        this.server = server;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public Entity m_81373_() {
        return player;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public boolean m_6761_(int level) {
        return player == null ? level <= 4 : player.permissionLevel() >= level;
    }

    /**
     * The message is passed on unstyled; Minecraft's sendFailure shows it in red.
     */
    public void m_81352_(Component message) {
        send(message);
    }

    /**
     * allowLogging is ignored here; in Minecraft, when true, success messages are also broadcast
     * to operators and the server log.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        send(message.get());
    }

    @Override
    public Collection<String> getOnlinePlayerNames() {
        List<String> names = new ArrayList<>();
        if (server != null) {
            for (ServerPlayer online : server.m_6846_().m_11314_()) {
                names.add(online.m_36316_().getName());
            }
        }
        return names;
    }

    private void send(Component message) {
        if (player != null) {
            player.m_213846_(message);
        } else {
            System.out.println("[Server] " + message.getString());
        }
    }
}
