/*
 * Checks the family tree commands end to end: another player asks a married parent to join their
 * family under a role, and that parent accepts or rejects. An accepted relative is stored for the
 * couple and listed by the tree command. Each refusal case is reached by ordering commands so that
 * exactly one rule blocks the request.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.family.FamilyTreeRole;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The family tree commands: request, accept, reject and list. */
class FamilyTreeCommandsTest extends CoupleGameTest {
    @Test
    void requestAsksTheMarriedParent() {
        start("TreeAda", "TreeBo", "TreeCy");
        marry("TreeAda", "TreeBo");
        run("TreeCy /iloveyou tree request TreeAda uncle");
        assertGot("TreeCy", "You asked TreeAda to join their family as Uncle.");
        assertGot("TreeAda", "TreeCy asks to join your family as Uncle.");
    }

    @Test
    void acceptRecordsTheRelativeForTheCoupleAndTellsAllThree() {
        start("TreeDi", "TreeEd", "TreeFlo");
        marry("TreeDi", "TreeEd");
        // The role is given as abuela and comes back as Grandmother in every message and in the
        // stored role.
        run("TreeFlo /iloveyou tree request TreeDi abuela", "TreeDi /iloveyou tree accept");
        assertGot("TreeDi", "TreeFlo is now your family's Grandmother.");
        assertGot("TreeEd", "TreeDi added TreeFlo to the family as Grandmother.");
        assertGot("TreeFlo", "TreeDi and TreeEd accepted you as their Grandmother.");
        List<RelationshipData.FamilyRelative> relatives =
                RelationshipData.getFamilyRelatives(game.player("TreeEd"), game.player("TreeDi").m_20148_());
        assertEquals(1, relatives.size());
        assertEquals(FamilyTreeRole.GRANDMOTHER, relatives.get(0).role());
    }

    @Test
    void rejectDropsTheRequest() {
        start("TreeGil", "TreeHo", "TreeIvy");
        marry("TreeGil", "TreeHo");
        run("TreeIvy /iloveyou tree request TreeGil cousin", "TreeGil /iloveyou tree reject",
                "TreeGil /iloveyou tree accept");
        assertGot("TreeGil", "You rejected the family tree request.");
        assertGot("TreeIvy", "TreeGil rejected your family tree request.");
        assertGot("TreeGil", "You have no family tree request.");
    }

    @Test
    void listShowsTheCouplesRelatives() {
        start("TreeJo", "TreeKai", "TreeLu");
        marry("TreeJo", "TreeKai");
        // The list runs once before any relative exists, giving the empty message, and once after.
        // The bare tree command also prints the list.
        run("TreeKai /iloveyou tree list", "TreeLu /iloveyou tree request TreeJo sibling",
                "TreeJo /iloveyou tree accept", "TreeKai /iloveyou tree");
        assertGot("TreeKai", "Your family tree is empty.");
        assertGot("TreeKai", "Family tree:");
        assertGot("TreeKai", "- TreeLu: Sibling");
    }

    @Test
    void requestsAreRefusedWhenTheyCannotStand() {
        start("TreeMo", "TreeNia", "TreeOz", "TreePia");
        // None of the four players is married yet, so the request is refused and the later accept
        // has nothing to act on.
        run("TreeOz /iloveyou tree request TreeMo uncle", "TreeOz /iloveyou tree", "TreeMo /iloveyou tree accept");
        assertGot("TreeOz", "TreeMo must be married to add relatives.");
        assertGot("TreeOz", "You have no family yet.");
        assertGot("TreeMo", "You have no family tree request.");
        marry("TreeMo", "TreeNia");
        // The order matters. TreeOz's valid uncle request stays pending, so TreePia's request to
        // the same parent and TreeOz's second request are both refused. After the accept, TreeOz
        // is already a relative when asking TreeNia.
        run("TreeOz /iloveyou tree request TreeMo nephew", "TreeNia /iloveyou tree request TreeMo uncle",
                "TreeOz /iloveyou tree request TreeMo uncle", "TreePia /iloveyou tree request TreeMo aunt",
                "TreeOz /iloveyou tree request TreeNia uncle", "TreeMo /iloveyou tree accept",
                "TreeOz /iloveyou tree request TreeNia uncle");
        assertGot("TreeOz", "Unknown family role: nephew");
        assertGot("TreeNia", "You cannot ask your own partner.");
        assertGot("TreePia", "TreeMo already has a pending family tree request.");
        assertGot("TreeOz", "You already have a pending family tree request.");
        assertGot("TreeOz", "You are already a relative of TreeNia's family.");
    }
}
