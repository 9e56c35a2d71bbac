// Stand-in for Minecraft's PartDefinition (not the game): a part's cubes, pose and named children, baked into a ModelPart.
package net.minecraft.client.model.geom.builders;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeListBuilder.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeListBuilder.Cube> cubes, PartPose pose) {
        this.cubes = List.copyOf(cubes);
        this.pose = pose;
    }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.cubes(), pose);
        children.put(name, child);
        return child;
    }

    public Map<String, PartDefinition> children() {
        return Collections.unmodifiableMap(children);
    }

    public ModelPart bake() {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake()));
        return new ModelPart(cubes, pose, baked);
    }
}
