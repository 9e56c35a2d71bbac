// Stand-in for Minecraft's EntitySelector (not the game): a player name (or @s) resolved against the online players.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    public static final String NO_PLAYER_FOUND = "No player was found";

    private final String playerName;

    /** Plain: selects the online player with this name; "@s" selects the source's own player. */
    public EntitySelector(String playerName) {
        this.playerName = playerName;
    }

    /** Plain: the one player selected, or CommandSyntaxException "No player was found". */
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        if (playerName.equals("@s")) {
            if (source.m_81373_() instanceof ServerPlayer self) {
                return self;
            }
            throw new CommandSyntaxException(NO_PLAYER_FOUND);
        }
        MinecraftServer server = source.m_81377_();
        ServerPlayer found = server == null ? null : server.m_6846_().m_11255_(playerName);
        if (found == null) {
            throw new CommandSyntaxException(NO_PLAYER_FOUND);
        }
        return found;
    }
}
