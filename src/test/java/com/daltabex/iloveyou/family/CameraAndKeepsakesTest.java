/*
 * Covers the family camera, the marriage certificate and the romantic gift as players use them.
 * What the camera does depends on its target: a partner gets a couple photo with love, a child or
 * a companion gets a photo of its own, and a block or the air gives a numbered scene photo. Scene
 * and partner photos have cooldowns of their own, and a photo of another player needs a
 * relationship. photoMemory checks the FAMILY_PHOTO memory stored between two players, and the
 * certificate and gift tests check their rules, messages and item use.
 */
package com.daltabex.iloveyou.family;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.FamilyGameTest;
import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.relationship.CoupleMemory;

import org.junit.jupiter.api.Test;

class CameraAndKeepsakesTest extends FamilyGameTest {
    /**
     * True when the player's memories with that partner include FAMILY_PHOTO.
     */
    private boolean photoMemory(String player, String partner) {
        return RelationshipData.getMemories(game.player(player), game.player(partner).m_20148_())
                .contains(CoupleMemory.FAMILY_PHOTO);
    }

    @Test
    void cameraOnThePartnerTakesACouplePhoto() {
        start("LensAna", "LensBen");
        marry("LensAna", "LensBen");
        // From the marriage's 60, the couple photo adds 2 for both players.
        run("LensBen give iloveyou:family_camera", "LensBen interact LensAna");
        assertGot("LensBen", "You took a photo with LensAna. Love: 62/100");
        assertGot("LensAna", "LensBen took a photo with you. Love: 62/100");
        assertTrue(photoMemory("LensAna", "LensBen"));
    }

    @Test
    void cameraOnTheChildTakesItsPhoto() {
        start("SnapAna", "SnapBen");
        String child = haveChild("SnapAna", "SnapBen");
        run("SnapBen give iloveyou:family_camera", "SnapBen interact " + child);
        assertGot("SnapBen", "You took a photo of " + child + ".");
        // The child's photo is stored as a family photo memory between the parents.
        assertTrue(photoMemory("SnapBen", "SnapAna"));
    }

    @Test
    void cameraOnTheCompanionTakesAFamilyPhoto() {
        start("PoseAna");
        // With the love rule off, the companion accepts the proposal; after the photo both the
        // player's message and the companion's reply show love 24.
        run("PoseAna /iloveyou admin config min_engagement_love 0", "PoseAna give iloveyou:companion_contract",
                "PoseAna useon 2 63 0", "PoseAna type Poppy", "PoseAna click Summon",
                "PoseAna interact Poppy", "PoseAna click Propose",
                "PoseAna give iloveyou:family_camera", "PoseAna interact Poppy");
        assertGot("PoseAna", "You take a family photo with Poppy. Love: 24/100");
        assertGot("PoseAna", "<Poppy> That will be a lovely photo. Love: 24/100");
    }

    @Test
    void cameraOnTheSceneCountsScenePhotos() {
        start("SceneAna", "SceneBen");
        // tick 20 lets the scene cooldown run out between two shots, one into the air and one at a
        // block.
        run("SceneBen give iloveyou:family_camera", "SceneBen use", "tick 20", "SceneBen useon 3 63 3");
        assertGot("SceneBen", "Scene photo #1 taken.");
        assertGot("SceneBen", "Scene photo #2 taken.");
        assertEquals(2, FamilyCameraItem.scenePhotoCount(game.player("SceneBen")));
    }

    @Test
    void cameraWaitsItsCooldownsAndNeedsACouple() {
        start("FlashAna", "FlashBen", "FlashCid");
        marry("FlashAna", "FlashBen");
        run("FlashBen give iloveyou:family_camera", "FlashBen use", "FlashBen use",
                "FlashBen interact FlashAna", "FlashBen interact FlashAna", "FlashBen interact FlashCid");
        assertGot("FlashBen", "The camera is ready again in 1 seconds.");
        // The scene wait shows 1 second left and only one scene photo is counted.
        assertEquals(1, FamilyCameraItem.scenePhotoCount(game.player("FlashBen")));
        assertGot("FlashBen", "The camera is ready again in 20 seconds.");
        // The refused second photo adds no love, so it stays at 62.
        assertEquals(62, LoveData.get(game.player("FlashBen"), game.player("FlashAna").m_20148_()));
        assertGot("FlashBen", "You need a relationship with FlashCid to take a photo.");
    }

    @Test
    void marriageCertificateShowsTheMarriageOnlyOnceMarried() {
        start("DeedAna", "DeedBen");
        engage("DeedAna", "DeedBen");
        run("DeedAna give iloveyou:marriage_certificate", "DeedAna use");
        // Being engaged is not enough to read the certificate.
        assertGot("DeedAna", "You must be married to read this certificate.");
        marry("DeedAna", "DeedBen");
        // 48000 ticks are two days, counted from the wedding on day 0.
        run("time 48000", "DeedAna give iloveyou:marriage_certificate", "DeedAna use");
        assertGot("DeedAna", "Marriage certificate: DeedAna and DeedBen, married on day 0, 2 days ago.");
    }

    @Test
    void romanticGiftGivesLoveAndIsUsedUp() {
        start("GiftAna", "GiftBen");
        engage("GiftAna", "GiftBen");
        // With two gifts in hand, one interaction uses one and adds 8 to the engagement's 20.
        run("GiftAna give iloveyou:romantic_gift 2", "GiftAna interact GiftBen");
        assertGot("GiftAna", "You gave GiftBen a romantic gift. Love: 28/100");
        assertGot("GiftBen", "GiftAna gave you a romantic gift. Love: 28/100");
        assertEquals(1, held("GiftAna"));
    }

    @Test
    void giftNeedsARelationshipAndTheSwitch() {
        start("PresentAna", "PresentBen", "PresentCid");
        engage("PresentAna", "PresentBen");
        run("PresentBen give iloveyou:romantic_gift", "PresentBen interact PresentCid",
                "PresentAna /iloveyou admin config enable_gifts false", "PresentBen interact PresentAna");
        assertGot("PresentBen", "You need a relationship with PresentCid to give a gift.");
        assertGot("PresentBen", "Romantic gifts are disabled on this server.");
        assertEquals(1, held("PresentBen"));
        assertEquals(20, LoveData.get(game.player("PresentBen"), game.player("PresentAna").m_20148_()));
    }
}
