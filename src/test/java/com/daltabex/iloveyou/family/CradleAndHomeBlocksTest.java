/*
 * Tests the cradle and the family home block for two-player couples. It covers who may have a
 * child at a cradle, the checks on love, cooldown, family size and distance in the order they
 * fire, and how the couple's home is registered. children counts the family children in the world,
 * so each refusal can be shown to add none.
 */
package com.daltabex.iloveyou.family;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.CoupleGameTest;
import com.daltabex.iloveyou.data.RelationshipData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.npc.Villager;
import org.junit.jupiter.api.Test;

class CradleAndHomeBlocksTest extends CoupleGameTest {
    private long children() {
        return game.server.m_129783_().entities().stream()
                .filter(entity -> entity instanceof Villager child && FamilyManager.isFamilyChild(child)).count();
    }

    @Test
    void cradleMakesAChildForAMarriedCoupleOnly() {
        start("CradleAna", "CradleBen", "CradleCid");
        // min_child_love 0 turns off the love check, so CradleCid's refusal can only come from not
        // being married. The first useon places the cradle at 2 64 0 and the second one uses it.
        run("CradleAna /iloveyou admin config min_child_love 0",
                "CradleCid give iloveyou:cradle", "CradleCid useon 2 63 0", "CradleCid useon 2 64 0");
        assertGot("CradleCid", "You must be married to do that.");
        assertEquals(0, children());

        marry("CradleAna", "CradleBen");
        // The cradle CradleCid placed is still standing, so the married couple use it directly.
        run("CradleAna useon 2 64 0");
        assertGot("CradleAna", " was born to you and CradleBen!");
        assertGot("CradleBen", " was born to you and CradleAna!");
        assertEquals(1, children());
        assertEquals(1, RelationshipData.getChildCount(game.player("CradleAna"), game.player("CradleBen").m_20148_()));
    }

    @Test
    void cradleKeepsTheLoveCooldownAndLimitRules() {
        start("CribAna", "CribBen");
        marry("CribAna", "CribBen");
        // With the default settings, the couple's 60 love is below the 80 needed.
        run("CribAna setblock 2 64 0 iloveyou:cradle", "CribAna useon 2 64 0");
        assertGot("CribAna", "You need more love with CribBen to have a child (60/80).");

        // Right after CribAna's child, CribBen is held by the 1800-second cooldown, so the couple
        // share the wait.
        run("CribAna /iloveyou admin config min_child_love 0", "CribAna useon 2 64 0",
                "CribBen useon 2 64 0");
        assertGot("CribBen", "Wait 1800 seconds before having another child.");

        // With max_children 1, the one child already born fills the family.
        run("CribAna /iloveyou admin config max_children 1", "CribAna useon 2 64 0");
        assertGot("CribAna", "Your family already has 1 children.");

        // Raising the limit and clearing the cooldown leaves distance as the only bar: CribBen at
        // 12 64 0 is too far away.
        run("CribAna /iloveyou admin config max_children 2", "CribAna /iloveyou admin config child_cooldown_seconds 0",
                "CribBen tp 12 64 0", "CribAna useon 2 64 0");
        assertGot("CribAna", "CribBen is too far away.");
        assertEquals(1, children());
    }

    @Test
    void homeBlockRegistersTheCouplesHome() {
        start("HearthAna", "HearthBen");
        marry("HearthAna", "HearthBen");
        // The first useon places the home block at 3 64 3, and the second registers it and tells
        // the partner.
        run("HearthAna give iloveyou:family_home", "HearthAna useon 3 63 3", "HearthAna useon 3 64 3");
        assertGot("HearthAna", "Family home registered at 3, 64, 3.");
        assertGot("HearthBen", "HearthAna registered your family home at 3, 64, 3.");
        // The home is looked up from HearthBen's data by HearthAna's id, so both partners see the
        // same record.
        assertEquals(new BlockPos(3, 64, 3), RelationshipData.getFamilyHome(game.player("HearthBen"),
                game.player("HearthAna").m_20148_()).orElseThrow().pos());
        assertTrue(game.player("HearthAna").m_21205_().m_41619_());
    }
}
