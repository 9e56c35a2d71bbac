// Stand-in for Minecraft's EntityArgument (not the game): a single online player given by name (or @s).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private EntityArgument() {
    }

    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        // Only @s and a bare name are read; Minecraft's parser also takes @p, @a, @r, @e,
        // bracketed options and UUIDs.
        if (reader.canRead(2) && reader.peek() == '@' && reader.peek(1) == 's') {
            reader.setCursor(reader.getCursor() + 2);
            return new EntitySelector("@s");
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            throw reader.error("Expected a player name");
        }
        return new EntitySelector(name);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Suggests online player names only; Minecraft can also offer selectors.
        if (context.getSource() instanceof SharedSuggestionProvider provider) {
            List<String> candidates = new ArrayList<>(provider.getOnlinePlayerNames());
            return SharedSuggestionProvider.m_82970_(candidates, builder);
        }
        return Suggestions.empty();
    }
}
