package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MissionsTest extends TickManagerTest {
    @Test
    void craftingAndSmeltingFoodCookTogether() {
        start("CookA", "CookB");
        engage("CookA", "CookB");
        run("CookA craft minecraft:bread", "CookB smelt minecraft:bread");
        assertGot("CookA", "Mission Cook together: 2/3");
        run("CookB craft minecraft:bread");
        assertGot("CookB", "Mission complete: Cook together! +8 love, title Chef Couple. Love: 28/100");
        assertGot("CookA", "Mission complete: Cook together!");
    }

    @Test
    void cookingCountsOnlyFoodWithThePartnerNearAndOnlyUntilDone() {
        start("CookC", "CookD");
        engage("CookC", "CookD");
        run("CookC craft minecraft:compass", "CookD tp 11 64 0", "CookC smelt minecraft:bread", "CookD tp 10 64 0",
                "CookC /iloveyou admin config enable_mission_cook_together false", "CookC craft minecraft:bread",
                "CookC /iloveyou admin config enable_mission_cook_together true");
        assertNotGot("CookC", "Mission Cook");
        run("CookC craft minecraft:bread", "CookC craft minecraft:bread",
                "CookC craft minecraft:bread", "CookC craft minecraft:bread");
        assertGot("CookD", "Mission Cook together: 1/3");
        assertEquals(1, count("CookD", "Mission complete"));
        assertNotGot("CookD", "4/3");
    }

    @Test
    void travellingTogetherCountsOneStepPer400TicksUntilDone() {
        start("TravelA", "TravelB");
        engage("TravelA", "TravelB");
        passEarlierWorlds();
        run("tick 1", "TravelA tp 0.5 64 10", "TravelB tp 0.5 64 12", "tick 100");
        assertGot("TravelB", "Mission Travel together: 1/10");
        run("TravelA tp 0.5 64 20", "TravelB tp 0.5 64 22", "tick 200");
        assertNotGot("TravelB", "2/10");
        run("TravelA tp 0.5 64 90", "TravelB tp 0.5 64 92", "tick 300");
        assertNotGot("TravelB", "2/10");
        for (int z = 100; z <= 180; z += 10) {
            run("TravelA tp 0.5 64 " + z, "TravelB tp 0.5 64 " + (z + 2), "tick 400");
        }
        assertGot("TravelA", "Mission complete: Travel together! +12 love, title Travel Partners.");
    }
}
