// Stand-in for Minecraft's StateDefinition (not the game): every state of one block, one per combination of property values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final Map<String, Property<?>> propertiesByName;
    private final List<S> states;

    protected StateDefinition(O owner, Map<String, Property<?>> propertiesByName, Factory<O, S> factory) {
        this.propertiesByName = Collections.unmodifiableMap(new LinkedHashMap<>(propertiesByName));
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : this.propertiesByName.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.m_6908_()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combo);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> all = new LinkedHashMap<>();
        List<S> built = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            S state = factory.create(owner, combo);
            all.put(combo, state);
            built.add(state);
        }
        for (S state : built) {
            state.m_61133_(all);
        }
        this.states = Collections.unmodifiableList(built);
    }

    /** any(): the first state. */
    public S m_61090_() {
        return states.get(0);
    }

    /** Makes one state from its owner and its values. */
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>(Comparator.naturalOrder());

        public Builder(O owner) {
            this.owner = owner;
        }

        /** add(properties...) */
        public Builder<O, S> m_61104_(Property<?>... toAdd) {
            for (Property<?> property : toAdd) {
                Property<?> existing = properties.get(property.m_61708_());
                // Re-adding the same property instance passes here, while the game's Builder
                // throws on any repeated name and also rejects properties with fewer than two
                // values.
                if (existing != null && existing != property) {
                    throw new IllegalArgumentException("Duplicate property " + property.m_61708_() + " in " + owner);
                }
                properties.put(property.m_61708_(), property);
            }
            return this;
        }

        /** create(defaultState, factory): the definition with every combination of the added properties. */
        public StateDefinition<O, S> m_61101_(Function<O, S> defaultState, Factory<O, S> factory) {
            // The defaultState function is ignored here; the game's StateDefinition uses it to
            // build the state codec.
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
