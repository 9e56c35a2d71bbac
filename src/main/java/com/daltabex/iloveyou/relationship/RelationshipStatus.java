/*
 * Pairs each relationship level with a lowercase text id; only NONE counts as unofficial.
 */
package com.daltabex.iloveyou.relationship;

import java.util.Arrays;

public enum RelationshipStatus {
    NONE("none"),
    ENGAGED("engaged"),
    MARRIED("married");
    private final String id;

    RelationshipStatus(String id) { this.id = id; }

    public String id() { return id; }

    public boolean isOfficial() { return this != NONE; }

    /**
     * Matching ignores case; an unknown or null id yields NONE instead of failing.
     */
    public static RelationshipStatus byId(String id) {
        return Arrays.stream(values())
                .filter(s -> s.id.equalsIgnoreCase(id))
                .findFirst()
                .orElse(NONE);
    }
}
