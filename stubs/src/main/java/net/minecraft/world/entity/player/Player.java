// Stand-in for Minecraft's Player (not the game): game profile, inventory-backed hands and armour, abilities, creative mode.
package net.minecraft.world.entity.player;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private ItemCooldowns cooldowns;
    private boolean creative;

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemCooldowns m_36335_() {
        if (cooldowns == null) {
            cooldowns = new ItemCooldowns();
        }
        return cooldowns;
    }

    /**
     * Nothing in this stub sets creative, so this returns false; the game decides it from the
     * player's game mode.
     */
    public boolean m_7500_() {
        return creative;
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_(m_8077_() ? m_7770_().getString() : gameProfile.getName());
    }

    /** Shows a message to this player (the action bar is not told apart). */
    public void m_5661_(Component message, boolean actionBar) {
        m_213846_(message);
    }

    /** Drops the stack as an ItemEntity at the player's feet; null for an empty stack. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        // Unlike the game, no throw motion or pickup delay is given and includeThrowerName is
        // ignored; the item just appears 0.3 below eye height.
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.getIndex());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.getIndex(), stack);
        }
    }

    /** Counts item cooldowns down and ticks each carried stack, as a player's tick does. */
    @Override
    public void tick() {
        super.tick();
        m_36335_().tick();
        Inventory inventory = m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_41619_()) {
                stack.m_41720_().m_6883_(stack, m_9236_(), this, slot, slot == inventory.f_35977_);
            }
        }
    }
}
