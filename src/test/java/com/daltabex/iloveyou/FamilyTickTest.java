/*
 * Checks the child and family events that change as game days pass: hunger, affection, growth by
 * age or care points, pausing while children are disabled, court hearing expiry, and random family
 * events. haveSon builds a married couple with a cradle child renamed as a son. son finds that
 * child in the world so tests can read or change it. Where the outcome depends on a Random, the
 * test either sets the child's personality directly or seeds the manager's generator through
 * reflection.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.family.FamilyChildEntity;
import com.daltabex.iloveyou.family.FamilyEventManager;

import java.lang.reflect.Field;
import java.util.Random;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class FamilyTickTest extends TickManagerTest {
    /**
     * Ticks in one game day, so DAY multiplied by 3 is 72,000.
     */
    private static final int DAY = 24_000;

    /** The first two players marry and get a child from a cradle, named "Son of first and second". */
    private String haveSon(String... players) {
        String first = players[0];
        String second = players[1];
        start(players);
        passEarlierWorlds();
        marry(first, second);
        // The cradle is placed directly rather than given as an item. The identity command fixes
        // the name to the form returned below.
        run(first + " /iloveyou admin config min_child_love 0",
                first + " setblock 2 64 0 iloveyou:cradle", first + " useon 2 64 0",
                first + " /iloveyou child identity son", first + " give iloveyou:family_book");
        return "Son of " + first + " and " + second;
    }

    /**
     * Throws from orElseThrow when the world holds no family child.
     */
    private Villager son() {
        return (Villager) game.server.m_129783_().entities().stream()
                .filter(FamilyChildEntity.class::isInstance).findFirst().orElseThrow();
    }

    @Test
    void childGetsHungryTiredAndGrowsUpOverDays() {
        String son = haveSon("KidA", "KidB");
        run("KidA interact " + son);
        assertGot("KidA", son + ": Son, Baby,");
        // After this time step, the asserted stats are hunger 0 and 0 care points, and the child
        // reaches the Child stage while m_6162_ still holds. The next step brings Teen and m_6162_
        // turns false.
        run("time " + 3 * DAY, "tick 1");
        assertGot("KidA", son + " is hungry. Hunger: 0");
        assertGot("KidA", son + " needs love. Affection:");
        run("KidA interact " + son);
        assertGot("KidA", son + ": Son, Child,");
        assertGot("KidA", "Care points: 0, hunger: 0,");
        assertGot("KidA", "age: 3 days");
        assertTrue(son().m_6162_());
        run("time " + 4 * DAY, "tick 1", "KidA interact " + son);
        assertGot("KidA", son + ": Son, Teen,");
        assertFalse(son().m_6162_());
    }

    @Test
    void childGrowsUpByCarePointsAndTheCarerIsTold() {
        String son = haveSon("KidE", "KidF");
        // With the care-point threshold for the Child stage set to 1, a single use of the baby
        // bottle is enough for the carer to be told of the growth.
        run("KidE /iloveyou admin config child_stage_child_care_points 1",
                "KidE give iloveyou:baby_bottle", "KidE interact " + son);
        assertGot("KidE", son + " grew up: Child");
    }

    @Test
    void childrenDoNotChangeWhileDisabled() {
        String son = haveSon("KidC", "KidD");
        // Children are switched off for the time jump and on again before the interaction. Hunger
        // 80, affection 70 and sleep 70 stay at their starting values even though the age reads 3
        // days.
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
        // Neither event has arrived one day after engagement. The loop then adds days 2 to 5, and
        // either of the two messages counts as an event.
        run("tick 1", "time " + DAY, "tick 1");
        assertNotGot("EventA", "surprise");
        for (int day = 2; day <= 5; day++) {
            run("time " + DAY, "tick 1");
        }
        assertTrue(count("EventA", "EventB has a surprise for you!") + count("EventA", "You feel close to EventB.") > 0,
                () -> "no event: " + messages("EventA"));
    }

    @Test
    void childPicksUpAFlowerNearItsParentUnlessShy() {
        String son = haveSon("FlowerA", "FlowerB");
        // The personality comes from the child's own unseeded random, so it is set here.
        son().getPersistentData().m_128359_("iloveyou_child_personality", "shy");
        // FlowerB is handed the item that the child may pick up. Two ticks pass for each
        // personality.
        game.player("FlowerB").m_36176_(new ItemStack(Items.f_41939_), false);
        run("tick 2");
        assertNotGot("FlowerA", "found a flower");
        son().getPersistentData().m_128359_("iloveyou_child_personality", "curious");
        run("tick 2");
        // 74 is the starting affection of 70 seen in childrenDoNotChangeWhileDisabled plus 4 for
        // the flower.
        assertGot("FlowerA", son + " found a flower. Affection: 74");
    }

    @Test
    void familyEventsBringTheChildTheTableAndARelative() throws ReflectiveOperationException {
        String son = haveSon("EventC", "EventD", "EventE");
        // The uncle relative, the registered home and the used family table give the relative,
        // home-visit and table events something to act on.
        run("EventE /iloveyou tree request EventC uncle", "EventC /iloveyou tree accept", "EventC /iloveyou home set",
                "EventC setblock 0 64 -3 iloveyou:family_table", "EventC useon 0 64 -3");
        // The manager draws from its own unseeded Random; with this seed the first five events,
        // one every two to four days, are flower, table, visit home, relative and play.
        Field random = FamilyEventManager.class.getDeclaredField("RANDOM");
        // The field is private and static, so it must be made accessible before get(null) can
        // return the shared generator.
        random.setAccessible(true);
        ((Random) random.get(null)).setSeed(102_734);
        // Runs eleven one-day steps, for day 0 through 10.
        for (int day = 0; day <= 10; day++) {
            run("time " + DAY, "tick 1");
        }
        assertGot("EventD", son + " found a flower for you!");
        assertGot("EventD", son + " wants to play with you.");
        assertGot("EventC", son + " came home for a visit.");
        assertGot("EventD", "Your child is visiting EventC at home.");
        // The table and relative-visit messages go to both parents, not only to the one who placed
        // the table.
        for (String parent : new String[]{"EventC", "EventD"}) {
            assertGot(parent, "The family gathers around the table.");
            assertGot(parent, "EventE, your Uncle, came to visit.");
        }
    }
}
