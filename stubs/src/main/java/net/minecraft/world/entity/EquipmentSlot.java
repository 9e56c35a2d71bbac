// Stand-in for Minecraft's EquipmentSlot (not the game): hands and armour slots with their armour index.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(false, 0, "mainhand"),
    OFFHAND(false, 1, "offhand"),
    FEET(true, 0, "feet"),
    LEGS(true, 1, "legs"),
    CHEST(true, 2, "chest"),
    HEAD(true, 3, "head");

    private final boolean armor;
    private final int index;
    private final String name;

    EquipmentSlot(boolean armor, int index, String name) {
        this.armor = armor;
        this.index = index;
        this.name = name;
    }

    /** Index in the armour list (FEET 0 .. HEAD 3) or among the hands (MAINHAND 0, OFFHAND 1). */
    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
