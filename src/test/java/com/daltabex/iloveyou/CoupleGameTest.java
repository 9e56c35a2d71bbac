package com.daltabex.iloveyou;

import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.relationship.RelationshipStatus;

/** A GameTest whose couples get engaged and married the way players do, with the love rules at 0. */
public abstract class CoupleGameTest extends GameTest {
    /** The first player (the operator) proposes to the second, who accepts. */
    protected void engage(String first, String second) {
        run(first + " /iloveyou admin config min_engagement_love 0",
                first + " /iloveyou admin config min_marriage_love 0",
                first + " give iloveyou:engagement_ring",
                first + " /iloveyou relationship propose " + second,
                second + " /iloveyou relationship accept");
    }

    protected void marry(String first, String second) {
        engage(first, second);
        run(first + " give iloveyou:wedding_ring", second + " give iloveyou:wedding_ring",
                first + " /iloveyou relationship marry " + second,
                second + " /iloveyou relationship accept");
    }

    protected RelationshipStatus status(String player, String other) {
        return RelationshipData.getStatus(game.player(player), game.player(other).m_20148_());
    }
}
