// Stand-in for Minecraft's EquipmentSlot (not the game): hands and armour slots with their armour index.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(0),
    OFFHAND(1),
    FEET(0),
    LEGS(1),
    CHEST(2),
    HEAD(3);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    /** Index in the armour list (FEET 0 .. HEAD 3) or among the hands (MAINHAND 0, OFFHAND 1). */
    public int getIndex() {
        return index;
    }
}
