// Stand-in for Minecraft's InteractionHand (not the game): main hand and off hand.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
