/*
 * Summons a companion named Robin through the contract screen, then runs the /iloveyou companion
 * commands as the owner and checks the replies and the partner entity. partner() finds that entity
 * in the server's entity list. The last test checks the refusals for a player without a partner or
 * companion, for a bad look or name, and for a call when the companion is already near.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.solo.SoloPartnerEntity;
import com.daltabex.iloveyou.visual.FamilyNpcVisualVariant;

import net.minecraft.world.entity.npc.Villager;
import org.junit.jupiter.api.Test;

class CompanionCommandsTest extends GameTest {
    /** In a new world with these players, the first signs a companion contract and summons Robin. */
    private void summon(String... players) {
        // The first player becomes the owner. start still creates all the players named.
        String owner = players[0];
        start(players);
        // The contract is used on the block at 3, 63, 3, and the name is then typed into the
        // screen before Summon is clicked.
        run(owner + " give iloveyou:companion_contract", owner + " useon 3 63 3",
                owner + " type Robin", owner + " click Summon");
    }

    private Villager partner() {
        // Takes the first SoloPartnerEntity found and casts it to Villager. orElseThrow fails the
        // test if none was summoned.
        return (Villager) game.server.m_129783_().entities().stream()
                .filter(SoloPartnerEntity.class::isInstance).findFirst().orElseThrow();
    }

    @Test
    void companionVariantChangesTheLook() {
        summon("CvOwner");
        // The Spanish word mujer is expected to be accepted as the feminine look.
        run("CvOwner /iloveyou companion variant mujer");
        assertGot("CvOwner", "Robin is now your companion.");
        assertGot("CvOwner", "The look of Robin is now Feminine.");
        assertEquals(FamilyNpcVisualVariant.FEMININE, FamilyNpcVisualVariant.get(partner()));
    }

    @Test
    void companionNameRenamesThePartner() {
        summon("CnOwner");
        // A name with a space is expected to be kept whole.
        run("CnOwner /iloveyou companion name Sir Robin");
        assertGot("CnOwner", "Your companion is now called Sir Robin.");
        assertEquals("Sir Robin", partner().m_7770_().getString());
    }

    @Test
    void companionCallBringsThePartnerToTheOwner() {
        summon("CcOwner");
        // The owner moves far from the summon spot. After the call, the partner is expected within
        // the 9 that m_20280_ is compared against.
        run("CcOwner tp -25 64 -25", "CcOwner /iloveyou companion call");
        assertGot("CcOwner", "Robin came to you.");
        assertTrue(partner().m_20280_(game.player("CcOwner")) < 9);
    }

    @Test
    void companionLocateTellsWhereThePartnerIs() {
        summon("ClOwner");
        run("ClOwner tp -25 64 -25", "ClOwner /iloveyou companion locate");
        var pos = partner().m_20183_();
        // The expected reply is built from the partner's own block position, so the test does not
        // depend on where it stands.
        assertGot("ClOwner", "Robin is in minecraft:overworld at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + ".");
    }

    @Test
    void companionCommandsRefuseWithoutPartnerBadLookBadNameOrWhenNear() {
        summon("CeOwner", "CeLone");
        // CeLone has neither partner nor companion. Of its four commands, two are expected to
        // answer "You have no partner." and two "You have no companion."
        run("CeLone /iloveyou companion variant feminine", "CeLone /iloveyou companion name Robin",
                "CeLone /iloveyou companion call", "CeLone /iloveyou companion locate");
        assertEquals(2, messages("CeLone").stream().filter(m -> m.equals("You have no partner.")).count());
        assertEquals(2, messages("CeLone").stream().filter(m -> m.equals("You have no companion.")).count());
        // 25 x characters is one over the 24-character limit. The call comes while Robin is still
        // by the owner, so it is refused as already nearby.
        run("CeOwner /iloveyou companion variant robot", "CeOwner /iloveyou companion name " + "x".repeat(25),
                "CeOwner /iloveyou companion call");
        assertGot("CeOwner", "Unknown look. Use masculine or feminine.");
        assertGot("CeOwner", "Names must be 1 to 24 characters long.");
        assertGot("CeOwner", "Robin is already nearby.");
    }
}
