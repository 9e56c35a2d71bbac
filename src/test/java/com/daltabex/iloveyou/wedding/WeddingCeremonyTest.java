/*
 * Tests the wedding ceremony at an altar: both partners confirm on their screens, then a 10-second
 * countdown marries them. Guests may bless the couple, and a broken altar, decorations, outfits,
 * distance and expiry each change the outcome. openCeremony engages a couple, gives out rings and
 * opens the ceremony. expireCeremonies runs after every test.
 */
package com.daltabex.iloveyou.wedding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.CoupleGameTest;
import com.daltabex.iloveyou.relationship.RelationshipStatus;

import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WeddingCeremonyTest extends CoupleGameTest {
    /**
     * Engages the couple, gives both a wedding ring and has the first open the ceremony at its altar.
     * Pending ceremonies are static and matched by altar position, and every world starts at tick 0,
     * so each test puts its altar on its own spot: x 64 z.
     */
    private void openCeremony(String first, String second, int x, int z) {
        engage(first, second);
        run(first + " give iloveyou:wedding_altar", first + " useon " + x + " 63 " + z,
                first + " give iloveyou:wedding_ring", second + " give iloveyou:wedding_ring",
                first + " useon " + x + " 64 " + z);
    }

    /** Lets every ceremony still pending expire, so none waits at an altar spot in a later world. */
    @AfterEach
    void expireCeremonies() {
        // 1201 ticks outlasts the 1200 after which an unconfirmed ceremony expires, as the last
        // test shows.
        run("tick 1201");
    }

    @Test
    void bothConfirmOnTheirScreensThenTheCountdownMarriesTheCouple() {
        start("AltarAna", "AltarBen");
        openCeremony("AltarAna", "AltarBen", 2, 0);
        assertGot("AltarBen", "The wedding ceremony of AltarAna and AltarBen has begun!");
        // Each player's screen names that player first, so Ben's reads AltarBen and AltarAna.
        String bens = game.screen("AltarBen");
        assertTrue(bens.contains("AltarBen and AltarAna") && bens.contains("Waiting for both confirmations"), bens);

        // The confirmation at 1100 ticks comes before the 1200-tick expiry, and the 200-tick
        // countdown that follows runs past it.
        run("tick 1100", "AltarAna click Confirm"); // a late countdown still finishes
        assertGot("AltarBen", "AltarAna has confirmed the wedding.");
        assertTrue(screen().contains("You: Yes") && screen().contains("[Confirm] (off)"), screen());
        // The screen object is kept to show that the countdown refreshes the open screen rather
        // than opening a new one.
        Screen anas = game.client("AltarAna").f_91080_;
        run("AltarBen click Confirm");
        assertGot("AltarAna", "AltarBen has confirmed the wedding.");
        assertGot("AltarAna", "AltarBen and AltarAna have both confirmed. The wedding starts in 10 seconds!");
        assertTrue(screen().contains("Partner: Yes") && screen().contains("Starting in 10"), screen());
        // The countdown is 10 seconds, or 200 ticks. After 100 ticks 5 seconds remain, and after
        // 199 the last second is announced while the couple is still engaged. At 201 they marry
        // with love 60.
        run("tick 100");
        assertTrue(screen().contains("Starting in 5"), screen());
        assertSame(anas, game.client("AltarAna").f_91080_, "updated in place");

        run("tick 99");
        assertGot("AltarBen", "The wedding starts in 1...");
        assertEquals(RelationshipStatus.ENGAGED, status("AltarAna", "AltarBen"));
        run("tick 2");
        assertGot("AltarAna", "You married AltarBen! Love: 60/100 (bonus +0)");
        assertGot("AltarBen", "AltarAna and AltarBen just got married!");
        assertEquals(RelationshipStatus.MARRIED, status("AltarBen", "AltarAna"));
    }

    @Test
    void aSoloPlayerMarriesTheEngagedCompanionAtTheAltar() {
        start("VowAna");
        // Rosa is a summoned companion, so the player's own Confirm counts for both, and 201 ticks
        // later the wedding takes place.
        run("VowAna /iloveyou admin config min_engagement_love 0", "VowAna /iloveyou admin config min_marriage_love 0",
                "VowAna give iloveyou:companion_contract", "VowAna useon 3 63 0", "VowAna type Rosa", "VowAna click Summon",
                "VowAna interact Rosa", "VowAna click Propose",
                "VowAna setblock 0 64 3 iloveyou:wedding_altar", "VowAna useon 0 64 3");
        assertGot("VowAna", "The wedding ceremony of VowAna and Rosa has begun!");
        run("tick 1100", "VowAna click Confirm", "tick 201"); // a late countdown still finishes
        assertGot("VowAna", "VowAna and Rosa have both confirmed. The wedding starts in 10 seconds!");
        assertGot("VowAna", "You married Rosa! Love: 60/100 (bonus +0)");
        assertGot("VowAna", "VowAna and Rosa just got married!");
    }

    @Test
    void guestsBlessOnceWithAFlowerOrApplauseFromCloseEnough() {
        start("BlessAna", "BlessBen", "BlessCid", "BlessDan", "BlessEve");
        // BlessCid holds two poppies, so the one left afterwards shows a flower was used. BlessEve
        // at 30 64 0 is out of range.
        run("BlessCid give minecraft:poppy 2", "BlessEve tp 30 64 0");
        openCeremony("BlessAna", "BlessBen", -2, 0);
        // Cid throws a flower and Dan, with empty hands, applauds. Cid's second try is refused and
        // Eve is too far away, so only the two accepted blessings count, out of 3, and appear as
        // guests on the screen.
        run("BlessCid useon -2 64 0", "BlessDan useon -2 64 0", "BlessCid useon -2 64 0", "BlessEve useon -2 64 0");
        assertGot("BlessAna", "BlessCid (guest) throws flowers for the couple. Blessings: 1/3");
        assertEquals(1, game.player("BlessCid").m_21205_().m_41613_());
        assertGot("BlessBen", "BlessDan (guest) applauds the couple. Blessings: 2/3");
        assertGot("BlessCid", "You have already blessed this couple.");
        assertGot("BlessEve", "You are too far from the ceremony to bless the couple.");
        assertTrue(screen().contains("Guests: 2"), screen());
    }

    @Test
    void breakingTheAltarCancelsTheCountdown() {
        start("RuinAna", "RuinBen");
        openCeremony("RuinAna", "RuinBen", 0, -2);
        run("RuinAna click Confirm");
        run("RuinBen click Confirm");
        // Both have confirmed, so the countdown is running, and breaking the altar then waiting it
        // out cancels the wedding.
        run("RuinBen break 0 64 -2", "tick 201");
        assertGot("RuinAna", "The ceremony was cancelled: the altar is gone.");
        assertEquals(RelationshipStatus.ENGAGED, status("RuinAna", "RuinBen"));
    }

    @Test
    void archWithCarpetAndBothChestOutfitsAddTheirBonuses() {
        start("DressAna", "DressBen");
        // The arch and carpet are placed around the altar spot at 3 64 1. The suit dresses
        // DressAna, but the heels alone leave DressBen undressed, so only one is dressed until the
        // dress is worn.
        run("DressAna give iloveyou:floral_arch", "DressAna useon 0 63 4",
                "DressAna give iloveyou:wedding_carpet", "DressAna useon 1 63 -2",
                "DressAna wear iloveyou:wedding_suit", "DressBen wear iloveyou:wedding_heels");
        openCeremony("DressAna", "DressBen", 3, 1);
        assertTrue(screen().contains("One dressed"), screen());

        run("DressBen wear iloveyou:wedding_dress", "DressAna click Confirm");
        run("DressBen click Confirm");
        assertTrue(screen().contains("Both dressed"), screen());
        run("tick 201");
        assertGot("DressAna", "The altar is decorated: +5 love.");
        assertGot("DressBen", "Both are dressed for the wedding: +5 love and the title Ceremony Stars.");
        // The two +5 bonuses raise the wedding love from 60 to 70.
        assertGot("DressBen", "You married DressAna! Love: 70/100 (bonus +10)");
    }

    @Test
    void theAltarNeedsAnEngagedPartnerNearbyAndWaitsAfterAnExpiredCeremony() {
        start("LateAna", "LateBen");
        // An unengaged player gets exactly one refusal message.
        run("LateAna setblock -3 64 -1 iloveyou:wedding_altar", "LateAna useon -3 64 -1");
        assertEquals(1, messages("LateAna").stream().filter(m -> m.contains("You must be engaged to start a wedding ceremony.")).count());

        engage("LateAna", "LateBen");
        // The pair is engaged, but LateBen at 20 64 0 is too far from the altar.
        run("LateBen tp 20 64 0", "LateAna useon -3 64 -1");
        assertGot("LateAna", "LateBen must stand near the altar.");

        // After the ceremony expires at 1201 ticks, reopening is held by a 120-second wait, and
        // both messages reach LateBen.
        run("LateBen tp 0 64 0", "LateAna useon -3 64 -1", "tick 1201", "LateAna useon -3 64 -1");
        assertGot("LateBen", "The ceremony expired.");
        assertGot("LateBen", "Wait 120 seconds before opening another ceremony.");
    }
}
