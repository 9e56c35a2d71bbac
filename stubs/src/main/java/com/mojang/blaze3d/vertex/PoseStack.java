// Stand-in for Blaze3D's PoseStack (not the game): nothing is drawn, so no scale is kept.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void m_85841_(float x, float y, float z) {
    }
}
