package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

/** The family album and the love guide, and their open packets, which reach only the client's player. */
class AlbumAndGuideScreenTest extends GameTest {
    @Test
    void albumTabsScrollAndListPhotosNewestFirst() throws InterruptedException {
        start("AgAna", "AgBen");
        run("AgAna /iloveyou admin config min_engagement_love 0",
                "AgAna give iloveyou:engagement_ring",
                "AgAna /iloveyou relationship propose AgBen",
                "AgBen /iloveyou relationship accept",
                "AgAna give iloveyou:family_camera");
        Thread.sleep(800);
        run("AgAna use");
        Thread.sleep(1100);
        run("AgAna use");
        List<String> photos = savedPhotos();
        assertEquals(2, photos.size(), photos::toString);

        run("AgAna give iloveyou:family_album", "AgAna use");
        String cover = game.screen();
        assertTrue(cover.contains("Our Family") && cover.contains("Nuestra familia") && cover.contains("Pareja: AgBen"), cover);
        run("AgAna click Bajar");
        assertFalse(game.screen().contains("Nuestra familia"), game.screen());
        assertTrue(game.screen().contains("Insignias familiares"), game.screen());
        run("AgAna click Subir");
        assertTrue(game.screen().contains("Nuestra familia"), game.screen());
        run("AgAna click Memories");
        assertTrue(game.screen().contains("Our Memories") && game.screen().contains("2/6"), game.screen());

        run("AgAna click Photos");
        assertTrue(game.screen().contains(photos.get(1)), game.screen());
        run("AgAna click >");
        assertTrue(game.screen().contains(photos.get(0)), game.screen());
        run("AgAna click Close");
        assertNull(game.screen());
    }

    @Test
    void coverShowsTheWeddingDayOnlyOnceMarried() {
        start("AgFay", "AgGus");
        String[] toBottom = java.util.Collections.nCopies(9, "AgFay click Bajar").toArray(String[]::new);
        run("AgFay /iloveyou admin config min_engagement_love 0", "AgFay /iloveyou admin config min_marriage_love 0",
                "AgFay give iloveyou:engagement_ring", "AgFay /iloveyou relationship propose AgGus",
                "AgGus /iloveyou relationship accept", "AgFay give iloveyou:family_album", "AgFay use");
        run(toBottom);
        assertTrue(game.screen().contains("Dia de compromiso: 0") && !game.screen().contains("Dia de boda"), game.screen());
        run("AgFay close", "AgFay give iloveyou:wedding_ring", "AgGus give iloveyou:wedding_ring",
                "AgFay /iloveyou relationship marry AgGus", "AgGus /iloveyou relationship accept",
                "AgFay give iloveyou:family_album", "AgFay use");
        run(toBottom);
        assertTrue(game.screen().contains("Dia de boda: 0"), game.screen());
    }

    @Test
    void guideTabsScrollAndClose() {
        start("AgCid");
        run("AgCid give iloveyou:love_guide", "AgCid use");
        assertTrue(game.screen().contains("Getting Started") && game.screen().contains("Bienvenido a I Love You"), game.screen());
        run("AgCid click Bajar");
        assertFalse(game.screen().contains("Bienvenido a I Love You"), game.screen());
        assertTrue(game.screen().contains("Flujo recomendado"), game.screen());
        run("AgCid click Wedding");
        assertTrue(game.screen().contains("Weddings") && game.screen().contains("3/7")
                && game.screen().contains("Matrimonio"), game.screen());
        run("AgCid click Close");
        assertNull(game.screen());
    }

    @Test
    void guideAndAlbumOpenOnlyOnTheirOwnPlayersClient() {
        start("AgDan", "AgEve");
        run("AgEve give iloveyou:love_guide", "AgEve use", "AgEve give iloveyou:family_album", "AgEve use");
        assertNull(game.screen());
        run("AgDan give iloveyou:family_album", "AgDan use");
        assertTrue(game.screen().contains("Family Album"), game.screen());
    }

    /** The files the client's camera saved, oldest first, from what the client was told. */
    private static List<String> savedPhotos() {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        return local.messages().stream().map(Component::getString)
                .filter(m -> m.startsWith("Saved screenshot as ")).map(m -> m.substring(20)).toList();
    }
}
