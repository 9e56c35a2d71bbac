// Stand-in for Minecraft's ModelPart (not the game): a baked part with its cubes, pose and named children.
package net.minecraft.client.model.geom;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.client.model.geom.builders.CubeListBuilder;

public final class ModelPart {
    private final List<CubeListBuilder.Cube> cubes;
    private final PartPose pose;
    private final Map<String, ModelPart> children;

    public ModelPart(List<CubeListBuilder.Cube> cubes, PartPose pose, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.pose = pose;
        this.children = Collections.unmodifiableMap(new LinkedHashMap<>(children));
    }

    /** The named child; throws NoSuchElementException when absent, as the game does. */
    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public Map<String, ModelPart> children() {
        return children;
    }

    public List<CubeListBuilder.Cube> cubes() {
        return cubes;
    }

    public PartPose pose() {
        return pose;
    }
}
