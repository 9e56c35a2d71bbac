// Stand-in for Minecraft's EditBox (not the game): a text value capped at a max length, with a hint.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94144_(String text) {
        String next = text == null ? "" : text;
        this.value = next.length() > maxLength ? next.substring(0, maxLength) : next;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94199_(int length) {
        this.maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, Math.max(0, length));
        }
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    /** Draws the value, or the hint while the value is empty. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!value.isEmpty()) {
            drawText(graphics, Component.m_237113_(value));
        } else if (hint != null) {
            drawText(graphics, hint);
        }
    }
}
