/*
 * Lists the three child movement modes and cycles through them in declaration order. It also
 * parses ids case-insensitively, falling back to FOLLOW.
 */
package com.daltabex.iloveyou.family;

import java.util.Arrays;

public enum FamilyChildMode {
    FOLLOW("follow"),
    STAY("stay"),
    HOME("home");

    private final String id;

    FamilyChildMode(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public FamilyChildMode next() {
        FamilyChildMode[] values = values();
        // The modulo wraps the last mode back to the first, so FOLLOW goes to STAY, STAY to HOME,
        // and HOME back to FOLLOW.
        return values[(ordinal() + 1) % values.length];
    }

    public static FamilyChildMode byId(String id) {
        return Arrays.stream(values())
                .filter(mode -> mode.id.equalsIgnoreCase(id))
                .findFirst()
                .orElse(FOLLOW);
    }
}
