/*
 * Drives the couple missions and family reputation through crafting, smelting, movement, shared
 * sleep and child care, reading the progress and completion lines each partner gets. It inherits
 * count and passEarlierWorlds from TickManagerTest, because the travel and daily-care checks
 * depend on manager state that outlives a world. items sums one item over a player's stacks to
 * check rewards, which are off by default and are switched on where a test expects an item.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class MissionsTest extends TickManagerTest {
    /**
     * Adds the counts of the matching stacks in f_35974_; the result is 0 when none match.
     */
    private int items(String player, Item item) {
        return game.player(player).m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(item))
                .mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void craftingAndSmeltingFoodCookTogether() {
        start("CookA", "CookB");
        engage("CookA", "CookB");
        // A craft by one partner and a smelt by the other each count, giving 2 of 3, so either
        // partner advances the shared mission.
        run("CookA craft minecraft:bread", "CookB smelt minecraft:bread");
        assertGot("CookA", "Mission Cook together: 2/3");
        run("CookB craft minecraft:bread");
        // The third step completes it: +8 on the engagement's 20 gives 28, plus the Chef Couple
        // title.
        assertGot("CookB", "Mission complete: Cook together! +8 love, title Chef Couple. Love: 28/100");
        assertGot("CookA", "Mission complete: Cook together!");
        // Completion also grants 6 family reputation, but no badge yet.
        assertGot("CookA", "+6 family reputation for mission Cook together. Total: 6");
        assertNotGot("CookA", "Family badge");
        assertEquals(0, items("CookA", Items.f_42502_)); // cake: item rewards are off by default
    }

    @Test
    void cookingCountsOnlyFoodWithThePartnerNearAndOnlyUntilDone() {
        start("CookC", "CookD");
        engage("CookC", "CookD");
        // None of these count: a compass is not food, the smelt happens with CookD 11 blocks away,
        // and the craft at 10 blocks happens while the mission is switched off.
        run("CookC craft minecraft:compass", "CookD tp 11 64 0", "CookC smelt minecraft:bread", "CookD tp 10 64 0",
                "CookC /iloveyou admin config enable_mission_cook_together false", "CookC craft minecraft:bread",
                "CookC /iloveyou admin config enable_mission_cook_together true");
        assertNotGot("CookC", "Mission Cook");
        // With CookD at 10 blocks, the first craft gives 1/3 and the third completes the mission;
        // the fourth adds nothing past the goal.
        run("CookC craft minecraft:bread", "CookC craft minecraft:bread",
                "CookC craft minecraft:bread", "CookC craft minecraft:bread");
        assertGot("CookD", "Mission Cook together: 1/3");
        // count confirms there is exactly one completion message.
        assertEquals(1, count("CookD", "Mission complete"));
        assertNotGot("CookD", "4/3");
    }

    @Test
    void travellingTogetherCountsOneStepPer400TicksUntilDone() {
        start("TravelOld");
        // An earlier world is pushed far ahead and ticked once, so the manager's stored clock is
        // late when the couple's world starts.
        passEarlierWorlds();
        run("tick 1");
        start("TravelA", "TravelB");
        engage("TravelA", "TravelB");
        run("time 100000"); // this new world's clock stays behind the earlier one's
        // The couple moves 10 blocks, staying 2 apart, and the first step counts after 100 ticks
        // even though this clock is behind.
        run("tick 1", "TravelA tp 0.5 64 10", "TravelB tp 0.5 64 12", "tick 100");
        assertGot("TravelB", "Mission Travel together: 1/10");
        run("TravelA tp 0.5 64 20", "TravelB tp 0.5 64 22", "tick 200");
        assertNotGot("TravelB", "2/10");
        // Neither this 70-block jump nor the 10-block move before it gives a second step.
        run("TravelA tp 0.5 64 90", "TravelB tp 0.5 64 92", "tick 300");
        assertNotGot("TravelB", "2/10");
        // Nine 10-block moves, each followed by 400 ticks, take the count from 1 to 10.
        for (int z = 100; z <= 180; z += 10) {
            run("TravelA tp 0.5 64 " + z, "TravelB tp 0.5 64 " + (z + 2), "tick 400");
        }
        assertGot("TravelA", "Mission complete: Travel together! +12 love, title Travel Partners.");
        // Completion also unlocks a family badge.
        assertGot("TravelB", "Family badge unlocked: Traveling Couple");
    }

    @Test
    void sleepingTogetherCompletesItsMissionWithABedForEach() {
        start("SleepA", "SleepB");
        engage("SleepA", "SleepB");
        // With item rewards on, the accepted sleep request with a bed placed nearby completes the
        // one-step mission: +10 on 20 gives 30.
        run("SleepA /iloveyou admin config enable_mission_item_rewards true", "SleepA setblock 2 64 0 minecraft:red_bed",
                "SleepA /iloveyou sleep request SleepB cucharita", "SleepB /iloveyou sleep accept");
        assertGot("SleepB", "Mission Sleep together: 1/1");
        assertGot("SleepA", "Mission complete: Sleep together! +10 love, title Dream Team. Love: 30/100");
        assertEquals(1, items("SleepA", Items.f_42509_)); // pink bed
        // The partner who accepted also receives the reward, not only the one who asked.
        assertEquals(1, items("SleepB", Items.f_42509_));
    }

    @Test
    void caringForTheChildCountsForTheMissionAndForReputationOnceADay() {
        start("CareA", "CareB");
        passEarlierWorlds();
        marry("CareA", "CareB");
        String interact = " interact Son of CareA and CareB";
        // With missions off, the toy still earns 2 child care reputation but no mission step.
        run("CareA /iloveyou admin config min_child_love 0", "CareA setblock 2 64 0 iloveyou:cradle",
                "CareA useon 2 64 0", "CareA /iloveyou child identity son",
                "CareA /iloveyou admin config enable_missions false", "CareA give iloveyou:child_toy", "CareA" + interact,
                "CareA /iloveyou admin config enable_missions true");
        assertGot("CareB", "+2 family reputation for child care. Total: 2");
        assertNotGot("CareB", "Mission Care");

        // Five more care actions follow with item rewards on: two by CareA, then three by CareB.
        run("CareA /iloveyou admin config enable_mission_item_rewards true",
                "CareA give iloveyou:baby_bottle", "CareA" + interact, "CareA give iloveyou:infant_food", "CareA" + interact,
                "CareB give iloveyou:baby_bottle", "CareB" + interact, "CareB give iloveyou:infant_food", "CareB" + interact,
                "CareB give iloveyou:child_toy", "CareB" + interact);
        // The count stands at 4/5 before CareB's toy, the fifth action, completes the mission: +15
        // on the marriage's 60 gives 75.
        assertGot("CareA", "Mission Care for your child: 4/5");
        assertGot("CareB", "Mission complete: Care for your child! +15 love, title Loving Parents. Love: 75/100");
        // Child care reputation is given once a day, so later care adds none; the mission's 6 on
        // top of the first 2 makes 8.
        assertEquals(1, count("CareA", "for child care"));
        assertGot("CareA", "+6 family reputation for mission Care for your child. Total: 8");
        assertGot("CareB", "Family badge unlocked: Responsible Parents");
        assertEquals(1, items("CareA", Items.f_42656_)); // name tag
    }
}
