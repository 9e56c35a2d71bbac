// Stand-in for Minecraft's Screenshot (not the game): writes a blank PNG of the target's size and reports it.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

public class Screenshot {
    public static void m_92295_(File gameDirectory, String fileName, RenderTarget target, Consumer<Component> messageConsumer) {
        File directory = new File(gameDirectory, "screenshots");
        File file = new File(directory, fileName);
        int width = target == null ? 16 : Math.max(1, target.width());
        int height = target == null ? 9 : Math.max(1, target.height());
        try {
            directory.mkdirs();
            // Writes a blank image instead of the target's pixels, and reports in plain text where
            // the game uses translated messages.
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            if (!ImageIO.write(image, "png", file)) {
                throw new IOException("no PNG writer");
            }
            messageConsumer.accept(Component.m_237113_("Saved screenshot as " + file.getName()));
        } catch (IOException | RuntimeException e) {
            messageConsumer.accept(Component.m_237113_("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
