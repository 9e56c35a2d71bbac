/*
 * Lists player interactions, each with a string id and a love delta. KISS has the largest delta at
 * 12, while PROPOSE, MARRY and SLEEP_REQUEST each carry 0.
 */
package com.daltabex.iloveyou.interaction;

public enum LoveAction {
    HUG("hug", 8),
    KISS("kiss", 12),
    HOLD_HANDS("hold_hands", 5),
    DANCE("dance", 10),
    GIVE_FLOWER("give_flower", 9),
    SIT_TOGETHER("sit_together", 6),
    FAMILY_PHOTO("family_photo", 4),
    PROPOSE("propose", 0),
    MARRY("marry", 0),
    SLEEP_REQUEST("sleep_request", 0);

    private final String id;
    private final int loveDelta;

    LoveAction(String id, int loveDelta) {
        this.id = id;
        this.loveDelta = loveDelta;
    }

    public String id() {
        return id;
    }

    public int loveDelta() {
        return loveDelta;
    }
}
