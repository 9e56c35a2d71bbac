/*
 * Lists the kinds of couple memories, each with a lowercase string id.
 */
package com.daltabex.iloveyou.relationship;

import java.util.Arrays;

public enum CoupleMemory {
    FIRST_KISS("first_kiss"),
    FIRST_NIGHT("first_night"),
    CHILD_BIRTH("child_birth"),
    FIRST_HOME("first_home"),
    ANNIVERSARY("anniversary"),
    FAMILY_PHOTO("family_photo");

    private final String id;

    CoupleMemory(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Matches ignoring case; an unknown or null id falls back to FIRST_KISS.
     */
    public static CoupleMemory byId(String id) {
        return Arrays.stream(values())
                .filter(memory -> memory.id.equalsIgnoreCase(id))
                .findFirst()
                .orElse(FIRST_KISS);
    }
}
