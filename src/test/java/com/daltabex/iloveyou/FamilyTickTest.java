package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FamilyTickTest extends TickManagerTest {
    private static final int DAY = 24_000;

    /** Married parents get a child from a cradle, named "Son of first and second". */
    private String haveSon(String first, String second) {
        start(first, second);
        marry(first, second);
        run(first + " /iloveyou admin config min_child_love 0",
                first + " setblock 2 64 0 iloveyou:cradle", first + " useon 2 64 0",
                first + " /iloveyou child identity son", first + " give iloveyou:family_book");
        return "Son of " + first + " and " + second;
    }

    @Test
    void childGetsHungryTiredAndGrowsUpOverDays() {
        String son = haveSon("KidA", "KidB");
        run("KidA interact " + son);
        assertGot("KidA", son + ": Son, Baby,");
        run("time " + 3 * DAY, "tick 1");
        assertGot("KidA", son + " is hungry. Hunger: 0");
        assertGot("KidA", son + " needs love. Affection:");
        run("KidA interact " + son);
        assertGot("KidA", son + ": Son, Child,");
        assertGot("KidA", "Care points: 0, hunger: 0,");
        assertGot("KidA", "age: 3 days");
    }

    @Test
    void childGrowsByCarePointsOnTheNextTick() {
        String son = haveSon("KidE", "KidF");
        run("KidE give iloveyou:baby_bottle", "KidE interact " + son,
                "KidE /iloveyou admin config child_stage_child_care_points 1", "tick 1",
                "KidE give iloveyou:family_book", "KidE interact " + son);
        assertGot("KidE", son + ": Son, Child,");
        assertGot("KidE", "Care points: 1,");
    }

    @Test
    void childrenDoNotChangeWhileDisabled() {
        String son = haveSon("KidC", "KidD");
        run("KidC /iloveyou admin config enable_children false", "time " + 3 * DAY, "tick 1",
                "KidC /iloveyou admin config enable_children true", "KidC interact " + son);
        assertNotGot("KidC", "is hungry");
        assertGot("KidC", son + ": Son, Baby,");
        assertGot("KidC", "Care points: 0, hunger: 80, affection: 70, sleep: 70, age: 3 days");
    }

    @Test
    void courtHearingExpiresAfter12000Ticks() {
        haveSon("CourtA", "CourtB");
        run("CourtA /iloveyou judge hearing", "time 11999", "tick 1");
        assertGot("CourtB", "Judge CourtA opened a hearing for Son of CourtA and CourtB");
        assertNotGot("CourtB", "The hearing expired.");
        run("tick 1");
        assertGot("CourtB", "The hearing expired.");
    }

    @Test
    void coupleGetsAFamilyEventWithinDaysOfBeingSeen() {
        start("EventA", "EventB");
        engage("EventA", "EventB");
        run("tick 1", "time " + DAY, "tick 1");
        assertNotGot("EventA", "surprise");
        for (int day = 2; day <= 5; day++) {
            run("time " + DAY, "tick 1");
        }
        assertTrue(count("EventA", "EventB has a surprise for you!") + count("EventA", "You feel close to EventB.") > 0,
                () -> "no event: " + messages("EventA"));
    }
}
