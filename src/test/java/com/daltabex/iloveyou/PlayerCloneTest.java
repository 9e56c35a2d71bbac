/*
 * Checks that a respawned player keeps their love and relationship, judge appointment, companion
 * and camera photo count: after CloneA respawns, the status command, judge list, companion menu
 * and camera give the results set up before death.
 */
package com.daltabex.iloveyou;

import org.junit.jupiter.api.Test;

class PlayerCloneTest extends TickManagerTest {
    @Test
    void respawnKeepsLoveRelationshipJudgeCompanionAndCameraData() {
        start("CloneA", "CloneB");
        engage("CloneA", "CloneB");
        run("CloneA /iloveyou admin judge appoint CloneA",
                "CloneA give iloveyou:companion_contract", "CloneA useon 3 63 0",
                "CloneA type Nova", "CloneA click Summon",
                "CloneA interact Nova", "CloneA click Propose",
                "CloneA give iloveyou:family_camera", "CloneA use", "tick 20",
                "CloneA respawn",
                "CloneA /iloveyou status CloneB", "CloneA /iloveyou admin judge list",
                "CloneA interact Nova");
        assertGot("CloneA", "CloneB: love 20/100, Engaged");
        assertGot("CloneA", "- CloneA");
        String menu = screen();
        // After respawn, the companion's menu still shows the accepted proposal: love 20 and
        // Engaged.
        org.junit.jupiter.api.Assertions.assertTrue(menu.contains("Love: 20/100") && menu.contains("Status: Engaged"), menu);
        run("CloneA close", "CloneA give iloveyou:family_camera", "CloneA use");
        // Photo #2 shows that the scene photo taken before the respawn was still counted.
        assertGot("CloneA", "Scene photo #2 taken.");
    }
}
