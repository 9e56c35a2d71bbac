// Stand-in for Minecraft's DyeColor (not the game): the sixteen dye colours by name.
package net.minecraft.world.item;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum DyeColor implements StringRepresentable {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY,
    LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    /** Plain: the colour's id, e.g. "light_blue". */
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String m_7912_() {
        return getName();
    }
}
