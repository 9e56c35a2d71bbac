/*
 * Tests the family zone blocks a married couple places around its registered home. Toy box, memory
 * frame, bell and table each register a zone, tell the partner and run their own action. The
 * second test covers the rules a zone must pass before it registers.
 */
package com.daltabex.iloveyou.family;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltabex.iloveyou.CoupleGameTest;
import com.daltabex.iloveyou.data.RelationshipData;

import org.junit.jupiter.api.Test;

class ZoneBlocksTest extends CoupleGameTest {
    @Test
    void eachZoneBlockRecordsItsZoneNearTheHomeAndRunsItsAction() {
        start("ZoneAna", "ZoneBen");
        marry("ZoneAna", "ZoneBen");
        // The home is at 3 64 3, and the cradle provides the child that the toy box plays with and
        // the bell calls. The last table, at 52 64 3, is 49 blocks from the home along x, past the
        // 48-block limit.
        run("ZoneAna /iloveyou admin config min_child_love 0",
                "ZoneAna setblock 3 64 3 iloveyou:family_home", "ZoneAna useon 3 64 3",
                "ZoneAna setblock 2 64 0 iloveyou:cradle", "ZoneAna useon 2 64 0",
                "ZoneAna setblock -2 64 0 iloveyou:toy_box", "ZoneAna useon -2 64 0",
                "ZoneAna setblock -2 64 2 iloveyou:memory_frame", "ZoneAna useon -2 64 2",
                "ZoneAna setblock -2 64 -2 iloveyou:family_bell", "ZoneAna useon -2 64 -2",
                "ZoneAna setblock 0 64 -3 iloveyou:family_table", "ZoneAna useon 0 64 -3",
                "ZoneAna setblock 52 64 3 iloveyou:family_table", "ZoneAna useon 52 64 3");
        assertGot("ZoneAna", "Play area registered at -2, 64, 0.");
        assertGot("ZoneBen", "ZoneAna registered the Play area.");
        assertGot("ZoneAna", "You played with ");
        assertGot("ZoneAna", "Memory frame registered at -2, 64, 2.");
        assertGot("ZoneAna", "You look at your family memories.");
        assertGot("ZoneAna", "Family bell registered at -2, 64, -2.");
        assertGot("ZoneAna", "You called 1 children.");
        assertGot("ZoneAna", "Family table registered at 0, 64, -3.");
        // The table is the fourth zone, so the meal is allowed and love goes from 60 to 63 for
        // both partners.
        assertGot("ZoneAna", "A family meal! Love: 63/100");
        assertGot("ZoneBen", "A family meal with ZoneAna! Love: 63/100");
        assertGot("ZoneAna", "Zones must be within 48 blocks of the home.");
        assertNotGot("ZoneAna", "registered at 52, 64, 3");
        // Four zones are stored: play area, memory frame, bell and the near table. The cradle and
        // the far table add none.
        assertEquals(4, RelationshipData.getFamilyZoneCount(game.player("ZoneBen"), game.player("ZoneAna").m_20148_()));
    }

    @Test
    void zonesNeedAMarriageAHomeAndTimeBetweenUses() {
        start("NookAna", "NookBen");
        // Each refusal lifts one bar in turn: first no marriage, then no home.
        run("NookAna setblock 0 64 -3 iloveyou:family_table", "NookAna useon 0 64 -3");
        assertGot("NookAna", "You must be married to have a family home.");

        marry("NookAna", "NookBen");
        run("NookAna useon 0 64 -3");
        assertGot("NookAna", "You have no family home yet.");

        // home set creates the home. The first use registers the table as the only zone, too few
        // for the meal bonus. The second use right after is held by the 5-second wait, so only one
        // registration is reported.
        run("NookAna /iloveyou home set", "NookAna useon 0 64 -3", "NookAna useon 0 64 -3");
        assertGot("NookAna", "Your home needs 3 zones for this bonus; it has 1.");
        assertGot("NookAna", "Wait 5 seconds before registering another zone.");
        assertEquals(1, messages("NookAna").stream().filter(m -> m.contains("Family table registered")).count());
    }
}
