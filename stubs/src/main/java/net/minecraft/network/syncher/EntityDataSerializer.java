// Stand-in for Minecraft's EntityDataSerializer (not the game): the type of a synced entity value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** A copy of the value for storing (values here are immutable, so the value itself). */
    default T copy(T value) {
        return value;
    }
}
