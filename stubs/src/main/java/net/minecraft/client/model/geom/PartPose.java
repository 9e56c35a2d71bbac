// Stand-in for Minecraft's PartPose (not the game): a part's pivot offset and rotation; nothing reads them, so none is kept.
package net.minecraft.client.model.geom;

public final class PartPose {
    public static final PartPose f_171404_ = new PartPose();

    public static PartPose m_171419_(float x, float y, float z) {
        return new PartPose();
    }
}
