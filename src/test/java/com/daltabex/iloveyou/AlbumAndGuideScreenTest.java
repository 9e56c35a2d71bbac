/*
 * Opens the family album and the love guide by using their items, then drives them by clicking
 * buttons by their labels and checks the screen text after each step. Photos come from the family
 * camera and are read back with savedPhotos, and the album's photo tab is expected to page through
 * them in reverse order. screen() stays null when another player opens the album, while
 * game.screen for that player shows it.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The family album and the love guide, and their open packets, which reach only the client's player. */
class AlbumAndGuideScreenTest extends GameTest {
    @Test
    void albumTabsScrollAndListPhotosNewestFirst() throws Exception {
        start("AgAna", "AgBen");
        run("AgAna /iloveyou admin config min_engagement_love 0",
                "AgAna give iloveyou:engagement_ring",
                "AgAna /iloveyou relationship propose AgBen",
                "AgBen /iloveyou relationship accept",
                "AgAna give iloveyou:family_camera");
        // The 1100 ms wait between uses is longer than the camera's 750 ms debounce and than a
        // whole second. So the second use is expected to save a second photo, not be dropped or
        // fall in the same second as the first.
        Thread.sleep(800);
        run("AgAna use");
        Thread.sleep(1100);
        run("AgAna use");
        List<String> photos = savedPhotos("AgAna");
        assertEquals(2, photos.size(), photos::toString);

        run("AgAna give iloveyou:family_album", "AgAna use");
        String cover = screen();
        assertTrue(cover.contains("Our Family") && cover.contains("Nuestra familia") && cover.contains("Pareja: AgBen"), cover);
        // Bajar scrolls the cover down until its heading is gone, and Subir brings it back.
        run("AgAna click Bajar");
        assertFalse(screen().contains("Nuestra familia"), screen());
        assertTrue(screen().contains("Insignias familiares"), screen());
        run("AgAna click Subir");
        assertTrue(screen().contains("Nuestra familia"), screen());
        run("AgAna click Memories");
        // The Memories tab is expected to report 2/6 in its header.
        assertTrue(screen().contains("Our Memories") && screen().contains("2/6"), screen());

        run("AgAna click Photos");
        // The album first shows photos.get(1) and shows photos.get(0) only after >, the reverse of
        // the order savedPhotos returns.
        assertTrue(screen().contains(photos.get(1)), screen());
        run("AgAna click >");
        assertTrue(screen().contains(photos.get(0)), screen());
        run("AgAna click Close");
        assertNull(screen());
    }

    @Test
    void coverShowsTheWeddingDayOnlyOnceMarried() {
        start("AgFay", "AgGus");
        // Nine Bajar clicks scroll the cover to its end, where the engagement and wedding days are
        // listed.
        String[] toBottom = Collections.nCopies(9, "AgFay click Bajar").toArray(String[]::new);
        run("AgFay /iloveyou admin config min_engagement_love 0", "AgFay /iloveyou admin config min_marriage_love 0",
                "AgFay give iloveyou:engagement_ring", "AgFay /iloveyou relationship propose AgGus",
                "AgGus /iloveyou relationship accept", "AgFay give iloveyou:family_album", "AgFay use");
        run(toBottom);
        // The couple got engaged on day 0, and before the marriage the cover must not show any
        // wedding day.
        assertTrue(screen().contains("Dia de compromiso: 0") && !screen().contains("Dia de boda"), screen());
        // The album is closed and opened again after the marriage, so the cover is built anew with
        // the wedding day.
        run("AgFay close", "AgFay give iloveyou:wedding_ring", "AgGus give iloveyou:wedding_ring",
                "AgFay /iloveyou relationship marry AgGus", "AgGus /iloveyou relationship accept",
                "AgFay give iloveyou:family_album", "AgFay use");
        run(toBottom);
        assertTrue(screen().contains("Dia de boda: 0"), screen());
    }

    @Test
    void guideTabsScrollAndClose() {
        start("AgCid");
        run("AgCid give iloveyou:love_guide", "AgCid use");
        assertTrue(screen().contains("Getting Started") && screen().contains("Bienvenido a I Love You"), screen());
        run("AgCid click Bajar");
        assertFalse(screen().contains("Bienvenido a I Love You"), screen());
        assertTrue(screen().contains("Flujo recomendado"), screen());
        run("AgCid click Wedding");
        // The Wedding tab is expected to be page 3 of 7, with an English tab title and a Spanish
        // body.
        assertTrue(screen().contains("Weddings") && screen().contains("3/7")
                && screen().contains("Matrimonio"), screen());
        run("AgCid click Close");
        assertNull(screen());
    }

    @Test
    void albumOpensOnlyOnItsOwnPlayersClient() {
        start("AgDan", "AgEve");
        // AgEve started second, so the album is expected only on AgEve's client and not on the one
        // screen() reads.
        run("AgEve give iloveyou:family_album", "AgEve use");
        assertNull(screen());
        assertTrue(game.screen("AgEve").contains("Family Album"), game.screen("AgEve"));
    }
}
