package com.daltabex.iloveyou;

import com.daltabex.iloveyou.family.FamilyChildEntity;

import net.minecraft.world.entity.Entity;

/** A CoupleGameTest whose married couple gets a child from a cradle at 2 64 0, as players do. */
public abstract class FamilyGameTest extends CoupleGameTest {
    protected void haveChild(String first, String second) {
        marry(first, second);
        run(first + " /iloveyou admin config min_child_love 0", first + " give iloveyou:cradle",
                first + " useon 2 63 0", first + " useon 2 64 0");
    }

    /** The one family child of the world. */
    protected Entity child() {
        return game.server.m_129783_().entities().stream()
                .filter(FamilyChildEntity.class::isInstance).findFirst().orElseThrow();
    }
}
