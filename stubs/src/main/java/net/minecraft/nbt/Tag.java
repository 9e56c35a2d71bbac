// Stand-in for Minecraft's Tag (not the game): the NBT value interface with its type ids and deep copy.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_BYTE_ARRAY = 7;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;
    /** Wildcard for contains(key, type): any numeric tag. */
    int TAG_ANY_NUMERIC = 99;

    /** Type id (plain name for the game's getId). */
    byte getId();

    /** Deep copy. */
    Tag m_6426_();

    /** Text form: the plain value for strings and numbers, SNBT-like for the rest. */
    String getAsString();
}
