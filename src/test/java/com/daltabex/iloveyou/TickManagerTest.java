package com.daltabex.iloveyou;

/**
 * Base of the tests of the server tick managers. Several managers keep their next run tick in a
 * static field (AnniversaryManager, CoupleMissionManager travel, SoloPartnerManager AI), which
 * outlives the world; every world here starts at tick 0, so after a world that reached a later
 * tick they would not run until the clock passes it again.
 */
abstract class TickManagerTest extends CoupleGameTest {
    private static long clock = 1_000_000_000L;

    /** Moves this world's clock past every tick an earlier world of these tests reached. */
    protected void passEarlierWorlds() {
        clock += 100_000_000L;
        run("time " + clock);
    }

    protected long count(String player, String text) {
        return messages(player).stream().filter(message -> message.contains(text)).count();
    }
}
