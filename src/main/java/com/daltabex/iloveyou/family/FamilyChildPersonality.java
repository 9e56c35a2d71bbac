/*
 * Defines the child personalities, each with a fixed set of three per-personality decay amounts
 * for hunger, affection and sleep. It also picks one uniformly by index from a random source and
 * parses ids case-insensitively with CALM as the fallback.
 */
package com.daltabex.iloveyou.family;

import java.util.Arrays;

import net.minecraft.util.RandomSource;

public enum FamilyChildPersonality {
    /**
     * The numbers are, in order, hungerDecay, affectionDecay and sleepDecay; for example SHY
     * decays affection by 3, the most of any personality.
     */
    CALM("calm", 2, 1, 1),
    CURIOUS("curious", 3, 1, 2),
    MISCHIEVOUS("mischievous", 4, 2, 2),
    SHY("shy", 2, 3, 1);

    private final String id;
    private final int hungerDecay;
    private final int affectionDecay;
    private final int sleepDecay;

    FamilyChildPersonality(String id, int hungerDecay, int affectionDecay, int sleepDecay) {
        this.id = id;
        this.hungerDecay = hungerDecay;
        this.affectionDecay = affectionDecay;
        this.sleepDecay = sleepDecay;
    }

    public String id() {
        return id;
    }

    public int hungerDecay() {
        return hungerDecay;
    }

    public int affectionDecay() {
        return affectionDecay;
    }

    public int sleepDecay() {
        return sleepDecay;
    }

    public static FamilyChildPersonality random(RandomSource random) {
        FamilyChildPersonality[] values = values();
        // The bound passed is the number of values, so the result is used as an index over all
        // four personalities.
        return values[random.m_188503_(values.length)];
    }

    public static FamilyChildPersonality byId(String id) {
        // Matching ignores case, and an id that matches nothing, null included, yields CALM.
        return Arrays.stream(values())
                .filter(personality -> personality.id.equalsIgnoreCase(id))
                .findFirst()
                .orElse(CALM);
    }
}
