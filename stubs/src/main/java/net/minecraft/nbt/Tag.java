// Stand-in for Minecraft's Tag (not the game): the NBT value interface with its type ids and deep copy.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    /** Wildcard for contains(key, type): any numeric tag. */
    int TAG_ANY_NUMERIC = 99;

    /** Type id (plain name for the game's getId). */
    byte getId();

    /** Deep copy. */
    Tag m_6426_();
}
