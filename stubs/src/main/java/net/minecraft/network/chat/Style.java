// Stand-in for Minecraft's Style (not the game): immutable colour, format flags, click and hover events.
package net.minecraft.network.chat;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false, false, false, false, false, null, null);

    @Nullable
    private final ChatFormatting color;
    private final boolean bold;
    private final boolean italic;
    private final boolean underlined;
    private final boolean strikethrough;
    private final boolean obfuscated;
    @Nullable
    private final ClickEvent clickEvent;
    @Nullable
    private final HoverEvent hoverEvent;

    private Style(@Nullable ChatFormatting color, boolean bold, boolean italic, boolean underlined, boolean strikethrough,
                  boolean obfuscated, @Nullable ClickEvent clickEvent, @Nullable HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    /** withColor: a colour code sets the colour; a non-colour code (or null) clears it. */
    public Style m_131140_(@Nullable ChatFormatting formatting) {
        ChatFormatting c = formatting != null && formatting.isColor() ? formatting : null;
        return new Style(c, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withClickEvent */
    public Style m_131142_(@Nullable ClickEvent event) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, event, hoverEvent);
    }

    /** withHoverEvent */
    public Style m_131144_(@Nullable HoverEvent event) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, event);
    }

    /** Applies one formatting code: colours set the colour, the others set their flag, RESET clears everything. */
    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) {
            return EMPTY;
        }
        if (f.isColor()) {
            return m_131140_(f);
        }
        return new Style(color,
            bold || f == ChatFormatting.BOLD,
            italic || f == ChatFormatting.ITALIC,
            underlined || f == ChatFormatting.UNDERLINE,
            strikethrough || f == ChatFormatting.STRIKETHROUGH,
            obfuscated || f == ChatFormatting.OBFUSCATED,
            clickEvent, hoverEvent);
    }

    @Nullable
    public ChatFormatting getColor() {
        return color;
    }

    /** Plain: what clicking the text does, or null. */
    @Nullable
    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public boolean isEmpty() {
        return this.equals(EMPTY);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && s.color == color && s.bold == bold && s.italic == italic
            && s.underlined == underlined && s.strikethrough == strikethrough && s.obfuscated == obfuscated
            && Objects.equals(s.clickEvent, clickEvent) && Objects.equals(s.hoverEvent, hoverEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
            + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + ", clickEvent=" + clickEvent
            + ", hoverEvent=" + hoverEvent + "}";
    }
}
