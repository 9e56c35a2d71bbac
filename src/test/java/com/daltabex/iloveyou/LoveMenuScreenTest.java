package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.network.CompanionCreatePacket;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.Test;

/** The love menu: opened by interacting with a player, filled by the server, its buttons act. */
class LoveMenuScreenTest extends GameTest {
    @Test
    void menuShowsSyncedLoveAndHugReachesBothPlayers() {
        start("LmAna", "LmBen");
        run("LmAna interact LmBen");
        String menu = game.screen();
        assertTrue(menu.contains("Love with LmBen") && menu.contains("Love: 0/100")
                && menu.contains("Status: No relationship"), menu);
        assertFalse(menu.contains("[x]"), menu);

        run("LmAna click Hug");
        assertNull(game.screen());
        assertGot("LmAna", "You hug LmBen. Love: 8/100");
        assertGot("LmBen", "LmAna hugs you. Love: 8/100");
        run("LmAna interact LmBen");
        assertTrue(game.screen().contains("Love: 8/100"), game.screen());
    }

    @Test
    void stopButtonShowsWhileSleepingAndStopsTheSession() {
        start("LmCora", "LmDino");
        run("LmCora /iloveyou admin config min_engagement_love 0",
                "LmCora give iloveyou:engagement_ring",
                "LmCora /iloveyou relationship propose LmDino",
                "LmDino /iloveyou relationship accept",
                "LmCora setblock 1 64 2 minecraft:red_bed",
                "LmCora interact LmDino", "LmCora click Sleep together",
                "LmDino /iloveyou sleep accept", "tick 1",
                "LmCora interact LmDino");
        assertGot("LmCora", "You are sleeping with LmDino");
        assertTrue(game.screen().contains("[x]"), game.screen());

        run("LmCora click x");
        assertNull(game.screen());
        assertGot("LmCora", "You stopped sleeping together.");
        assertGot("LmDino", "LmCora stopped sleeping together.");
    }

    @Test
    void requestIsRefusedForFarPlayersAndOthersCompanions() {
        start("LmEva", "LmFinn");
        run("LmFinn tp 12 64 0", "LmEva interact LmFinn");
        assertGot("LmEva", "LmFinn is too far away.");
        assertTrue(game.screen().contains("Loading..."), game.screen());

        // LmFinn has no client: his Summon arrives as the client would send it.
        run("LmEva close", "LmFinn give iloveyou:companion_contract");
        CompanionCreatePacket.handle(new CompanionCreatePacket(new BlockPos(12, 63, 2), Direction.UP,
                        InteractionHand.MAIN_HAND, "Dotty", "feminine"),
                () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, game.player("LmFinn")));
        run("LmEva tp 11 64 2", "LmEva interact Dotty");
        assertGot("LmEva", "This is not your companion.");
        assertTrue(game.screen().contains("Love with Dotty"), game.screen());
    }
}
