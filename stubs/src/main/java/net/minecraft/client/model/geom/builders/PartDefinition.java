// Stand-in for Minecraft's PartDefinition (not the game): a part of a mesh that takes named children; nothing reads them, so none is kept.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        return new PartDefinition();
    }
}
