// Stand-in for Minecraft's Criterion (not the game): one named condition of an advancement (its trigger id only).
package net.minecraft.advancements;

public class Criterion {
    private final String trigger;

    public Criterion(String trigger) {
        this.trigger = trigger;
    }
}
