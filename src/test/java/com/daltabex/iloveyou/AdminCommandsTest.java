/*
 * Runs the /iloveyou admin commands as chat lines through the game harness and checks two things:
 * the replies each player got, and the state those commands leave behind. That state is stored
 * love, relationship status, the family judge flag and ILoveYouConfig values. Each test starts its
 * own players and uses engage from CoupleGameTest when it needs a couple. Stored values are read
 * back directly, so each test proves a change was saved and not only echoed in chat.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.data.FamilyJudgeData;
import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.relationship.RelationshipStatus;

import org.junit.jupiter.api.Test;

/** The operator's admin commands; the first player of each world is the operator. */
class AdminCommandsTest extends CoupleGameTest {
    /**
     * Reads the love that the player named of holds toward the one named toward straight from
     * LoveData, with no chat reply involved.
     */
    private int love(String of, String toward) {
        return LoveData.get(game.player(of), game.player(toward).m_20148_());
    }

    @Test
    void resetWipesLoveAndRelationship() {
        start("AdmAl", "AdmBee");
        engage("AdmAl", "AdmBee");
        // Reset is expected to clear both the relationship status and the stored love, which drops
        // to 0.
        run("AdmAl /iloveyou admin reset AdmAl AdmBee");
        assertGot("AdmAl", "Reset the relationship between AdmAl and AdmBee.");
        // The status is read from AdmBee's side although AdmAl ran the command, so the reset must
        // clear the pair for both players.
        assertEquals(RelationshipStatus.NONE, status("AdmBee", "AdmAl"));
        assertEquals(0, love("AdmAl", "AdmBee"));
    }

    @Test
    void divorceEndsTheRelationshipButKeepsTheLove() {
        start("AdmCid", "AdmDot");
        engage("AdmCid", "AdmDot");
        run("AdmCid /iloveyou admin divorce AdmCid AdmDot");
        assertGot("AdmCid", "Divorced AdmCid and AdmDot.");
        assertEquals(RelationshipStatus.NONE, status("AdmCid", "AdmDot"));
        // Love is expected to be 20 after engaging and divorcing, where reset above leaves 0, so
        // divorce changes the relationship status but not the love.
        assertEquals(20, love("AdmDot", "AdmCid"));
    }

    @Test
    void listShowsEachOnlineCoupleOnce() {
        start("AdmEd", "AdmFi");
        // The first list runs before the engagement and expects the empty message. The second
        // expects one line for the pair and a count of 1, not 2, although both partners are
        // online.
        run("AdmEd /iloveyou admin list");
        assertGot("AdmEd", "No online player has a relationship.");
        engage("AdmEd", "AdmFi");
        run("AdmEd /iloveyou admin list");
        assertGot("AdmEd", "AdmEd and AdmFi: Engaged, 0 children");
        assertGot("AdmEd", "Relationships listed: 1");
    }

    @Test
    void judgeAppointSetsTheFlagAndTellsTheTarget() {
        start("AdmOp4", "AdmGil");
        // The operator and the target each get their own message, and the judge flag is then read
        // from FamilyJudgeData itself.
        run("AdmOp4 /iloveyou admin judge appoint AdmGil");
        assertGot("AdmOp4", "AdmGil is now a family judge.");
        assertGot("AdmGil", "You are now a family judge.");
        assertTrue(FamilyJudgeData.isJudge(game.player("AdmGil")));
    }

    @Test
    void judgeRemoveClearsTheFlag() {
        start("AdmOp5", "AdmHan");
        // The removal is written with the words juez quitar, so those words are expected to act as
        // the judge removal.
        run("AdmOp5 /iloveyou admin judge appoint AdmHan", "AdmOp5 /iloveyou admin juez quitar AdmHan");
        assertGot("AdmOp5", "AdmHan is no longer a family judge.");
        assertGot("AdmHan", "You are no longer a family judge.");
        assertFalse(FamilyJudgeData.isJudge(game.player("AdmHan")));
    }

    @Test
    void judgeListShowsOnlineJudges() {
        start("AdmOp6", "AdmIra");
        // The first list runs before any appointment, so it expects the no-judges message. The
        // later lines expect only AdmIra and a count of 1, so the operator is not listed as a
        // judge.
        run("AdmOp6 /iloveyou admin judge list", "AdmOp6 /iloveyou admin judge appoint AdmIra",
                "AdmOp6 /iloveyou admin judge list");
        assertGot("AdmOp6", "There are no family judges online.");
        assertGot("AdmOp6", "- AdmIra");
        assertGot("AdmOp6", "Judges online: 1");
    }

