/*
 * Checks a summoned companion's timed behaviour as world ticks run. It expects a chat line after a
 * wait, following the owner when they are within range, and staying put when they are too far. The
 * owner's position is changed with tp, and the companion's position is read back through /iloveyou
 * companion locate.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CompanionTickTest extends TickManagerTest {
    private void summonNova(String owner) {
        // A second player is started with the owner, and the owner then summons Nova with a
        // contract on the block at 3, 63, 0.
        start(owner, owner + "Friend");
        run(owner + " /iloveyou admin config min_engagement_love 0",
                owner + " give iloveyou:companion_contract", owner + " useon 3 63 0",
                owner + " type Nova", owner + " click Summon");
    }

    @Test
    void companionChatsEvery90SecondsAndFollowsFrom9To32Blocks() {
        start("Earlier");
        passEarlierWorlds();
        run("tick 1");
        summonNova("Keeper");
        run("time 100000"); // this new world's clock stays behind the earlier one's
        // 41 ticks after the clock moves, the first chat line is expected.
        run("tick 41");
        assertEquals(1, count("Keeper", "<Nova> I'd like to get to know you better."));
        // At x 20 the owner is 17 blocks from Nova at x 3, inside the 9 to 32 range, so Nova is
        // expected to follow to 20, 64, 0.
        run("Keeper tp 20 64 0", "tick 40", "Keeper /iloveyou companion locate");
        assertGot("Keeper", "Nova is in minecraft:overworld at 20, 64, 0.");
        // At x 60 the owner is 40 blocks away, beyond 32. Nova is expected to stay at 20, 64, 0
        // and to say nothing more while the owner is out of range.
        run("Keeper tp 60 64 0", "tick 1760", "Keeper /iloveyou companion locate");
        assertGot("Keeper", "Nova is in minecraft:overworld at 20, 64, 0.");
        assertEquals(1, count("Keeper", "<Nova>"));
        run("Keeper tp 25 64 0", "tick 40");
        // 40 + 1760 + 40 = 1840 ticks have passed since the first line, more than 90 seconds at 20
        // ticks a second. With the owner back at x 25, the second line is expected.
        assertEquals(2, count("Keeper", "<Nova> I'd like to get to know you better."));
    }
}
