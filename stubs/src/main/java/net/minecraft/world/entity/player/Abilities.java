// Stand-in for Minecraft's Abilities (not the game): a player's creative-building flag and friends.
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: creative players don't use up items. */
    public boolean f_35937_;
}
