/*
 * Tests the family court commands for a couple's child. A judge opens a hearing, parents argue,
 * bystanders vote, and the judge sentences, or rules custody outright. haveChild and child come
 * from FamilyGameTest. A ruling is checked by having each parent call the children: the parent who
 * lost custody calls 0 and the one who kept it calls 1. The last test walks one world through each
 * refusal in turn.
 */
package com.daltabex.iloveyou;

import org.junit.jupiter.api.Test;

class CourtCommandsTest extends FamilyGameTest {
    /** Parents a and b with a child, judge j appointed by a, bystander v; j opens a hearing. */
    private String hearing(String a, String b, String j, String v) {
        start(a, b, j, v);
        haveChild(a, b);
        // The first parent, who started first, appoints the judge, and the judge opens the hearing
        // right away.
        run(a + " /iloveyou admin judge appoint " + j, j + " /iloveyou judge hearing");
        // Returns the child's displayed name, which is used to build the expected messages.
        return child().m_7770_().getString();
    }

    @Test
    void judgeHearingOpensForTheNearChild() {
        String child = hearing("JhA", "JhB", "JhJ", "JhV");
        assertGot("JhV", "Judge JhJ opened a hearing for " + child + " between JhA and JhB.");
    }

    @Test
    void judgeArgumentIsHeardByEveryone() {
        String child = hearing("JaA", "JaB", "JaJ", "JaV");
        run("JaB /iloveyou judge argument I read them stories");
        assertGot("JaV", "JaB argues in the hearing for " + child + ": I read them stories");
    }

    @Test
    void judgeVotingOpensTheVote() {
        String child = hearing("JoA", "JoB", "JoJ", "JoV");
        run("JoJ /iloveyou judge voting");
        assertGot("JoA", "Judge JoJ opened voting on the custody of " + child + ".");
    }

    @Test
    void judgeVoteCountsTheBystandersVote() {
        hearing("JvA", "JvB", "JvJ", "JvV");
        run("JvJ /iloveyou judge voting", "JvV /iloveyou judge vote parent_1",
                "JvJ /iloveyou judge sentence parent_1 final");
        assertGot("JvV", "Your vote was recorded: First parent");
        assertGot("JvV", "First parent (permanent), 1 votes, 1 for the ruling.");
    }

    @Test
    void judgeSentenceAppliesTheCustody() {
        String child = hearing("JsA", "JsB", "JsJ", "JsV");
        // The sentence uses the Spanish word temporal under the English judge command. Custody
        // goes to the second parent, so JsA calls 0 children and JsB calls 1.
        run("JsJ /iloveyou judge sentence parent_2 temporal", "JsA /iloveyou child call", "JsB /iloveyou child call");
        assertGot("JsA", "Judge JsJ ruled custody of " + child + ": Second parent (temporary), 0 votes, 0 for the ruling.");
        assertGot("JsA", "You called 0 children.");
        assertGot("JsB", "You called 1 children.");
    }

    @Test
    void judgeCustodyRulesAtOnceAndForGood() {
        start("JcA", "JcB", "JcJ");
        haveChild("JcA", "JcB");
        // custody is run without a hearing and is expected to take effect at once as permanent,
        // leaving JcB with 0 children to call.
        run("JcA /iloveyou admin judge appoint JcJ", "JcJ /iloveyou judge custody parent_1", "JcB /iloveyou child call");
        assertGot("JcB", "Judge JcJ ruled custody of " + child().m_7770_().getString() + ": First parent (permanent), 0 votes");
        assertGot("JcB", "You called 0 children.");
    }

    @Test
    void judgeCustodyLeavesAnotherJudgesOpenHearingAlone() {
        String child = hearing("JkA", "JkB", "JkJ", "JkV");
        // JkA's custody is refused because JkJ's hearing is open. JkJ can still open voting
        // afterwards.
        run("JkA /iloveyou judge custody parent_1", "JkJ /iloveyou judge voting");
        assertGot("JkA", "A hearing is already open for this child.");
        assertGot("JkA", "Judge JkJ opened voting on the custody of " + child + ".");
    }

    @Test
    void courtRefusesOutsidersOutOfTurnAndOnCooldown() {
        start("JeA", "JeB", "JeJ", "JeV");
        haveChild("JeA", "JeB");
        // In order, the commands are expected to bring: JeV, not a judge; JeB, no open hearing;
        // JeV, no vote; JeJ's voting, no hearing; JeJ's hearing, which opens; JeA, already open;
        // JeJ again, 60 s wait; JeJ's voting, which opens; JeA and JeJ votes, refused; JeJ's
        // sentence, which rules; JeJ's custody, 30 s wait; and JeA at 20, 64, 20, no child nearby.
        run("JeV /iloveyou judge hearing", "JeB /iloveyou judge argument hi", "JeV /iloveyou judge vote both",
                "JeA /iloveyou admin judge appoint JeJ", "JeJ /iloveyou judge voting",
                "JeJ /iloveyou judge hearing", "JeA /iloveyou judge hearing", "JeJ /iloveyou judge hearing",
                "JeJ /iloveyou judge voting", "JeA /iloveyou judge vote both", "JeJ /iloveyou judge vote both",
                "JeJ /iloveyou judge sentence both final", "JeJ /iloveyou judge custody both",
                "JeA tp 20 64 20", "JeA /iloveyou judge hearing");
        assertGot("JeV", "You are not a family judge.");
        assertGot("JeB", "You are not a parent in an open hearing.");
        assertGot("JeV", "There is no court vote nearby.");
        assertGot("JeJ", "You have no open hearing.");
        assertGot("JeA", "A hearing is already open for this child.");
        assertGot("JeJ", "Wait 60 seconds before opening another hearing.");
        assertGot("JeA", "Parents and the judge cannot vote.");
        assertGot("JeJ", "Parents and the judge cannot vote.");
        assertGot("JeJ", "Wait 30 seconds before another ruling.");
        assertGot("JeA", "There is no child of your family nearby.");
    }
}
