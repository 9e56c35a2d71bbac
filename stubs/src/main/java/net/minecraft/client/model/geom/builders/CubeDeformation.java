// Stand-in for Minecraft's CubeDeformation (not the game): how much a cube grows; no cube is kept, so neither is the growth.
package net.minecraft.client.model.geom.builders;

public final class CubeDeformation {
    public static final CubeDeformation f_171458_ = new CubeDeformation();

    public CubeDeformation extend(float more) {
        return this;
    }
}
