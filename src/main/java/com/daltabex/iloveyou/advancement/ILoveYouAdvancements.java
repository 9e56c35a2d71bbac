/*
 * Grants the mod's advancements by path, always together with root and said_yes. award grants
 * root, then said_yes, then the requested path, skipping any step that would repeat an earlier
 * one, and awardBoth does the same for two players.
 */
package com.daltabex.iloveyou.advancement;

import com.daltabex.iloveyou.ILoveYouMod;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ILoveYouAdvancements {
    public static final String ROOT = "root";
    public static final String SAID_YES = "said_yes";
    public static final String FIRST_HOME = "first_home";
    public static final String FAMILY_FORMED = "family_formed";
    public static final String ANNIVERSARY = "anniversary";

    private ILoveYouAdvancements() {
    }

    public static void award(ServerPlayer player, String path) {
        awardSingle(player, ROOT);
        // For example, award(p, ANNIVERSARY) grants root, said_yes and anniversary, award(p,
        // SAID_YES) grants root and said_yes once each, and award(p, ROOT) grants root alone.
        if (!ROOT.equals(path) && !SAID_YES.equals(path)) {
            awardSingle(player, SAID_YES);
        }
        if (!ROOT.equals(path)) {
            awardSingle(player, path);
        }
    }

    public static void awardBoth(ServerPlayer first, ServerPlayer second, String path) {
        award(first, path);
        award(second, path);
    }

    private static void awardSingle(ServerPlayer player, String path) {
        MinecraftServer server = player.m_20194_();
        // Returns silently when the player has no server or no advancement is loaded under this
        // mod's id and path.
        if (server == null) {
            return;
        }
        Advancement advancement = server.m_129889_().m_136041_(new ResourceLocation(ILoveYouMod.MOD_ID, path));
        if (advancement == null) {
            return;
        }
        // Awarding every criterion completes the advancement whatever its requirements are.
        for (String criterion : advancement.m_138325_().keySet()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }
}
