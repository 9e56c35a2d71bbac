/*
 * Checks that mod advancements are granted at the right moments: engagement, a married couple's
 * first family home, the first child and the 30-day anniversary. done() looks an advancement up by
 * its iloveyou path in the server's advancement list and asks the named player's progress for it.
 * Commands run in the same order as in play, and world time is moved forward with the time and
 * tick commands.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class AdvancementTest extends TickManagerTest {
    private boolean done(String player, String path) {
        Advancement advancement = game.server.m_129889_().m_136041_(new ResourceLocation("iloveyou", path));
        return game.player(player).m_8960_().m_135996_(advancement).m_8193_();
    }

    @Test
    void engagementAwardsSaidYesAndTheFirstHomeOfAMarriedCoupleAwardsFirstHome() {
        start("AdvAna", "AdvBruno");
        run("AdvAna /iloveyou admin config min_engagement_love 0",
                "AdvAna give iloveyou:engagement_ring",
                "AdvAna /iloveyou relationship propose AdvBruno",
                "AdvBruno /iloveyou relationship accept");
        for (String player : new String[]{"AdvAna", "AdvBruno"}) {
            // Both partners are expected to hold root and said_yes. Both announcements are looked
            // for in AdvAna's chat, so they reach players other than the one who earned them.
            assertTrue(done(player, "root") && done(player, "said_yes"), player);
            assertGot("AdvAna", player + " has made the advancement [They Said Yes]");
        }

        // Setting a home while only engaged is refused and must not grant first_home.
        run("AdvAna /iloveyou home set");
        assertGot("AdvAna", "You must be married to have a family home.");
        assertFalse(done("AdvAna", "first_home"));

        run("AdvAna /iloveyou admin config min_marriage_love 0",
                "AdvAna give iloveyou:wedding_ring",
                "AdvBruno give iloveyou:wedding_ring",
                "AdvAna /iloveyou relationship marry AdvBruno",
                "AdvBruno /iloveyou relationship accept",
                "AdvBruno /iloveyou home set");
        // One partner registering the home is expected to grant first_home to both.
        assertGot("AdvBruno", "Family home registered at 0, 64, 0.");
        assertTrue(done("AdvAna", "first_home") && done("AdvBruno", "first_home"));
        assertGot("AdvAna", "AdvBruno has made the advancement [Home Sweet Home]");
    }

    @Test
    void theFirstChildAwardsFamilyFormedAndTheThirtiethDayAnniversary() {
        start("AdvCid", "AdvDora");
        passEarlierWorlds();
        marry("AdvCid", "AdvDora");
        run("AdvCid /iloveyou admin config min_child_love 0", "AdvCid setblock 2 64 0 iloveyou:cradle",
                "AdvCid useon 2 64 0", "time " + 29 * 24_000, "tick 1");
        assertTrue(done("AdvCid", "family_formed") && done("AdvDora", "family_formed"));
        assertFalse(done("AdvCid", "anniversary"));
        run("time 24000", "tick 1");
        assertTrue(done("AdvCid", "anniversary") && done("AdvDora", "anniversary"));
    }
}
