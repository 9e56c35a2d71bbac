// Stand-in for Minecraft's ItemEntity (not the game): an item stack lying in the level; gone once its stack is empty.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    /** The live stack (shrinking it changes what lies here). */
    public ItemStack m_32055_() {
        return item;
    }

    @Override
    public void tick() {
        super.tick();
        if (item.m_41619_()) {
            m_146870_();
        }
    }
}
