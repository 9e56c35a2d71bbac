/*
 * Checks the clickable Accept link in a proposal message, and the words Tab completion offers
 * while a command is being typed. game.tab returns the suggestions for a partial command line. The
 * completions are checked in both the English and the Spanish command words.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltabex.iloveyou.relationship.RelationshipStatus;

import java.util.List;

import org.junit.jupiter.api.Test;

/** What players click in chat and what Tab offers them as they type a command. */
class ChatLinksAndTabTest extends CoupleGameTest {
    @Test
    void acceptLinkOfAProposalSendsTheAcceptCommand() {
        start("LinkAna", "LinkBen");
        run("LinkAna /iloveyou admin config min_engagement_love 0", "LinkAna give iloveyou:engagement_ring",
                "LinkAna /iloveyou relationship propose LinkBen", "LinkBen link Accept");
        assertEquals(RelationshipStatus.ENGAGED, status("LinkBen", "LinkAna"));
    }

    @Test
    void tabOffersTheUnlockedTitlesAndTheSentenceWords() {
        start("TabAna", "TabBen");
        engage("TabAna", "TabBen");
        // Before any title is unlocked, the only suggestion is none.
        assertEquals(List.of("none"), game.tab("TabAna", "/iloveyou titles select "));
        // Crafting bread three times unlocks chef_couple, which is expected in the list before
        // none.
        run("TabAna craft minecraft:bread", "TabAna craft minecraft:bread", "TabAna craft minecraft:bread");
        assertEquals(List.of("chef_couple", "none"), game.tab("TabAna", "/iloveyou titles select "));
        // The same sentence argument gives English suggestions under judge and Spanish ones under
        // juez sentencia.
        assertEquals(List.of("final", "temporary"), game.tab("TabAna", "/iloveyou judge sentence both "));
        assertEquals(List.of("definitiva", "temporal"), game.tab("TabAna", "/iloveyou juez sentencia both "));
    }
}
