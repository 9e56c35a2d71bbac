// Stand-in for Minecraft's GuiGraphics (not the game): draws nothing, keeps the text it is asked to draw, in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final List<String> drawnText = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        String value = text == null ? "" : text.getString();
        drawnText.add(value);
        return x + font.m_92895_(value);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        drawnText.add(text == null ? "" : text.getString());
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    /** Every string drawn so far, in order. */
    public List<String> drawnText() {
        return Collections.unmodifiableList(drawnText);
    }
}
