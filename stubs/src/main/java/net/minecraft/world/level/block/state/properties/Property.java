// Stand-in for Minecraft's Property (not the game): a named block-state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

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

    /** getName(value): the value as written in a state string. */
    public abstract String m_6940_(T value);

    /** getValue(String): the value with that name. */
    public Optional<T> m_6215_(String valueName) {
        for (T value : m_6908_()) {
            if (m_6940_(value).equals(valueName)) {
                return Optional.of(value);
            }
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", clazz=" + clazz.getSimpleName() + ", values=" + m_6908_() + "}";
    }
}
