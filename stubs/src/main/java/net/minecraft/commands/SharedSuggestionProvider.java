// Stand-in for Minecraft's SharedSuggestionProvider (not the game): filters candidate words into suggestions.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /** Plain: names of the players online (for player arguments). */
    default Collection<String> getOnlinePlayerNames() {
        return List.of();
    }

    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemainingLowerCase();
        for (String candidate : candidates) {
            if (matchesSubStr(remaining, candidate.toLowerCase(Locale.ROOT))) {
                builder.suggest(candidate);
            }
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> m_82967_(String[] candidates, SuggestionsBuilder builder) {
        return m_82970_(Arrays.asList(candidates), builder);
    }

    /** Plain: true when the input starts the candidate or one of its '_'-separated parts. */
    static boolean matchesSubStr(String input, String candidate) {
        int from = 0;
        while (true) {
            if (candidate.startsWith(input, from)) {
                return true;
            }
            int underscore = candidate.indexOf('_', from);
            if (underscore < 0) {
                return false;
            }
            from = underscore + 1;
        }
    }
}
