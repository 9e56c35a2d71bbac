/*
 * Lists the cuddle poses, each tied to a text id used for lookup.
 */
package com.daltabex.iloveyou.sleep;

import java.util.Arrays;
import java.util.Optional;

public enum CuddlePose {
    SPOONING("cucharita"),
    HUGGING("abrazados"),
    FACE_TO_FACE("frente_a_frente");
    private final String id;

    CuddlePose(String id) { this.id = id; }

    public String id() { return id; }

    /**
     * Matching ignores case; gives an empty Optional when no id matches.
     */
    public static Optional<CuddlePose> byId(String id) {
        return Arrays.stream(values()).filter(pose -> pose.id.equalsIgnoreCase(id)).findFirst();
    }

    /**
     * Returns a new array of the ids in declaration order.
     */
    public static String[] ids() {
        return Arrays.stream(values()).map(CuddlePose::id).toArray(String[]::new);
    }
}
