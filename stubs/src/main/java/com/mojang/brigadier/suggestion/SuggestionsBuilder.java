// Stand-in for Brigadier's SuggestionsBuilder (not Brigadier): collects completions for the text after `start`.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * Keeps only the remaining text, not the input and start that Brigadier uses to give each
 * suggestion a range.
 */
public class SuggestionsBuilder {
    private final String remaining;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.remaining = input.substring(start);
    }

    public String getRemainingLowerCase() {
        return remaining.toLowerCase(Locale.ROOT);
    }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(remaining)) {
            result.add(new Suggestion(text));
        }
        return this;
    }

    /** Sorted case-insensitively, duplicates removed. */
    public Suggestions build() {
        Set<String> seen = new LinkedHashSet<>();
        List<Suggestion> unique = new ArrayList<>();
        for (Suggestion suggestion : result) {
            if (seen.add(suggestion.getText())) {
                unique.add(suggestion);
            }
        }
        unique.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        return new Suggestions(unique);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
