/*
 * Saves a screenshot for the family camera on the client, at most one per 750 ms, and shows the
 * resulting message to the player on the client thread.
 */
package com.daltabex.iloveyou.client;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;

public final class ClientFamilyCamera {
    private static final DateTimeFormatter FILE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss-SSS");
    private static final long CAPTURE_COOLDOWN_MILLIS = 750L;
    private static long lastCaptureMillis;

    private ClientFamilyCamera() {
    }

    public static void capture() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.m_91385_() == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // Clicks closer together than the cooldown are dropped, so a capture at 1000 ms blocks
        // further ones until 1750 ms, and several input events from one click produce a single
        // file.
        if (now - lastCaptureMillis < CAPTURE_COOLDOWN_MILLIS) {
            return;
        }
        lastCaptureMillis = now;

        // The name has millisecond resolution, and its prefix must match the filter in
        // AlbumPhotoGallery.
        String fileName = "iloveyou_" + FILE_TIME.format(LocalDateTime.now()) + ".png";
        Screenshot.m_92295_(minecraft.f_91069_, fileName, minecraft.m_91385_(), message ->
                minecraft.execute(() -> {
                    if (minecraft.f_91074_ != null) {
                        minecraft.f_91074_.m_5661_(message, false);
                    }
                }));
    }
}
