/*
 * Checks wedding invitations and shared sleep requests through typed commands. A married host
 * hands a guest an invitation that records the wedding place, and the guest can view it or
 * teleport there. A sleep request needs a nearby bed and a free partner. Both helpers start a new
 * world, so each test calls only one of them.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class InvitationAndSleepCommandsTest extends CoupleGameTest {
    /** Married a and b; a, standing at x 64 z, gives guest g an invitation. */
    private void invite(String a, String b, String g, int x, int z) {
        start(a, b, g);
        marry(a, b);
        run(a + " tp " + x + " 64 " + z, a + " give iloveyou:wedding_invitation", a + " interact " + g);
    }

    /** a, beside a bed, asks b to sleep spooning. */
    private void requestSleep(String a, String b) {
        start(a, b);
        run(a + " setblock 1 64 0 minecraft:red_bed", a + " /iloveyou sleep request " + b + " cucharita");
    }

    @Test
    void invitationInfoShowsTheHeldInvitation() {
        invite("IiA", "IiB", "IiG", 3, 2);
        run("IiG /iloveyou invitation info");
        assertGot("IiA", "You invited IiG to your wedding.");
        // The guest's messages must contain the wedding line exactly twice, and the line includes
        // day 0, the dimension and the position 3 64 2.
        assertEquals(2, messages("IiG").stream()
                .filter(m -> m.equals("Wedding of IiA and IiB, day 0, in minecraft:overworld at 3 64 2.")).count());
    }

    @Test
    void invitationTeleportTakesTheGuestToTheWedding() {
        invite("ItA", "ItB", "ItG", 10, 10);
        run("ItG tp -20 64 -20", "ItG /iloveyou invitation teleport");
        assertGot("ItG", "You arrived at the wedding.");
        assertTrue(game.player("ItG").m_20182_().m_82554_(new Vec3(10.5, 64, 10.5)) < 4);
    }

    @Test
    void invitationRefusesWithoutCoupleOrInvitationOnCooldownOrWhenDisabled() {
        invite("IeA", "IeB", "IeG", 0, 0);
        // IeB holds no invitation, the second teleport runs into the 60 second cooldown, and the
        // last attempt comes after teleport is disabled.
        run("IeB /iloveyou invitation info", "IeG /iloveyou invitation teleport", "IeG /iloveyou invitation teleport",
                "IeA /iloveyou admin config enable_wedding_invitation_teleport false",
                "IeG /iloveyou invitation teleport");
        assertGot("IeB", "You are not holding a wedding invitation.");
        assertGot("IeG", "Wait 60 seconds before teleporting again.");
        assertGot("IeG", "Invitation teleport is disabled on this server.");
    }

    @Test
    void sleepRequestAsksThePlayerNearTheBed() {
        requestSleep("SrA", "SrB");
        assertGot("SrA", "You asked SrB to sleep together (Spooning).");
        assertGot("SrB", "SrA asks you to sleep together (Spooning).");
    }

    @Test
    void sleepRefusesBadPoseNoBedFarTargetAndMissingRequestOrSession() {
        start("SeA", "SeB", "SeC");
        // Steps in order: spoon is an unknown pose, there is no bed yet, SeB accepts and stops
        // with nothing to act on, and SeA targets itself. After the bed is placed, SeC is 20
        // blocks away. SeA's request to SeB stays pending, which blocks SeA's next request and
        // SeC's request to SeB, until SeB accepts and the pair already sleeps together.
        run("SeA /iloveyou sleep request SeB spoon", "SeA /iloveyou sleep request SeB abrazados",
                "SeB /iloveyou sleep accept", "SeB /iloveyou sleep stop", "SeA /iloveyou sleep request SeA abrazados",
                "SeA setblock 0 64 1 minecraft:white_bed", "SeC tp 20 64 0", "SeA /iloveyou sleep request SeC abrazados",
                "SeA /iloveyou sleep request SeB abrazados", "SeC tp 1 64 1", "SeA /iloveyou sleep request SeC abrazados",
                "SeC /iloveyou sleep request SeB abrazados", "SeB /iloveyou sleep accept",
                "SeA /iloveyou sleep request SeB abrazados");
        assertGot("SeA", "Unknown pose: spoon");
        assertGot("SeA", "There is no bed nearby.");
        assertGot("SeB", "You have no sleep request.");
        assertGot("SeB", "You are not sleeping with anyone.");
        assertGot("SeA", "Invalid target.");
        assertGot("SeA", "SeC is too far away.");
        assertGot("SeA", "You already have a pending sleep request.");
        assertGot("SeC", "SeB already has a pending sleep request.");
        assertGot("SeA", "You are already sleeping together.");
    }
}
