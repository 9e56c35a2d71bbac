// Stand-in for Minecraft's DyeColor (not the game): the dye colours the beds are made in, by name.
package net.minecraft.world.item;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum DyeColor implements StringRepresentable {
    WHITE, PINK, RED;

    /** Plain: the colour's id, e.g. "light_blue". */
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String m_7912_() {
        return getName();
    }
}
