// Stand-in for Minecraft's CubeListBuilder (not the game): keeps the boxes added, each with its texture offset and mirror flag.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CubeListBuilder {
    /** One box: origin, size, texture offset, mirror flag, growth. */
    public record Cube(float x, float y, float z, float width, float height, float depth,
                       int u, int v, boolean mirror, float grow) {
    }

    private final List<Cube> cubes = new ArrayList<>();
    private int u;
    private int v;
    private boolean mirror;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171480_() {
        this.mirror = true;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        return addBox(x, y, z, width, height, depth, CubeDeformation.f_171458_);
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
        cubes.add(new Cube(x, y, z, width, height, depth, u, v, mirror, deformation.grow));
        return this;
    }

    public List<Cube> cubes() {
        return Collections.unmodifiableList(cubes);
    }
}
