// Stand-in for Minecraft's AttributeSupplier (not the game): base attribute values by name (max_health, movement_speed, ...).
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    public static final String MAX_HEALTH = "generic.max_health";
    public static final String MOVEMENT_SPEED = "generic.movement_speed";

    private final Map<String, Double> values;

    private AttributeSupplier(Map<String, Double> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The base value, or the game's default (20 for max health, 0 otherwise) when not set. */
    public double getValue(String attribute) {
        Double value = values.get(attribute);
        if (value != null) {
            return value;
        }
        return MAX_HEALTH.equals(attribute) ? 20.0 : 0.0;
    }

    public static class Builder {
        private final Map<String, Double> values = new LinkedHashMap<>();

        public Builder add(String attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(values);
        }
    }
}
