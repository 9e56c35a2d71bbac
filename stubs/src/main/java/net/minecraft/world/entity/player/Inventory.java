// Stand-in for Minecraft's Inventory (not the game): 36 item slots, 4 armour, 1 offhand and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int ARMOR_START = 36;
    public static final int OFFHAND_SLOT = 40;

    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.withSize(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.withSize(1, ItemStack.f_41583_);
    public int f_35977_;

    public Inventory(Player player) {
    }

    /** The stack in the selected hotbar slot (live). */
    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    private List<ItemStack> listFor(int slot) {
        if (slot < ARMOR_START) {
            return f_35974_;
        }
        return slot < OFFHAND_SLOT ? f_35975_ : f_35976_;
    }

    private int indexFor(int slot) {
        if (slot < ARMOR_START) {
            return slot;
        }
        return slot < OFFHAND_SLOT ? slot - ARMOR_START : slot - OFFHAND_SLOT;
    }

    /** Slot 0-35 items, 36-39 armour (feet to head), 40 offhand; the live stack. */
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) {
            return ItemStack.f_41583_;
        }
        return listFor(slot).get(indexFor(slot));
    }

    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < m_6643_()) {
            listFor(slot).set(indexFor(slot), stack);
        }
    }

    /**
     * Adds the stack: first onto stacks of the same item and tag that have room, then into the first
     * empty item slot (the stack itself goes there). Returns true when all of it fit; what did not
     * fit stays in the stack.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack existing = f_35974_.get(i);
            if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack)
                    && existing.m_41613_() < existing.m_41741_()) {
                int move = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
                existing.m_41764_(existing.m_41613_() + move);
                stack.m_41774_(move);
            }
        }
        if (stack.m_41619_()) {
            return true;
        }
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack);
                return true;
            }
        }
        return false;
    }
}
