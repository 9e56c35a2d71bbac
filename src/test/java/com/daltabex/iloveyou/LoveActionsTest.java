/*
 * Drives the love menu between two players through act, which reopens the menu for every button
 * because a click closes it. Each test reads the chat lines both players got. It checks the love
 * each action adds, the official-relationship rule and its config switch, per-action cooldowns,
 * the flower cost, and jealousy in an engaged partner.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.relationship.CoupleMemory;

import org.junit.jupiter.api.Test;

/** The love menu's actions on another player: their love, messages and rules. */
class LoveActionsTest extends CoupleGameTest {
    /** The first player opens the love menu on the other and presses these buttons, one menu each. */
    private void act(String player, String other, String... buttons) {
        // Each button gets its own interact, so every click lands on a freshly opened menu; with
        // no buttons nothing runs.
        for (String button : buttons) {
            run(player + " interact " + other, player + " click " + button);
        }
    }

    @Test
    void kissHoldHandsDanceFlowerAndSitAddTheirLoveToBoth() {
        start("ActAna", "ActBen");
        engage("ActAna", "ActBen");
        // The poppy is what Give flower spends; without a flower that button is refused.
        run("ActAna give minecraft:poppy");
        // Starting from the engagement's 20, the totals below show what each step adds: kiss +12
        // to 32, hold hands +5 to 37, sit +6 to 43, flower +9 to 52, dance +10 to 62.
        act("ActAna", "ActBen", "Kiss", "Hold hands", "Sit together", "Give flower", "Dance");
        assertGot("ActAna", "You kiss ActBen. Love: 32/100");
        assertGot("ActBen", "ActAna kisses you. Love: 32/100");
        assertGot("ActAna", "You hold hands with ActBen. Love: 37/100");
        assertGot("ActBen", "ActAna holds your hand. Love: 37/100");
        assertGot("ActAna", "You sit together with ActBen. Love: 43/100");
        assertGot("ActBen", "ActAna sits together with you. Love: 43/100");
        assertGot("ActAna", "You give a flower to ActBen. Love: 52/100");
        assertGot("ActBen", "ActAna gives you a flower. Love: 52/100");
        assertGot("ActAna", "You dance with ActBen. Love: 62/100");
        assertGot("ActBen", "ActAna dances with you. Love: 62/100");
        // The kiss is also stored as a FIRST_KISS memory in the kisser's data, under the partner.
        assertTrue(RelationshipData.getMemories(game.player("ActAna"), game.player("ActBen").m_20148_())
                .contains(CoupleMemory.FIRST_KISS));
        // The status command reads the same love value the menu actions built up.
        run("ActAna /iloveyou status ActBen");
        assertGot("ActAna", "ActBen: love 62/100, Engaged, feeling Excited");
    }

    @Test
    void kissAndSitNeedAnOfficialRelationshipUnlessTheConfigSaysNot() {
        start("RuleAna", "RuleBen");
        // With no relationship, kiss and sit are each refused once, while holding hands still goes
        // through and takes love from 0 to 5.
        act("RuleAna", "RuleBen", "Kiss", "Sit together", "Hold hands");
        assertEquals(2, messages("RuleAna").stream()
                .filter(m -> m.equals("You need an official relationship with RuleBen for that.")).count());
        assertGot("RuleAna", "You hold hands with RuleBen. Love: 5/100");

        // With the switch off, kiss (+12 to 17) and sit (+6 to 23) go through, but the family
        // photo keeps its own relationship rule.
        run("RuleAna /iloveyou admin config require_official_for_intimate_actions false");
        act("RuleAna", "RuleBen", "Kiss", "Sit together", "Family photo");
        assertGot("RuleBen", "RuleAna kisses you. Love: 17/100");
        assertGot("RuleBen", "RuleAna sits together with you. Love: 23/100");
        assertGot("RuleAna", "You need a relationship with RuleBen for a family photo.");
    }

    @Test
    void eachActionWaitsItsOwnCooldown() {
        start("WaitAna", "WaitBen");
        // The second hug falls inside the hug's 10 second wait, yet hold hands has its own timer
        // and adds 5 to the first hug's 8.
        act("WaitAna", "WaitBen", "Hug", "Hug", "Hold hands");
        assertGot("WaitAna", "Wait 10 seconds before doing that again.");
        assertGot("WaitAna", "You hold hands with WaitBen. Love: 13/100");
        // 179 of the hug's 200 ticks pass; the 21 left are shown rounded up as 2 seconds.
        run("time 179");
        act("WaitAna", "WaitBen", "Hug");
        assertGot("WaitAna", "Wait 2 seconds before doing that again.");
        // 21 more ticks end the wait exactly, so the hug adds 8 and love goes from 13 to 21.
        run("time 21");
        act("WaitAna", "WaitBen", "Hug");
        assertGot("WaitAna", "You hug WaitBen. Love: 21/100");

        // A zero cooldown lets two hugs in a row both count: 21 + 8 + 8 = 37.
        run("WaitAna /iloveyou admin config couple_action_cooldown_seconds 0");
        act("WaitAna", "WaitBen", "Hug", "Hug");
        assertGot("WaitAna", "You hug WaitBen. Love: 37/100");
    }

    @Test
    void giveFlowerNeedsAFlowerAndUsesOneUp() {
        start("BloomAna", "BloomBen");
        // With no flower anywhere, the button is refused.
        act("BloomAna", "BloomBen", "Give flower");
        assertGot("BloomAna", "You need a flower in your hand.");
        // The poppies go to the first hotbar slot; the ring given next is the one held.
        run("BloomAna give minecraft:poppy 2", "BloomAna give iloveyou:engagement_ring");
        act("BloomAna", "BloomBen", "Give flower");
        assertGot("BloomBen", "BloomAna gives you a flower. Love: 9/100");
        // Of the two poppies in the first slot, one is spent and 1 is left.
        assertEquals(1, game.player("BloomAna").m_150109_().m_8020_(0).m_41613_());
    }

    @Test
    void kissFlowerOrDanceWithAnotherMakesThePartnerJealous() {
        start("JealAna", "JealBen", "JealCid");
        engage("JealAna", "JealBen");
        // A hug with someone else does not make the engaged partner jealous.
        act("JealAna", "JealCid", "Hug");
        assertNotGot("JealBen", "You feel jealous");
        // A dance with someone else does; the partner's feeling turns Jealous while the couple's
        // own love stays at the engagement's 20.
        act("JealAna", "JealCid", "Dance");
        assertGot("JealBen", "You feel jealous of JealAna.");
        run("JealAna /iloveyou status JealBen");
        assertGot("JealAna", "JealBen: love 20/100, Engaged, feeling Jealous");
    }
}
