// Stand-in for Minecraft's PlayerAdvancements (not the game): one player's progress; finishing one is announced in chat.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerAdvancementManager manager, ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement.m_138327_(), id -> new AdvancementProgress(advancement));
    }

    /**
     * Grants one criterion; true when it was newly granted. When that finishes the advancement and it
     * announces to chat, every player gets "<name> has made the advancement [<title>]" (goal: "has reached
     * the goal", challenge: "has completed the challenge").
     */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress state = m_135996_(advancement);
        boolean wasDone = state.m_8193_();
        if (!state.grant(criterion)) {
            return false;
        }
        if (!wasDone && state.m_8193_() && advancement.announcesToChat()) {
            String verb = switch (advancement.getFrame()) {
                case "goal" -> " has reached the goal ";
                case "challenge" -> " has completed the challenge ";
                default -> " has made the advancement ";
            };
            Component line = Component.m_237113_(player.m_36316_().getName() + verb + "[" + advancement.getTitle().getString() + "]");
            if (player.m_20194_() != null) {
                player.m_20194_().m_6846_().m_240416_(line, false);
            } else {
                player.m_213846_(line);
            }
        }
        return true;
    }
}
