/*
 * Checks the family home and child commands: registering and teleporting to a shared home, calling
 * a child, custody, a custody home, and renaming. The refusal paths are covered too: not married,
 * no home, partner too far away, cooldown, feature disabled, and no nearby child of the caller's
 * own family. Child tests use haveChild from the family base test, which marries the pair and
 * makes one cradle child.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class HomeAndChildCommandsTest extends FamilyGameTest {
    @Test
    void homeSetRegistersTheHomeForBoth() {
        start("HsA", "HsB");
        marry("HsA", "HsB");
        // The home is registered at the caller's block position, which both partners are told.
        run("HsA tp 3 64 4", "HsA /iloveyou home set");
        assertGot("HsA", "Family home registered at 3, 64, 4.");
        assertGot("HsB", "HsA registered your family home at 3, 64, 4.");
    }

    @Test
    void homeTakesThePartnerToTheHome() {
        start("HtA", "HtB");
        marry("HtA", "HtB");
        // HtB is sent far away before using home, so arriving within 4 blocks of 0.5 64 0.5 shows
        // a real teleport.
        run("HtA /iloveyou home set", "HtB tp -30 64 -30", "HtB /iloveyou home");
        assertGot("HtB", "Welcome home.");
        assertTrue(game.player("HtB").m_20182_().m_82554_(new Vec3(0.5, 64, 0.5)) < 4);
    }

    @Test
    void childCallBringsAFarChildToTheParent() {
        start("CcA", "CcB");
        haveChild("CcA", "CcB");
        // After the parent teleports away to -30 64 -30, the call still counts one child.
        run("CcA tp -30 64 -30", "CcA /iloveyou child call");
        assertGot("CcA", "You called 1 children.");
        assertTrue(child().m_20280_(game.player("CcA")) < 9);
    }

    @Test
    void childCustodyLetsOnlyThatParentCall() {
        start("CuA", "CuB");
        haveChild("CuA", "CuB");
        // With custody set to parent_2, shown as Second parent, the first parent calls 0 children
        // and the second calls 1.
        run("CuA /iloveyou child custody parent_2", "CuA /iloveyou child call", "CuB /iloveyou child call");
        assertGot("CuA", "Custody of " + child().m_7770_().getString() + ": Second parent");
        assertGot("CuA", "You called 0 children.");
        assertGot("CuB", "You called 1 children.");
    }

    @Test
    void childHomeSetsTheCustodyHomeWhereTheParentStands() {
        start("ChA", "ChB");
        haveChild("ChA", "ChB");
        run("ChA tp 5 64 3", "ChA /iloveyou child home");
        assertGot("ChA", "Custody home for " + child().m_7770_().getString() + " set at 5, 64, 3.");
    }

    @Test
    void childIdentityRenamesTheChild() {
        start("CiA", "CiB");
        haveChild("CiA", "CiB");
        // The identity value boy becomes Son and hija becomes Daughter. The child's name is
        // rebuilt each time, ending as Daughter of CiA and CiB.
        run("CiA /iloveyou child identity boy", "CiA /iloveyou child identity hija");
        assertGot("CiA", "Son of CiA and CiB is now a Son.");
        assertGot("CiA", "Daughter of CiA and CiB is now a Daughter.");
        assertEquals("Daughter of CiA and CiB", child().m_7770_().getString());
    }

    @Test
    void homeRefusesWithoutMarriageHomePartnerOrWhenDisabled() {
        start("HeA", "HeB", "HeS");
        marry("HeA", "HeB");
        // Each line triggers one refusal in turn: HeS is not married and gets that message twice,
        // HeA has no home yet, HeB is 20 blocks away, then the second set right after a successful
        // one hits the 10 second wait, then teleport is disabled.
        run("HeS /iloveyou home set", "HeS /iloveyou home", "HeA /iloveyou home",
                "HeB tp 20 64 0", "HeA /iloveyou home set", "HeB tp 1 64 0",
                "HeA /iloveyou home set", "HeA /iloveyou home set",
                "HeA /iloveyou admin config enable_home_teleport false", "HeA /iloveyou home");
        assertEquals(2, messages("HeS").stream().filter(m -> m.equals("You must be married to have a family home.")).count());
        assertGot("HeA", "You have no family home yet.");
        assertGot("HeA", "HeB must be near you to register the home.");
        assertGot("HeA", "Wait 10 seconds before registering the home again.");
        assertGot("HeA", "Home teleport is disabled on this server.");
    }

    @Test
    void childCommandsFindOnlyTheCallersOwnNearChild() {
        start("CeA", "CeB", "CeS");
        haveChild("CeA", "CeB");
        // The assertions expect custody nonsense and identity xyz to still answer with Both
        // parents and Child. Moving the parent 20 blocks away makes the child home command find no
        // child nearby.
        run("CeS /iloveyou child custody parent_1", "CeA /iloveyou child custody nonsense",
                "CeA /iloveyou child identity xyz", "CeA tp 20 64 20", "CeA /iloveyou child home",
                "CeA /iloveyou admin config enable_children false", "CeA /iloveyou child call");
        // nearestChild keeps only the caller's own children, so a stranger never sees not_parent.
        assertGot("CeS", "There is no child of your family nearby.");
        assertNotGot("CeS", "You are not this child's parent.");
        assertGot("CeA", ": Both parents");
        assertGot("CeA", "is now a Child.");
        assertGot("CeA", "There is no child of your family nearby.");
        assertGot("CeA", "Children are disabled on this server.");
    }
}
