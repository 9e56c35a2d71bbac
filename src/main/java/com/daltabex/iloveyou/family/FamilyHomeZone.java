/*
 * Lists the parts of a family home, each with a fixed lowercase string id, for example TABLE with
 * the id "table".
 */
package com.daltabex.iloveyou.family;

public enum FamilyHomeZone {
    TABLE("table"),
    PLAY_AREA("play_area"),
    MEMORY_FRAME("memory_frame"),
    FAMILY_BELL("family_bell");

    private final String id;

    FamilyHomeZone(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
