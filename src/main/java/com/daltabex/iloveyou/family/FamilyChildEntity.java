/*
 * A villager subtype that carries a family child identity in its persistent data under
 * IDENTITY_KEY and declines player interaction. When data is loaded it writes CHILD as the
 * identity only if no identity was stored, and when data is saved it copies the identity id into
 * the save tag.
 */
package com.daltabex.iloveyou.family;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FamilyChildEntity extends Villager {
    public static final String IDENTITY_KEY = "iloveyou_child_identity";

    public FamilyChildEntity(EntityType<? extends Villager> entityType, Level level) {
        super(entityType, level);
    }

    public FamilyChildIdentity getFamilyIdentity() {
        // The identity is re-read from persistent data on every call, and byId turns any
        // unrecognised stored text into CHILD.
        return FamilyChildIdentity.byId(getPersistentData().m_128461_(IDENTITY_KEY));
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // This writes the same key into the save tag as well as keeping it in persistent data.
        tag.m_128359_(IDENTITY_KEY, getFamilyIdentity().id());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The default is written only when the key is missing, so an identity that was already
        // stored is never overwritten.
        if (!getPersistentData().m_128441_(IDENTITY_KEY)) {
            getPersistentData().m_128359_(IDENTITY_KEY, FamilyChildIdentity.CHILD.id());
        }
    }
}
