/*
 * Runs the relationship commands as players type them and checks each player's chat, held item
 * count and stored data. A proposal needs enough love, a ring and no official partner on either
 * side; accepting it engages both at love 20 and spends the ring. Marriage works the same way with
 * wedding rings and reaches love 60. Divorce and reject end a relationship or drop a pending
 * request, the Spanish words reach the same handlers, and the status, missions, titles, nickname
 * and vow commands read the couple data these build.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.relationship.RelationshipStatus;

import org.junit.jupiter.api.Test;

/** The relationship, status, missions, titles, nickname and vow commands. */
class RelationshipCommandsTest extends FamilyGameTest {
    @Test
    void proposeAndAcceptSpendTheRingAndEngageBoth() {
        start("RelAnna", "RelBen");
        engage("RelAnna", "RelBen");
        assertGot("RelAnna", "You proposed engagement to RelBen.");
        assertGot("RelBen", "RelAnna asks you to get engaged!");
        assertGot("RelBen", "You are now engaged to RelAnna! Love: 20/100");
        // The engagement ring is spent by proposing, leaving RelAnna's hand empty.
        assertEquals(0, held("RelAnna"));
        // The status is stored for both players and is read here from RelBen's side.
        assertEquals(RelationshipStatus.ENGAGED, status("RelBen", "RelAnna"));
    }

    @Test
    void marryAndAcceptSpendBothWeddingRingsAndMarry() {
        start("RelCora", "RelDan", "RelEve");
        marry("RelCora", "RelDan");
        assertGot("RelDan", "RelCora asks you to marry them!");
        assertGot("RelCora", "You are now married to RelDan! Love: 60/100");
        // A third player also hears the news.
        assertGot("RelEve", "RelCora and RelDan are now married!");
        // Both wedding rings are spent, one from each partner.
        assertEquals(0, held("RelCora") + held("RelDan"));
        assertEquals(RelationshipStatus.MARRIED, status("RelDan", "RelCora"));
    }

    @Test
    void divorceAndAcceptEndTheRelationshipButKeepTheLove() {
        start("RelFay", "RelGus");
        engage("RelFay", "RelGus");
        // Either partner can ask for a divorce; the other's accept ends the relationship.
        run("RelGus /iloveyou relationship divorce RelFay", "RelFay /iloveyou relationship accept");
        assertGot("RelFay", "RelGus asks you for a divorce.");
        assertGot("RelGus", "You are now divorced from RelFay.");
        assertGot("RelFay", "Your children will now only come when called.");
        assertEquals(RelationshipStatus.NONE, status("RelFay", "RelGus"));
        // Love stays at the engagement's 20 after the divorce.
        assertEquals(20, LoveData.get(game.player("RelFay"), game.player("RelGus").m_20148_()));
    }

    @Test
    void rejectDropsAProposalOrADivorceRequest() {
        start("RelHal", "RelIda");
        run("RelHal /iloveyou admin config min_engagement_love 0", "RelHal give iloveyou:engagement_ring",
                "RelHal /iloveyou relationship propose RelIda", "RelIda /iloveyou relationship reject",
                "RelIda /iloveyou relationship accept");
        assertGot("RelHal", "RelIda rejected your proposal.");
        assertGot("RelIda", "You rejected the proposal.");
        assertGot("RelIda", "You have no pending request.");
        assertEquals(1, held("RelHal"));
        engage("RelHal", "RelIda");
        // A rejected divorce leaves the couple engaged.
        run("RelHal /iloveyou relationship divorce RelIda", "RelIda /iloveyou relationship reject");
        assertGot("RelHal", "RelIda rejected your divorce request.");
        assertEquals(RelationshipStatus.ENGAGED, status("RelIda", "RelHal"));
    }

    @Test
    void proposalsAreRefusedForUnknownPlayersMissingRingsLowLoveAndTakenPartners() {
        start("RelJan", "RelKim", "RelLou");
        // The refusals come in turn: an unknown name, then love 0 below the needed 20, then, with
        // the love rule off, a missing ring.
        run("RelJan /iloveyou relationship propose RelNobody", "RelJan /iloveyou relationship propose RelKim");
        assertGot("RelJan", "No player was found");
        assertGot("RelJan", "You need more love with RelKim to get engaged (0/20).");
        run("RelJan /iloveyou admin config min_engagement_love 0", "RelJan /iloveyou relationship propose RelKim");
        assertGot("RelJan", "You need an engagement ring.");
        run("RelJan give iloveyou:engagement_ring", "RelJan /iloveyou relationship propose RelKim",
                "RelKim /iloveyou relationship accept", "RelJan /iloveyou relationship marry RelKim",
                "RelLou /iloveyou relationship propose RelKim", "RelKim /iloveyou relationship propose RelLou");
        assertGot("RelJan", "You need more love with RelKim to get married (20/60).");
        assertGot("RelLou", "RelKim is already in an official relationship.");
        assertGot("RelKim", "You are already in an official relationship.");
        // Even with the love rule off, a missing wedding ring stops the marriage before RelKim is
        // asked.
        run("RelJan /iloveyou admin config min_marriage_love 0", "RelJan /iloveyou relationship marry RelKim");
        assertGot("RelJan", "You need wedding rings.");
        assertNotGot("RelKim", "asks you to marry");
    }

