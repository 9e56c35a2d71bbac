/*
 * Checks that a player in a different dimension from their partner, home or companion is refused,
 * each time with a message naming the dimension as the reason. Setup lines remove every other
 * cause of refusal, so only the dimension rule can produce the asserted text.
 */
package com.daltabex.iloveyou;

import org.junit.jupiter.api.Test;

/** What a player in another dimension may not do: propose, register a zone, call the companion. */
class DimensionRulesTest extends CoupleGameTest {
    @Test
    void otherDimensionsAreRefused() {
        start("DimAna", "DimBen");
        // Setting min_engagement_love to 0 and giving the ring make the proposal valid in every
        // way except the dimension.
        run("DimAna /iloveyou admin config min_engagement_love 0", "DimAna give iloveyou:engagement_ring",
                "DimBen tp 0 64 0 minecraft:the_nether",
                "DimAna /iloveyou relationship propose DimBen");
        assertGot("DimAna", "DimBen is in another dimension.");

        run("DimBen tp 0.5 64 0.5 minecraft:overworld");
        marry("DimAna", "DimBen");
        // The home is set in the overworld before the player moves to the end, so the toy box used
        // there is a zone in a different dimension from the home.
        run("DimAna /iloveyou home set", "DimAna tp 0 64 0 minecraft:the_end",
                "DimAna setblock 1 64 1 iloveyou:toy_box", "DimAna useon 1 64 1");
        assertGot("DimAna", "Zones must be in the same dimension as the home.");
    }

    @Test
    void theCompanionIsNotCalledAcrossDimensions() {
        start("DimCid");
        // The contract is used on the block at 2 63 0, the companion is named Ivy and summoned,
        // and the call is made only after moving to the nether.
        run("DimCid give iloveyou:companion_contract", "DimCid useon 2 63 0",
                "DimCid type Ivy", "DimCid click Summon",
                "DimCid tp 0 64 0 minecraft:the_nether", "DimCid /iloveyou companion call");
        assertGot("DimCid", "Ivy is in another dimension.");
    }
}
