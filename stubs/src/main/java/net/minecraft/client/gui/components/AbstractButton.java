// Stand-in for Minecraft's AbstractButton (not the game): a widget that can be pressed when active.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void m_5691_();

    /** Presses the button as a click would: runs its action only while active. */
    public void press() {
        if (this.f_93623_) {
            m_5691_();
        }
    }
}
