/*
 * Runs client-side behaviour through the game harness, such as which screen stays open, and checks
 * the results. For the camera it reads the files savedPhotos returns. For the album it checks
 * which files the photo tab lists. Some tests wait on the wall clock, because the camera's
 * debounce and its photo files depend on real time.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import org.junit.jupiter.api.Test;

/** The rules the client side rests on: one screen at a time, the camera's debounce, the album's photo filter. */
class ClientRulesTest extends GameTest {

    @Test
    void noScreenOpensOverAnOpenOne() {
        start("CrAna", "CrBen");
        // The love guide opens first. Using the contract on a block and then interacting with
        // another player must both leave it in place.
        run("CrAna give iloveyou:love_guide", "CrAna use",
                "CrAna give iloveyou:companion_contract", "CrAna useon 2 63 0");
        assertTrue(screen().contains("Love Guide"), screen());
        run("CrAna interact CrBen");
        assertTrue(screen().contains("Love Guide"), screen());
    }

    @Test
    void cameraSavesOnePhotoPer750Milliseconds() throws Exception {
        start("CrCid");
        run("CrCid give iloveyou:family_camera");
        Thread.sleep(800);
        // Waits until the start of the next wall-clock second. At 12345 ms, for example, it sleeps
        // 655 ms, so both uses land right after 13000 ms and the second one falls inside the 750
        // ms debounce.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000); // from a whole second, the photo 800 ms on shares it
        run("CrCid use", "CrCid use");
        assertEquals(1, savedPhotos("CrCid").size(), savedPhotos("CrCid")::toString);
        // 800 ms later the debounce has passed, so a second photo is expected.
        Thread.sleep(800);
        run("CrCid use");
        assertEquals(2, savedPhotos("CrCid").size(), savedPhotos("CrCid")::toString);
    }

    @Test
    void albumPhotosSkipOtherScreenshots() throws Exception {
        start("CrDan");
        run("CrDan give iloveyou:family_camera");
        Thread.sleep(800);
        run("CrDan use");
        String photo = savedPhotos("CrDan").get(0);
        // A newer screenshot the game itself took (F2) has no iloveyou_ prefix.
        Path shots = gameDirectory.resolve("CrDan").resolve("screenshots");
        // The copy gets a modification time 60 s in the future, so it is the newest file in the
        // folder. The album must still leave it out.
        Path vanilla = shots.resolve("2000-01-01_00.00.00.png");
        Files.copy(shots.resolve(photo), vanilla);
        Files.setLastModifiedTime(vanilla, FileTime.fromMillis(System.currentTimeMillis() + 60_000));

        run("CrDan give iloveyou:family_album", "CrDan use", "CrDan click Photos");
        assertTrue(screen().contains(photo), screen());
        assertFalse(screen().contains(vanilla.getFileName().toString()), screen());
    }
}
