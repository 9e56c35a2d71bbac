// Stand-in for Minecraft's Mirror (not the game): flips across the north-south or east-west line.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    /** Swaps north and south. */
    LEFT_RIGHT,
    /** Swaps east and west. */
    FRONT_BACK;

    /** getRotation(facing): the turn that mirrors a block facing this way. */
    public Rotation m_54846_(Direction facing) {
        boolean alongZ = facing == Direction.NORTH || facing == Direction.SOUTH;
        boolean alongX = facing == Direction.EAST || facing == Direction.WEST;
        if ((this == LEFT_RIGHT && alongZ) || (this == FRONT_BACK && alongX)) {
            return Rotation.CLOCKWISE_180;
        }
        return Rotation.NONE;
    }
}
