// Stand-in for Minecraft's Property (not the game): a named block-state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    /** getName(): the property's name. */
    public String m_61708_() {
        return name;
    }

    /** getValueClass() */
    public Class<T> m_61709_() {
        return clazz;
    }

    /** getPossibleValues(), in their fixed order. */
    public abstract Collection<T> m_6908_();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", clazz=" + clazz.getSimpleName() + ", values=" + m_6908_() + "}";
    }
}
