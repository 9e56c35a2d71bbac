/*
 * Names the eight pieces of a floral arch; each serialized name is the value that the PART block
 * state property stores and shows in block state data.
 */
package com.daltabex.iloveyou.wedding;

import net.minecraft.util.StringRepresentable;

public enum FloralArchPart implements StringRepresentable {
    ANCHOR("anchor"),
    LEFT_BASE("left_base"),
    LEFT_TOP("left_top"),
    RIGHT_BASE("right_base"),
    RIGHT_TOP("right_top"),
    TOP_LEFT("top_left"),
    TOP_CENTER("top_center"),
    TOP_RIGHT("top_right");

    private final String serializedName;

    FloralArchPart(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String m_7912_() {
        return this.serializedName;
    }
}
