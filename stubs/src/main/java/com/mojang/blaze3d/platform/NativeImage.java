// Stand-in for Blaze3D's NativeImage (not the game): an image decoded with javax.imageio, keeping its size.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;

    private NativeImage(BufferedImage image) {
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public static NativeImage m_85058_(InputStream stream) throws IOException {
        BufferedImage decoded = ImageIO.read(stream);
        if (decoded == null) {
            throw new IOException("Bad PNG: not an image");
        }
        return new NativeImage(decoded);
    }

    public int m_84982_() {
        return width;
    }

    public int m_85084_() {
        return height;
    }

    /**
     * Does nothing here, while the game's NativeImage frees its native pixel memory on close.
     */
    @Override
    public void close() {
    }
}
