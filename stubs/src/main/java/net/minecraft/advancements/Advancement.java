// Stand-in for Minecraft's Advancement (not the game): id, criteria by name, and the title/frame its chat line needs.
package net.minecraft.advancements;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Map<String, Criterion> criteria;
    @Nullable
    private final Component title;
    private final String frame;
    private final boolean announceToChat;

    /**
     * title null means no display (a hidden advancement: nothing is announced); frame is "task", "goal" or "challenge".
     */
    public Advancement(ResourceLocation id, Map<String, Criterion> criteria, @Nullable Component title, String frame, boolean announceToChat) {
        this.id = id;
        this.criteria = Collections.unmodifiableMap(new LinkedHashMap<>(criteria));
        this.title = title;
        this.frame = frame;
        this.announceToChat = announceToChat;
    }

    public ResourceLocation m_138327_() {
        return id;
    }

    public Map<String, Criterion> m_138325_() {
        return criteria;
    }

    @Nullable
    public Component getTitle() {
        return title;
    }

    public String getFrame() {
        return frame;
    }

    /** True when finishing it is announced in chat (it has a display and announce_to_chat is not false). */
    public boolean announcesToChat() {
        return title != null && announceToChat;
    }
}