    @Test
    void configShowsEveryCurrentValue() {
        start("AdmOp7");
        // wedding_ring_cost is set to 3 before the bare config command, so the reply shows that
        // new value beside the other defaults. The reply is checked in three pieces split at its
        // line breaks.
        run("AdmOp7 /iloveyou admin config wedding_ring_cost 3", "AdmOp7 /iloveyou admin config");
        assertGot("AdmOp7", "I Love You config:\nChild cooldown: 1800 s, max children: 2, children: true\n");
        assertGot("AdmOp7", "Max love: 100, action cooldown: 10 s, engagement ring cost: 1, wedding ring cost: 3\n");
        assertGot("AdmOp7", "Mission love reward: 100%, gift love reward: 8, anniversary love bonus: engagement 5, marriage 10");
    }

    @Test
    void configBooleanKeyTurnsAFeatureOff() {
        start("AdmOp8", "AdmJo");
        engage("AdmOp8", "AdmJo");
        // The operator turns missions off, and the other player's missions command is expected to
        // be refused right after.
        run("AdmOp8 /iloveyou admin config enable_missions false", "AdmJo /iloveyou missions");
        assertGot("AdmOp8", "Config enable_missions set to false.");
        assertGot("AdmJo", "Missions are disabled on this server.");
    }

    @Test
    void configIntegerKeyChangesTheRule() {
        start("AdmOp9", "AdmKit");
        // AdmKit has no love toward the operator, so the status reads 0, and the new max of 150 is
        // expected as the denominator.
        run("AdmOp9 /iloveyou admin config max_love 150", "AdmOp9 /iloveyou status AdmKit");
        assertGot("AdmOp9", "Config max_love set to 150.");
        assertGot("AdmOp9", "AdmKit: love 0/150");
    }

    @Test
    void configChildCooldownAndMaxChildrenAreSaved() {
        start("AdmOp10");
        // These two keys answer with their own wording instead of the generic "Config ... set to"
        // line, and both values are then read back from ILoveYouConfig.
        run("AdmOp10 /iloveyou admin config child_cooldown_seconds 600", "AdmOp10 /iloveyou admin config max_children 5");
        assertGot("AdmOp10", "Child cooldown set to 600 seconds.");
        assertGot("AdmOp10", "Max children per couple set to 5.");
        assertEquals(600, ILoveYouConfig.CHILD_COOLDOWN_SECONDS.get());
        assertEquals(5, ILoveYouConfig.MAX_CHILDREN_PER_COUPLE.get());
    }

    @Test
    void adminIsRefusedToNonOperatorsOutOfRangeValuesAndTheSamePlayerTwice() {
        start("AdmMay", "AdmLee");
        engage("AdmMay", "AdmLee");
        // AdmLee started second. The only reply checked is the generic argument error, and the
        // state checks below expect that the reset, the config change under servidor and the
        // self-appointment all had no effect.
        run("AdmLee /iloveyou admin reset AdmLee AdmMay", "AdmLee /iloveyou servidor config max_children 5",
                "AdmLee /iloveyou admin judge appoint AdmLee");
        assertGot("AdmLee", "Incorrect argument for command");
        assertNotGot("AdmLee", "Reset the relationship");
        assertEquals(RelationshipStatus.ENGAGED, status("AdmMay", "AdmLee"));
        assertEquals(2, ILoveYouConfig.MAX_CHILDREN_PER_COUPLE.get());
        assertFalse(FamilyJudgeData.isJudge(game.player("AdmLee")));
        // 33 is one above the max_children limit of 32 and 0 is one below the max_love limit of 1,
        // so both are refused by the integer argument's range. Naming the same player twice in
        // reset gives "Invalid target."
        run("AdmMay /iloveyou admin config max_children 33", "AdmMay /iloveyou admin config max_love 0",
                "AdmMay /iloveyou admin reset AdmLee AdmLee");
        assertGot("AdmMay", "Integer must not be more than 32, found 33");
        assertGot("AdmMay", "Integer must not be less than 1, found 0");
        assertEquals(2, ILoveYouConfig.MAX_CHILDREN_PER_COUPLE.get());
        assertEquals(100, ILoveYouConfig.MAX_LOVE.get());
        assertGot("AdmMay", "Invalid target.");
        assertEquals(RelationshipStatus.ENGAGED, status("AdmLee", "AdmMay"));
    }
}
