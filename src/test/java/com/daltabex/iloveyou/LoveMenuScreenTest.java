/*
 * Exercises the love menu screen end to end: interacting with a player opens it, its text is read
 * through screen(), and a click runs the action and closes it. It covers the love the server syncs
 * into the menu after a hug, the stop button that appears only during a sleeping session, and
 * refused requests for a far player and for someone else's companion.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The love menu: opened by interacting with a player, filled by the server, its buttons act. */
class LoveMenuScreenTest extends GameTest {
    @Test
    void menuShowsSyncedLoveAndHugReachesBothPlayers() {
        start("LmAna", "LmBen");
        run("LmAna interact LmBen");
        String menu = screen();
        assertTrue(menu.contains("Love with LmBen") && menu.contains("Love: 0/100")
                && menu.contains("Status: No relationship"), menu);
        // The [x] stop button is absent while no session runs.
        assertFalse(menu.contains("[x]"), menu);

        run("LmAna click Hug");
        assertNull(screen());
        assertGot("LmAna", "You hug LmBen. Love: 8/100");
        assertGot("LmBen", "LmAna hugs you. Love: 8/100");
        // Reopening shows 8, so the menu takes the new love from the server each time it opens.
        run("LmAna interact LmBen");
        assertTrue(screen().contains("Love: 8/100"), screen());
    }

    @Test
    void stopButtonShowsWhileSleepingAndStopsTheSession() {
        start("LmCora", "LmDino");
        // These steps set up a sleeping session: love rule off, a ring and an accepted proposal, a
        // bed, a request sent from the menu and accepted, then one tick to start it.
        run("LmCora /iloveyou admin config min_engagement_love 0",
                "LmCora give iloveyou:engagement_ring",
                "LmCora /iloveyou relationship propose LmDino",
                "LmDino /iloveyou relationship accept",
                "LmCora setblock 1 64 2 minecraft:red_bed",
                "LmCora interact LmDino", "LmCora click Sleep together",
                "LmDino /iloveyou sleep accept", "tick 1",
                "LmCora interact LmDino");
        assertGot("LmCora", "You are sleeping with LmDino");
        assertTrue(screen().contains("[x]"), screen());

        run("LmCora click x");
        assertNull(screen());
        assertGot("LmCora", "You stopped sleeping together.");
        assertGot("LmDino", "LmCora stopped sleeping together.");
    }

    @Test
    void requestIsRefusedForFarPlayersAndOthersCompanions() {
        start("LmEva", "LmFinn");
        // At 12 blocks away the menu request is refused, so the screen stays on Loading....
        run("LmFinn tp 12 64 0", "LmEva interact LmFinn");
        assertGot("LmEva", "LmFinn is too far away.");
        assertTrue(screen().contains("Loading..."), screen());

        run("LmEva close", "LmFinn give iloveyou:companion_contract", "LmFinn useon 12 63 2", "LmFinn type Dotty",
                "LmFinn click Summon", "LmEva tp 11 64 2", "LmEva interact Dotty");
        assertGot("LmEva", "This is not your companion.");
        assertTrue(screen().contains("Love with Dotty"), screen());
    }
}
