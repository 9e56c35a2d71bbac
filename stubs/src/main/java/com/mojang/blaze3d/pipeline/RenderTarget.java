// Stand-in for Blaze3D's RenderTarget (not the game): a frame size only, there is no frame buffer.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    private final int width;
    private final int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
