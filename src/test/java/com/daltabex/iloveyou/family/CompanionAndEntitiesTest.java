/*
 * Checks the companion's love menu, the state a cradle-born child starts with, and that the child
 * and the companion each write their data into a tag and read it back. partners collects every
 * SoloPartnerEntity in the world. summon drives the companion contract: it places the contract at
 * -2 63 0, types the name, picks Feminine and summons.
 */
package com.daltabex.iloveyou.family;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.FamilyGameTest;
import com.daltabex.iloveyou.registry.ModEntities;
import com.daltabex.iloveyou.solo.SoloPartnerEntity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;
import org.junit.jupiter.api.Test;

class CompanionAndEntitiesTest extends FamilyGameTest {
    private List<SoloPartnerEntity> partners() {
        return game.server.m_129783_().entities().stream()
                .filter(SoloPartnerEntity.class::isInstance).map(SoloPartnerEntity.class::cast).toList();
    }

    private void summon(String player, String name) {
        run(player + " give iloveyou:companion_contract", player + " useon -2 63 0",
                player + " type " + name, player + " click Feminine", player + " click Summon");
    }

    @Test
    void rightClickingTheCompanionOpensItsLoveMenu() {
        start("MenuAna");
        summon("MenuAna", "Nova");
        run("MenuAna interact Nova");
        String screen = screen();
        // A new companion's menu shows Love 0/100 and the Propose button.
        assertTrue(screen.startsWith("=== Love with Nova ===") && screen.contains("Companion")
                && screen.contains("Love: 0/100") && screen.contains("[Propose]"), screen);
    }

    @Test
    void cradleChildIsBornABabyWithFreshNeeds() {
        start("BabyAna", "BabyBen");
        String name = haveChild("BabyAna", "BabyBen");
        Villager child = child();
        CompoundTag data = child.getPersistentData();
        // The identity stored on the child is the first word of its name in lower case.
        assertEquals(child.getPersistentData().m_128461_("iloveyou_child_identity"),
                name.substring(0, name.indexOf(' ')).toLowerCase());
        assertTrue(name.endsWith(" of BabyAna and BabyBen") && child.m_6162_(), name);
        // A newborn's needs are hunger 80, affection 70 and sleep 70, and its home is recorded as
        // 2, 64, 0.
        assertEquals(List.of(80, 70, 70, 2, 64, 0), List.of(data.m_128451_("iloveyou_hunger"),
                data.m_128451_("iloveyou_affection"), data.m_128451_("iloveyou_sleep"),
                data.m_128451_("iloveyou_home_x"), data.m_128451_("iloveyou_home_y"), data.m_128451_("iloveyou_home_z")));
        // A newborn follows, is in the custody of both parents and is at the baby stage.
        assertEquals("follow/both/baby", data.m_128461_("iloveyou_child_mode") + "/"
                + data.m_128461_("iloveyou_child_custody") + "/" + data.m_128461_("iloveyou_child_stage"));
        assertEquals(65.0, child.m_20186_());
    }

    @Test
    void companionAndChildSaveAndLoadTheirOwnData() {
        start("KeepAna", "KeepBen");
        haveChild("KeepAna", "KeepBen");
        FamilyChildEntity born = (FamilyChildEntity) child();
        CompoundTag saved = new CompoundTag();
        // m_7380_ fills an empty tag, which must then hold the identity id under IDENTITY_KEY.
        born.m_7380_(saved);
        assertEquals(born.getFamilyIdentity().id(), saved.m_128461_(FamilyChildEntity.IDENTITY_KEY));
        FamilyChildEntity unknown = ModEntities.FAMILY_CHILD.get().m_20615_(game.server.m_129783_());
        // Reading an empty tag leaves a fresh child with the fallback identity child.
        unknown.m_7378_(new CompoundTag());
        assertEquals("child", unknown.getPersistentData().m_128461_(FamilyChildEntity.IDENTITY_KEY));

        summon("KeepAna", "Sol");
        saved = new CompoundTag();
        // The summoned companion's tag, loaded into a new companion, must keep the Feminine choice
        // made in summon.
        partners().get(0).m_7380_(saved);
        SoloPartnerEntity sol = ModEntities.SOLO_PARTNER.get().m_20615_(game.server.m_129783_());
        sol.m_7378_(saved);
        assertEquals("feminine", sol.getVisualVariantId());
    }
}
