// Stand-in for Minecraft's Component (not the game): chat text (literal or translated with arguments) with style and siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;
import javax.annotation.Nullable;

public interface Component extends Message, FormattedText {
    /** The plain text: contents (translated through Language, arguments filled in) followed by every sibling's text. */
    @Override
    String getString();

    Style getStyle();

    /** The appended components, in order. */
    List<Component> getSiblings();

    /** The translation key, or null for literal text. */
    @Nullable
    String getTranslationKey();

    /** The translation arguments (empty for literal text). */
    Object[] getArgs();

    /** A copy with the same contents and style and a new list of the same siblings. */
    MutableComponent copy();

    /** translatable(key) */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    /** literal(text) */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    /** empty() */
    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }
}
