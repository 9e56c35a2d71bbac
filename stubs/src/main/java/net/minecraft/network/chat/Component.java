// Stand-in for Minecraft's Component (not the game): chat text (literal or translated with arguments) with style and siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;

public interface Component extends Message, FormattedText {
    /** The plain text: contents (translated through Language, arguments filled in) followed by every sibling's text. */
    @Override
    String getString();

    Style getStyle();

    /** The appended components, in order. */
    List<Component> getSiblings();

    /** The translation arguments (empty for literal text). */
    Object[] getArgs();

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
