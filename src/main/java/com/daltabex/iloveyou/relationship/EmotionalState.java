/*
 * Lists couple emotional states, each with a lowercase string id.
 */
package com.daltabex.iloveyou.relationship;

import java.util.Arrays;

public enum EmotionalState {
    HAPPY("happy"),
    EXCITED("excited"),
    SAD("sad"),
    TIRED("tired"),
    JEALOUS("jealous");

    private final String id;

    EmotionalState(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Matches ignoring case; an unknown or null id falls back to HAPPY.
     */
    public static EmotionalState byId(String id) {
        return Arrays.stream(values())
                .filter(state -> state.id.equalsIgnoreCase(id))
                .findFirst()
                .orElse(HAPPY);
    }
}
