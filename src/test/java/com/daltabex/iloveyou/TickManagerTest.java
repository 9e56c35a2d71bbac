package com.daltabex.iloveyou;

/**
 * Base of the tests of the server tick managers. Some of their state is static and outlives the
 * world (FamilyEventManager's last checked day, travel and action cooldowns); every world here
 * starts at tick 0, so a test that needs a clock of its own moves it past every earlier world's.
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
