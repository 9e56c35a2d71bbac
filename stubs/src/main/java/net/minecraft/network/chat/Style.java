// Stand-in for Minecraft's Style (not the game): immutable; only the click event is kept, since nothing reads colour, format flags or hover event back.
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);

    @Nullable
    private final ClickEvent clickEvent;

    private Style(@Nullable ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    /** withColor: the colour is not kept, so the style stays as it is. */
    public Style m_131140_(@Nullable ChatFormatting formatting) {
        return this;
    }

    /** withClickEvent */
    public Style m_131142_(@Nullable ClickEvent event) {
        return new Style(event);
    }

    /** withHoverEvent: the hover event is not kept, so the style stays as it is. */
    public Style m_131144_(@Nullable HoverEvent event) {
        return this;
    }

    /** Applies one formatting code: RESET clears everything; the other codes are not kept. */
    public Style applyFormat(ChatFormatting f) {
        return f == ChatFormatting.RESET ? EMPTY : this;
    }

    /** Plain: what clicking the text does, or null. */
    @Nullable
    public ClickEvent getClickEvent() {
        return clickEvent;
    }
}
