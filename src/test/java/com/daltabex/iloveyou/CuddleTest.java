/*
 * Checks shared sleep sessions as players drive them: a red bed is placed at 2 64 0, one player
 * sends a spooning request and the other accepts. Each test then ends the session a different way:
 * by sneaking, by breaking the bed, or by the request running out before it is accepted. The tests
 * use the start, engage, run and message assertions that the base test classes supply.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CuddleTest extends TickManagerTest {
    /**
     * The bed goes in before the request because a request with no bed nearby is refused. The pose
     * cucharita is the one other tests report as Spooning.
     */
    private void cuddle(String first, String second) {
        start(first, second);
        engage(first, second);
        run(first + " setblock 2 64 0 minecraft:red_bed",
                first + " /iloveyou sleep request " + second + " cucharita",
                second + " /iloveyou sleep accept");
    }

    @Test
    void sessionHoldsPlayersOnTheBedUntilOneSneaks() {
        cuddle("CuddleA", "CuddleB");
        // The second player is moved away to 10 64 10 and one tick passes, so the next check shows
        // that the session pulls them back beside the bed.
        run("CuddleB tp 10 64 10", "tick 1");
        ServerPlayer second = game.player("CuddleB");
        // The failure message prints the vector that was measured, so a miss shows where the
        // player ended up.
        assertTrue(second.m_20182_().m_82554_(new Vec3(2.5, 64.65, 0.5)) < 0.5, "" + second.m_20182_());
        assertEquals(Pose.SLEEPING, second.m_20089_());
        // Checking here that nothing has ended yet ties the end message seen after sneaking to the
        // sneak itself.
        assertNotGot("CuddleA", "You stopped sleeping together.");
        run("CuddleB sneak on", "tick 1");
        assertGot("CuddleA", "You stopped sleeping together.");
        assertGot("CuddleB", "You stopped sleeping together.");
        assertEquals(Pose.STANDING, second.m_20089_());
    }

    @Test
    void sessionEndsWhenTheBedIsBroken() {
        cuddle("CuddleC", "CuddleD");
        // The stop command comes after one tick. Its reply, not sleeping with anyone, shows that
        // the tick already ended the session when the bed broke.
        run("CuddleC break 2 64 0", "tick 1", "CuddleC /iloveyou sleep stop");
        assertGot("CuddleD", "You stopped sleeping together.");
        assertGot("CuddleC", "You are not sleeping with anyone.");
        assertEquals(Pose.STANDING, game.player("CuddleC").m_20089_());
    }

    /** Requests live 30 seconds of real time; the server's tick drops an expired one. */
    @Test
    void requestExpiresAfterThirtySeconds() throws InterruptedException {
        start("CuddleE", "CuddleF");
        run("CuddleE setblock 2 64 0 minecraft:red_bed", "CuddleE /iloveyou sleep request CuddleF cucharita");
        // 30,100 ms is just past the 30 second lifetime, and the tick that follows lets the server
        // drop the request before the accept line runs.
        Thread.sleep(30_100);
        run("tick 1", "CuddleF /iloveyou sleep accept");
        assertGot("CuddleF", "You have no sleep request.");
        assertNotGot("CuddleE", "You are sleeping with");
    }
}
