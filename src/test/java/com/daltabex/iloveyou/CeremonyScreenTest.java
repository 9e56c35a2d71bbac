package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.network.WeddingCeremonyConfirmPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.Test;

/** The wedding ceremony screen: opened at the altar, confirmed by both, updated in place. */
class CeremonyScreenTest extends GameTest {
    @Test
    void bothConfirmsStartTheCountdownOnTheSameScreen() {
        start("CwAna", "CwBen");
        run("CwAna /iloveyou admin config min_engagement_love 0",
                "CwAna give iloveyou:engagement_ring",
                "CwAna /iloveyou relationship propose CwBen",
                "CwBen /iloveyou relationship accept",
                "CwAna setblock -4 64 3 iloveyou:wedding_altar", "CwAna useon -4 64 3");
        Screen screen = Minecraft.m_91087_().f_91080_;
        assertTrue(game.screen().contains("CwAna and CwBen") && game.screen().contains("Waiting for both confirmations"),
                game.screen());

        run("CwAna click Confirm");
        assertGot("CwAna", "You confirmed the wedding.");
        assertGot("CwBen", "CwAna has confirmed the wedding.");
        assertTrue(game.screen().contains("You: Yes") && game.screen().contains("[Confirm] (off)"), game.screen());

        // CwBen has no client: his Confirm arrives as his client would send it.
        WeddingCeremonyConfirmPacket.handle(new WeddingCeremonyConfirmPacket(new BlockPos(-4, 64, 3)),
                () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, game.player("CwBen")));
        assertGot("CwAna", "have both confirmed. The wedding starts in 10 seconds!");
        assertTrue(game.screen().contains("Partner: Yes") && game.screen().contains("Starting in 10"), game.screen());
        run("tick 100");
        assertTrue(game.screen().contains("Starting in 5"), game.screen());
        assertSame(screen, Minecraft.m_91087_().f_91080_, "updated in place");

        run("CwAna click Close");
        assertNull(game.screen());
        // Ends the ceremony, so no countdown carries into another test's world.
        run("CwAna break -4 64 3", "tick 1");
        assertGot("CwAna", "The ceremony was cancelled: the altar is gone.");
    }
}
