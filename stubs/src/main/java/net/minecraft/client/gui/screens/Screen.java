// Stand-in for Minecraft's Screen (not the game): title, size, font and its widgets in order; base render draws the widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Lays the screen out for the given client and size (Minecraft.setScreen calls it). */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font();
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.focused = null;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    protected void m_169413_() {
        children.clear();
    }

    protected void m_264313_(GuiEventListener listener) {
        this.focused = listener;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child instanceof Renderable renderable) {
                renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
            }
        }
    }

    /**
     * Draws no background, where the game's screen fills one behind its widgets.
     */
    public void m_280273_(GuiGraphics graphics) {
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolls go only to the focused widget, while the game's screen sends them to the child
        // under the mouse.
        return focused != null && focused.m_6050_(mouseX, mouseY, delta);
    }

    /** Escape (256) closes the screen; other keys go to the focused widget. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape closes unconditionally here, whereas the game's screen first checks whether it
        // should close on escape.
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    public boolean m_7043_() {
        return true;
    }

    public void m_7861_() {
    }

    public void m_7379_() {
        Minecraft minecraft = this.f_96541_ != null ? this.f_96541_ : Minecraft.m_91087_();
        minecraft.m_91152_(null);
    }

    public Component title() {
        return f_96539_;
    }

    /** The widgets, in the order they were added. */
    public List<AbstractWidget> widgets() {
        List<AbstractWidget> widgets = new ArrayList<>();
        for (GuiEventListener child : children) {
            if (child instanceof AbstractWidget widget) {
                widgets.add(widget);
            }
        }
        return widgets;
    }
}
