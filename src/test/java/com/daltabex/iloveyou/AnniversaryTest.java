package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AnniversaryTest extends TickManagerTest {
    private static final int DAY = 24_000;

    @Test
    void engagedCoupleCelebratesAfterThirtyDays() {
        start("AnnivA", "AnnivB");
        passEarlierWorlds();
        engage("AnnivA", "AnnivB");
        run("time " + 30 * DAY, "tick 1");
        assertGot("AnnivB", "Happy engagement anniversary with AnnivA! 30 days together. +5 love (25/100)");
    }

    @Test
    void anniversariesFallOnlyOnWholePeriodsOnceADayAndMarriageAddsItsOwn() {
        start("AnnivC", "AnnivD");
        passEarlierWorlds();
        marry("AnnivC", "AnnivD");
        run("time " + 29 * DAY, "tick 1");
        assertNotGot("AnnivC", "anniversary with");
        run("time " + DAY, "tick 1", "tick 1200");
        assertEquals(1, count("AnnivC", "Happy engagement anniversary with AnnivD! 30 days together. +5 love (65/100)"));
        assertEquals(1, count("AnnivC", "Happy wedding anniversary with AnnivD! 30 days married. +10 love (75/100)"));
        run("time " + 31 * DAY, "tick 1");
        assertEquals(2, count("AnnivC", "anniversary with"));
    }
}
