/*
 * Defines the three child identities, each with a lowercase canonical id. It also parses stored or
 * typed text, including a few alias words, picks an identity from a random roll, and lists the
 * canonical ids.
 */
package com.daltabex.iloveyou.family;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.util.RandomSource;

public enum FamilyChildIdentity {
    SON("son"),
    DAUGHTER("daughter"),
    CHILD("child");

    private final String id;

    FamilyChildIdentity(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * The id must be non-null because it is lowercased straight away with Locale.ROOT, which makes
     * matching case-insensitive. Aliases are checked before the canonical ids, and anything
     * unmatched falls back to CHILD; for example "Hija" becomes "hija" and returns DAUGHTER, while
     * "cousin" returns CHILD.
     */
    public static FamilyChildIdentity byId(String id) {
        String normalized = id.toLowerCase(Locale.ROOT);
        if ("hijo".equals(normalized) || "boy".equals(normalized)) {
            return SON;
        }
        if ("hija".equals(normalized) || "girl".equals(normalized)) {
            return DAUGHTER;
        }
        if ("crie".equals(normalized) || "neutral".equals(normalized) || "kid".equals(normalized)) {
            return CHILD;
        }
        for (FamilyChildIdentity identity : values()) {
            if (identity.id.equals(normalized)) {
                return identity;
            }
        }
        return CHILD;
    }

    public static FamilyChildIdentity random(RandomSource random) {
        // Roll 0 gives SON, roll 1 gives DAUGHTER, and any other value gives CHILD.
        int roll = random.m_188503_(3);
        if (roll == 0) {
            return SON;
        }
        if (roll == 1) {
            return DAUGHTER;
        }
        return CHILD;
    }

    public static List<String> ids() {
        // Only canonical ids are listed, in declaration order, so the aliases accepted by byId
        // never appear here.
        return Arrays.stream(values()).map(FamilyChildIdentity::id).toList();
    }
}
