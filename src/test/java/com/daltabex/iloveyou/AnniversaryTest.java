/*
 * Checks the anniversary rewards that the day clock triggers for a couple that got engaged and
 * then married. The rewards are chat messages, love bonuses, item gifts, family reputation, a
 * badge and a family level. The clock is moved with time and tick commands at 24000 ticks a day.
 * The test expects a reward only when a whole 30-day period is reached, and only once even when
 * more ticks pass that day.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class AnniversaryTest extends TickManagerTest {
    private static final int DAY = 24_000;

    /**
     * Adds up the counts of every matching stack in one of the player's inventory lists.
     */
    private int items(String player, Item item) {
        return game.player(player).m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(item))
                .mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void anniversariesFallOnlyOnWholePeriodsOnceADayWithGiftsAndReputation() {
        start("AnnivA");
        passEarlierWorlds();
        run("tick 1");
        start("AnnivC", "AnnivD"); // a new world, its clock behind the earlier one's
        marry("AnnivC", "AnnivD");
        // Item gifts are turned on first. At 29 days no anniversary message is expected yet.
        run("AnnivC /iloveyou admin config enable_anniversary_item_rewards true", "time " + 29 * DAY, "tick 1");
        assertNotGot("AnnivC", "anniversary with");
        // After the 30th day arrives, 1200 more ticks run in the same day. The counts of exactly 1
        // below show the reward is not repeated.
        run("time " + DAY, "tick 1", "tick 1200");
        for (String[] couple : new String[][]{{"AnnivC", "AnnivD"}, {"AnnivD", "AnnivC"}}) {
            // The engagement bonus takes love from 60 to 65 (+5) and the wedding bonus from 65 to
            // 75 (+10), both on the same day.
            assertEquals(1, count(couple[0], "Happy engagement anniversary with " + couple[1] + "! 30 days together. +5 love (65/100)"));
            assertEquals(1, count(couple[0], "Happy wedding anniversary with " + couple[1] + "! 30 days married. +10 love (75/100)"));
            assertEquals(1, items(couple[0], Items.f_42208_)); // rose bush
            assertEquals(1, items(couple[0], Items.f_42616_)); // emerald
        }
        // The +10 from the anniversary brings the reputation total to 20. The family is not
        // expected to reach a new family level yet.
        assertGot("AnnivD", "+10 family reputation for anniversary. Total: 20");
        assertNotGot("AnnivD", "Your family is now");

        // 30 more days make a 60-day mark, so AnnivC now has 4 anniversary messages and AnnivD a
        // second rose bush. The badge and the Beloved Family level each arrive exactly once.
        run("time " + 30 * DAY, "tick 1");
        assertEquals(4, count("AnnivC", "anniversary with"));
        assertEquals(2, items("AnnivD", Items.f_42208_));
        assertEquals(1, count("AnnivD", "Family badge unlocked: United Family"));
        assertEquals(1, count("AnnivC", "Your family is now a Beloved Family!"));
    }
}
