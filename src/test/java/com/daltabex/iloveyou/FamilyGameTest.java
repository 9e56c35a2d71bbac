package com.daltabex.iloveyou;

import com.daltabex.iloveyou.family.FamilyChildEntity;

import net.minecraft.world.entity.npc.Villager;

/** A CoupleGameTest whose married couple gets a child from a cradle at 2 64 0, as players do. */
public abstract class FamilyGameTest extends CoupleGameTest {
    /** Marries the two, has the first use a new cradle, and returns the child's name. */
    protected String haveChild(String first, String second) {
        marry(first, second);
        run(first + " /iloveyou admin config min_child_love 0", first + " give iloveyou:cradle",
                first + " useon 2 63 0", first + " useon 2 64 0");
        return child().m_7770_().getString();
    }

    /** The one family child of the world. */
    protected Villager child() {
        return game.server.m_129783_().entities().stream()
                .filter(FamilyChildEntity.class::isInstance).map(Villager.class::cast).findFirst().orElseThrow();
    }

    /** How many items the player holds in the main hand. */
    protected int held(String player) {
        return game.player(player).m_21205_().m_41613_();
    }
}
