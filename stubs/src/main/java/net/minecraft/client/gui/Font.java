// Stand-in for Minecraft's Font (not the game): a fixed 6 px per character, nothing is drawn.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(text instanceof Component component ? component.getString() : String.valueOf(text));
    }

    /** The longest prefix of text that is at most maxWidth wide. */
    public String m_92834_(String text, int maxWidth) {
        if (text == null) {
            return "";
        }
        int chars = Math.max(0, maxWidth) / CHAR_WIDTH;
        return text.length() <= chars ? text : text.substring(0, chars);
    }
}
