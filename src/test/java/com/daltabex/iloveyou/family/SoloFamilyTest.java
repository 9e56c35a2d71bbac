/*
 * Plays a single player's family life with a summoned companion, through its love menu and the
 * family blocks and items. The helpers build on each other: menu opens Nova's menu and clicks one
 * button, engageNova sets both love rules to 0 before proposing, and marryNova adds the Marry
 * click. Each test checks the chat lines a lone player gets in places where a couple would involve
 * a second player.
 */
package com.daltabex.iloveyou.family;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.FamilyGameTest;
import com.daltabex.iloveyou.solo.SoloPartnerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Pose;
import org.junit.jupiter.api.Test;

/** A solo player's family life with the companion Nova: marriage, sleep, child, home, keepsakes. */
class SoloFamilyTest extends FamilyGameTest {
    /** The owner, the first player, signs a companion contract on the block 2 63 0 and summons Nova. */
    private void summonNova(String owner) {
        run(owner + " give iloveyou:companion_contract", owner + " useon 2 63 0", owner + " type Nova", owner + " click Summon");
    }

    /** The owner opens Nova's love menu and presses the button. */
    private void menu(String owner, String button) {
        run(owner + " interact Nova", owner + " click " + button);
    }

    /** With the love rules at 0, the owner summons Nova and proposes to her. */
    private void engageNova(String owner) {
        run(owner + " /iloveyou admin config min_engagement_love 0", owner + " /iloveyou admin config min_marriage_love 0");
        summonNova(owner);
        menu(owner, "Propose");
    }

    private void marryNova(String owner) {
        // Engagement must come first, and the Marry click right after it succeeds because both
        // love minimums are already 0.
        engageNova(owner);
        menu(owner, "Marry");
    }

    private Pose novaPose() {
        // Takes the first companion in the world, which is Nova because each test summons only
        // one.
        return game.server.m_129783_().entities().stream().filter(SoloPartnerEntity.class::isInstance)
                .findFirst().orElseThrow().m_20089_();
    }

    @Test
    void marryFromTheMenuWedsTheEngagedCompanion() {
        start("WedAna");
        marryNova("WedAna");
        // Marriage sets love to 60/100, and Nova answers in chat.
        assertGot("WedAna", "You are now married to Nova! Love: 60/100");
        assertGot("WedAna", "<Nova> We are married now! Love: 60/100");
    }

    @Test
    void menuMarriageNeedsAnEngagementEnoughLoveAndNoMarriageYet() {
        start("BanAna");
        summonNova("BanAna");
        // Each refusal lifts one bar in turn: first no engagement, then too little love to marry,
        // then the second Marry finding the pair already married.
        menu("BanAna", "Marry");
        assertGot("BanAna", "You must be engaged to Nova first.");
        run("BanAna /iloveyou admin config min_engagement_love 0");
        menu("BanAna", "Propose");
        menu("BanAna", "Marry");
        assertGot("BanAna", "You need more love with Nova to get married");
        run("BanAna /iloveyou admin config min_marriage_love 0");
        menu("BanAna", "Marry");
        menu("BanAna", "Marry");
        assertGot("BanAna", "You are now married to Nova! Love: 60/100");
        assertGot("BanAna", "You are already in an official relationship.");
    }

    @Test
    void sleepingWithTheCompanionNeedsAnEngagementAndABed() {
        start("NapAna");
        summonNova("NapAna");
        // An engagement counts as an official relationship for sleeping. The bed at 1 64 1 then
        // lets Nova lie down, and the sleep stop command stands her up again.
        menu("NapAna", "Sleep together");
        assertGot("NapAna", "You need an official relationship with Nova for that.");
        engageNova("NapAna");
        menu("NapAna", "Sleep together");
        assertGot("NapAna", "There is no bed nearby.");

        run("NapAna setblock 1 64 1 minecraft:red_bed");
        menu("NapAna", "Sleep together");
        assertGot("NapAna", "You are sleeping with Nova (Spooning).");
        assertEquals(Pose.SLEEPING, novaPose());
        run("NapAna /iloveyou sleep stop");
        assertGot("NapAna", "You stopped sleeping together.");
        assertEquals(Pose.STANDING, novaPose());
    }

