// Stand-in for Minecraft's AbstractWidget (not the game): position, message, active flag and tooltip; renders its message as text.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    public boolean f_93623_ = true;
    protected int x;
    protected int y;
    private Component message;
    private Tooltip tooltip;

    /**
     * Width and height are dropped here, unlike the game's widget, which keeps them for layout and
     * for hit testing.
     */
    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.message = message == null ? Component.m_237119_() : message;
    }

    public Component m_6035_() {
        return message;
    }

    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public Tooltip tooltip() {
        return tooltip;
    }

    /** Draws the widget's message (an empty message draws nothing). */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        drawText(graphics, m_6035_());
    }

    protected void drawText(GuiGraphics graphics, Component text) {
        if (text != null && !text.getString().isEmpty()) {
            graphics.m_280614_(Minecraft.m_91087_().font(), text, x, y, 0xFFFFFFFF, false);
        }
    }
}
