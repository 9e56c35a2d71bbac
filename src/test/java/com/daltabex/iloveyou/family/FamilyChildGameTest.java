package com.daltabex.iloveyou.family;

import com.daltabex.iloveyou.CoupleGameTest;

import net.minecraft.world.entity.npc.Villager;

/** A CoupleGameTest whose married couple places a cradle at 2 64 0 and uses it, as players do. */
abstract class FamilyChildGameTest extends CoupleGameTest {
    /** Marries the two, has the first use a new cradle, and returns the child's name. */
    protected String haveChild(String first, String second) {
        marry(first, second);
        run(first + " /iloveyou admin config min_child_love 0", first + " give iloveyou:cradle",
                first + " useon 2 63 0", first + " useon 2 64 0");
        return child().m_7770_().getString();
    }

    protected Villager child() {
        return game.server.m_129783_().entities().stream()
                .filter(entity -> entity instanceof Villager child && FamilyManager.isFamilyChild(child))
                .map(Villager.class::cast).findFirst().orElseThrow();
    }

    /** How many items the player holds in the main hand. */
    protected int held(String player) {
        return game.player(player).m_21205_().m_41613_();
    }
}