    @Test
    void spanishWordsReachTheSameHandlers() {
        start("RelMia", "RelNed");
        run("RelMia /iloveyou admin config min_engagement_love 0", "RelMia give iloveyou:engagement_ring",
                "RelMia /iloveyou pareja proponer RelNed", "RelNed /iloveyou pareja aceptar",
                "RelNed /iloveyou estado RelMia");
        assertGot("RelNed", "RelMia asks you to get engaged!");
        assertGot("RelNed", "RelMia: love 20/100, Engaged");
    }

    @Test
    void statusShowsLoveStatusFeelingAndTitle() {
        start("RelOla", "RelPip");
        run("RelOla /iloveyou status RelPip");
        // Even at love 0 with no relationship, the line still has its feeling part.
        assertGot("RelOla", "RelPip: love 0/100, No relationship, feeling");
        engage("RelOla", "RelPip");
        run("RelOla /iloveyou status RelPip");
        // Once engaged, the feeling is Excited and no title is selected.
        assertGot("RelOla", "RelPip: love 20/100, Engaged, feeling Excited, title: none");
    }

    @Test
    void missionsListTheCoupleMissionsWithProgress() {
        start("RelQuin", "RelRay");
        run("RelQuin /iloveyou missions");
        assertGot("RelQuin", "You need a partner for missions.");
        engage("RelQuin", "RelRay");
        // One smelt by RelQuin shows in RelRay's list, so mission progress is shared.
        run("RelQuin smelt minecraft:bread", "RelRay /iloveyou missions");
        assertGot("RelRay", "Couple missions:");
        assertGot("RelRay", "- Cook together: 1/3");
        assertGot("RelRay", "- Travel together: 0/10");
    }

    @Test
    void titlesListTheUnlockedTitles() {
        start("RelSal", "RelTom");
        engage("RelSal", "RelTom");
        run("RelSal /iloveyou titles");
        assertGot("RelSal", "You have not unlocked any titles yet.");
        // Three smelts complete Cook together, which unlocks Chef Couple and selects it; the list
        // shows the id and then the name.
        run("RelSal smelt minecraft:bread", "RelSal smelt minecraft:bread", "RelSal smelt minecraft:bread",
                "RelTom /iloveyou titles");
        assertGot("RelTom", "Couple titles (selected: Chef Couple):");
        assertGot("RelTom", "- chef_couple: Chef Couple");
    }

    @Test
    void titleSelectNeedsAnUnlockedTitleAndTellsThePartner() {
        start("RelUma", "RelVic");
        engage("RelUma", "RelVic");
        run("RelUma smelt minecraft:bread", "RelUma smelt minecraft:bread", "RelUma smelt minecraft:bread",
                "RelUma /iloveyou title select none", "RelUma /iloveyou titles select dream_team",
                "RelUma /iloveyou title select chef_couple");
        assertGot("RelUma", "Title selected: none");
        assertGot("RelUma", "You have not unlocked the title dream_team.");
        assertGot("RelUma", "Title selected: Chef Couple");
        assertGot("RelVic", "RelUma selected the couple title Chef Couple.");
        // The selection is stored as its id in the partner's data as well.
        assertEquals("chef_couple", RelationshipData.getSelectedCoupleTitle(game.player("RelVic"),
                game.player("RelUma").m_20148_()).orElseThrow());
    }

    @Test
    void nicknameSetIsShownToTheSetterAndToldToThePartner() {
        start("RelWes", "RelXan");
        run("RelWes /iloveyou nickname set Honey");
        assertGot("RelWes", "You need a partner to set a nickname.");
        engage("RelWes", "RelXan");
        // The words after set make one nickname, which then replaces the partner's name in status.
        run("RelWes /iloveyou nickname set Honey Bun", "RelWes /iloveyou status RelXan");
        assertGot("RelWes", "Nickname set to Honey Bun.");
        assertGot("RelXan", "RelWes now calls you Honey Bun.");
        assertGot("RelWes", "Honey Bun: love 20/100");
    }

    @Test
    void nicknameShowsTheCurrentNickname() {
        start("RelYves", "RelZoe");
        engage("RelYves", "RelZoe");
        run("RelYves /iloveyou nickname", "RelYves /iloveyou nickname set Sunny", "RelYves /iloveyou nickname");
        assertGot("RelYves", "Your nickname for your partner: none");
        assertGot("RelYves", "Your nickname for your partner: Sunny");
    }

    @Test
    void nicknameClearRemovesTheNickname() {
        start("RelAbe", "RelBea");
        engage("RelAbe", "RelBea");
        run("RelAbe /iloveyou nickname set Sunny", "RelAbe /iloveyou nickname clear", "RelAbe /iloveyou nickname");
        assertGot("RelAbe", "Nickname cleared.");
        // After clear, the old nickname no longer appears.
        assertNotGot("RelAbe", "Your nickname for your partner: Sunny");
    }

    @Test
    void vowAddsLoveForBothAndThenWaitsAMinute() {
        start("RelCal", "RelDee");
        engage("RelCal", "RelDee");
        // The vow adds 1 for both (20 to 21), and a second vow within the minute is refused.
        run("RelCal /iloveyou vow I will always love you", "RelCal /iloveyou vow again");
        assertGot("RelCal", "You made a vow to RelDee. Love: 21/100");
        assertGot("RelDee", "RelCal vows: \"I will always love you\". Love: 21/100");
        assertGot("RelCal", "Wait 60 seconds before another vow.");
        // 1200 ticks cover the 60 second wait, so the next vow adds 1 more: 22.
        run("time 1200", "RelCal /iloveyou vow again");
        assertGot("RelCal", "Love: 22/100");
    }
}