    @Test
    void cradleGivesTheMarriedCompanionAChildUnderTheChildRules() {
        start("RockAna");
        engageNova("RockAna");
        // While the pair is only engaged the marriage check refuses first. Once they are married,
        // their 60 love falls short of the 80 needed.
        run("RockAna give iloveyou:cradle", "RockAna useon 0 63 2", "RockAna useon 0 64 2");
        assertGot("RockAna", "You must be married to do that.");
        menu("RockAna", "Marry");
        run("RockAna useon 0 64 2");
        assertGot("RockAna", "You need more love with Nova to have a child (60/80).");

        // Of the two uses, the first gives a child named after the player and Nova, and the second
        // hits the 1800-second cooldown.
        run("RockAna /iloveyou admin config min_child_love 0", "RockAna useon 0 64 2", "RockAna useon 0 64 2");
        String name = child().m_7770_().getString();
        assertTrue(name.endsWith(" of RockAna and Nova"), name);
        assertGot("RockAna", " was born to you and Nova!");
        assertGot("RockAna", "Nova and you welcomed a ");
        assertGot("RockAna", "Wait 1800 seconds before having another child.");
        // With the cooldown off, a limit of 1 refuses a second child.
        run("RockAna /iloveyou admin config child_cooldown_seconds 0",
                "RockAna /iloveyou admin config max_children 1", "RockAna useon 0 64 2");
        assertGot("RockAna", "Your family already has 1 children.");
    }

    @Test
    void homeAndZonesWorkWithTheMarriedCompanion() {
        start("NestAna");
        marryNova("NestAna");
        // The second home set falls inside the 10-second wait. After the move to 20 64 20,
        // /iloveyou home brings the player back near 0, 64, 0.
        run("NestAna /iloveyou home set", "NestAna /iloveyou home set", "NestAna tp 20 64 20", "NestAna /iloveyou home");
        assertGot("NestAna", "Family home registered at 0, 64, 0.");
        assertGot("NestAna", "Wait 10 seconds before registering the home again.");
        assertGot("NestAna", "Welcome home.");
        assertTrue(game.player("NestAna").m_20183_().m_123331_(new BlockPos(0, 64, 0)) < 18);

        // Toy box, memory frame and table make three zones, the number the table's meal needs. The
        // meal raises love from 60 to 63, and the frame opens the Family Album screen.
        run("NestAna setblock -2 64 0 iloveyou:toy_box", "NestAna useon -2 64 0",
                "NestAna setblock -2 64 2 iloveyou:memory_frame", "NestAna useon -2 64 2",
                "time 24000", "NestAna setblock 0 64 -3 iloveyou:family_table", "NestAna useon 0 64 -3");
        assertGot("NestAna", "Play area registered at -2, 64, 0.");
        assertGot("NestAna", "You look at your family memories.");
        assertGot("NestAna", "Family table registered at 0, 64, -3.");
        assertGot("NestAna", "A family meal! Love: 63/100");
        assertTrue(screen().startsWith("=== Family Album ==="), screen());
    }

    @Test
    void certificateAndFamilyBookReadTheCompanion() {
        start("ScrollAna");
        // With no companion yet the book reports no partner, and an engagement alone does not let
        // the player read the marriage certificate.
        run("ScrollAna give iloveyou:family_book", "ScrollAna use");
        assertGot("ScrollAna", "You have no partner.");
        engageNova("ScrollAna");
        run("ScrollAna give iloveyou:marriage_certificate", "ScrollAna use");
        assertGot("ScrollAna", "You must be married to read this certificate.");

        // Marrying after 24000 ticks falls on day 1. Another 48000 ticks reach day 3, which the
        // certificate reports as 2 days ago.
        run("time 24000");
        menu("ScrollAna", "Marry");
        // The certificate is read first, then a new family book shows Nova as the married partner
        // with love 60 and no children.
        run("time 48000", "ScrollAna use", "ScrollAna give iloveyou:family_book", "ScrollAna use");
        assertGot("ScrollAna", "Marriage certificate: ScrollAna and Nova, married on day 1, 2 days ago.");
        assertGot("ScrollAna", "Partner: Nova (Married)");
        assertGot("ScrollAna", "Love: 60/100, children: 0");
    }
}
