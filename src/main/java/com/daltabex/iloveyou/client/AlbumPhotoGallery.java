/*
 * Backs the album's photo view on the client: refresh lists the camera's saved screenshots, select
 * steps through them, and the selected file is decoded into a single dynamic texture that render
 * scales to fit the panel. Only one photo texture is held at a time, since loadSelected frees the
 * previous one before loading and close frees it when the view goes away. When nothing is listed
 * or the chosen file cannot be read, render draws a hint card instead.
 */
package com.daltabex.iloveyou.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

final class AlbumPhotoGallery {
    /**
     * Newest first, at most 64 entries, and selected indexes into this list.
     */
    private List<Path> photos = List.of();
    private int selected;
    private ResourceLocation texture;
    private int imageWidth;
    private int imageHeight;

    void refresh() {
        Path directory = Minecraft.m_91087_().f_91069_.toPath().resolve("screenshots");
        try (Stream<Path> files = Files.list(directory)) {
            // Keeps only files with the iloveyou_ prefix that ClientFamilyCamera writes; a missing
            // or unreadable screenshots folder lands in the catch and leaves the list empty.
            photos = files
                    .filter(Files::isRegularFile)
                    .filter(path -> path.getFileName().toString().startsWith("iloveyou_"))
                    .sorted(Comparator.comparingLong(this::lastModified).reversed())
                    .limit(64)
                    .toList();
        } catch (IOException ignored) {
            photos = List.of();
        }
        // Clamps the old index into the new list: selected 10 with 4 photos becomes 3, and an
        // empty list gives 0.
        selected = Math.min(selected, Math.max(0, photos.size() - 1));
        loadSelected();
    }

    void select(int offset) {
        if (photos.isEmpty()) {
            return;
        }
        // floorMod wraps in both directions: with 5 photos, offset -1 from index 0 gives 4, and
        // offset 1 from index 4 gives 0.
        selected = Math.floorMod(selected + offset, photos.size());
        loadSelected();
    }

    boolean isEmpty() {
        // Also true when the selected file failed to decode, because loadSelected leaves both
        // sizes at zero in that case.
        return photos.isEmpty() || texture == null || imageWidth <= 0 || imageHeight <= 0;
    }

    void render(GuiGraphics graphics, Font font, int left, int top, int width, int bottom) {
        if (isEmpty()) {
            renderEmpty(graphics, font, left, top, width, bottom);
            return;
        }

        int availableWidth = width - 36;
        int availableHeight = bottom - top - 32;
        // Uniform fit into the space left after margins and caption: a 1920x1080 photo with width
        // 300 and 200 of height gets 264 by 168 available, scale min(0.1375, 0.156) = 0.1375, and
        // is drawn at 264 by 149.
        float scale = Math.min((float) availableWidth / imageWidth, (float) availableHeight / imageHeight);
        int drawWidth = Math.max(1, Math.round(imageWidth * scale));
        int drawHeight = Math.max(1, Math.round(imageHeight * scale));
        int x = left + (width - drawWidth) / 2;
        int y = top + 5 + (availableHeight - drawHeight) / 2;
        // Two filled rectangles, 3 and 1 pixels larger than the image on each side, form the frame
        // behind it.
        graphics.m_280509_(x - 3, y - 3, x + drawWidth + 3, y + drawHeight + 3, ClientGuiStyle.ACCENT_DARK);
        graphics.m_280509_(x - 1, y - 1, x + drawWidth + 1, y + drawHeight + 1, 0xFFFFF4E5);
        graphics.m_280411_(texture, x, y, drawWidth, drawHeight, 0.0F, 0.0F, imageWidth, imageHeight, imageWidth, imageHeight);

        ClientGuiStyle.centeredTrimmed(graphics, font, Component.m_237113_(photos.get(selected).getFileName().toString()),
                left + width / 2, bottom - 17, width - 86, ClientGuiStyle.ACCENT_DARK);
    }

    void close() {
        clearTexture();
    }

    private void renderEmpty(GuiGraphics graphics, Font font, int left, int top, int width, int bottom) {
        int cardWidth = Math.min(232, width - 40);
        int cardHeight = 62;
        int cardLeft = left + (width - cardWidth) / 2;
        int cardTop = top + Math.max(12, (bottom - top - cardHeight) / 3);
        ClientGuiStyle.card(graphics, cardLeft, cardTop, cardWidth, cardHeight, 0x335FA2C4);
        ClientGuiStyle.iconTile(
                graphics,
                ClientGuiStyle.Icon.CAMERA,
                cardLeft + 11,
                cardTop + 21,
                ClientGuiStyle.BLUE
        );
        ClientGuiStyle.centeredTrimmed(graphics, font, Component.m_237115_("screen.iloveyou.album.photos.empty"),
                cardLeft + cardWidth / 2 + 12, cardTop + 19, cardWidth - 58, ClientGuiStyle.TEXT_DARK);
        ClientGuiStyle.centeredTrimmed(graphics, font, Component.m_237115_("screen.iloveyou.album.photos.empty_hint"),
                cardLeft + cardWidth / 2 + 12, cardTop + 35, cardWidth - 58, 0xFF8D6474);
    }

    private void loadSelected() {
        // Frees the previous texture first, so switching photos does not pile up textures.
        clearTexture();
        if (photos.isEmpty()) {
            return;
        }
        try (InputStream stream = Files.newInputStream(photos.get(selected))) {
            NativeImage image = NativeImage.m_85058_(stream);
            imageWidth = image.m_84982_();
            imageHeight = image.m_85084_();
            // The decoded image goes into a DynamicTexture, and the location returned for it is
            // what render draws and clearTexture releases.
            texture = Minecraft.m_91087_().m_91097_()
                    .m_118490_("iloveyou_album_photo", new DynamicTexture(image));
        } catch (IOException ignored) {
            // A read or decode failure leaves texture null and both sizes zero, so isEmpty becomes
            // true and the empty card shows.
            imageWidth = 0;
            imageHeight = 0;
        }
    }

    private void clearTexture() {
        if (texture != null) {
            Minecraft.m_91087_().m_91097_().m_118513_(texture);
            texture = null;
        }
        imageWidth = 0;
        imageHeight = 0;
    }

    private long lastModified(Path path) {
        try {
            return Files.getLastModifiedTime(path).toMillis();
        } catch (IOException ignored) {
            // A file whose modified time cannot be read sorts as the oldest.
            return 0L;
        }
    }
}
