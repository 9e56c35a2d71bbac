// Stand-in for Minecraft's Direction (not the game): the six directions with steps, rotations and yaw.
package net.minecraft.core;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, 0, -1, 0, Axis.Y),
    UP(1, 0, -1, 0, 1, 0, Axis.Y),
    NORTH(2, 3, 2, 0, 0, -1, Axis.Z),
    SOUTH(3, 2, 0, 0, 0, 1, Axis.Z),
    WEST(4, 5, 1, -1, 0, 0, Axis.X),
    EAST(5, 4, 3, 1, 0, 0, Axis.X);

    private final int oppositeIndex;
    private final int data2d;
    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final Axis axis;

    /**
     * data3d is taken but not kept, so unlike Minecraft's Direction there is no 3D data value to
     * read back.
     */
    Direction(int data3d, int oppositeIndex, int data2d, int stepX, int stepY, int stepZ, Axis axis) {
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.axis = axis;
    }

    /** getOpposite */
    public Direction m_122424_() {
        return values()[oppositeIndex];
    }

    /** getClockWise (seen from above); only for horizontal directions. */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** getCounterClockWise; only for horizontal directions. */
    public Direction m_122428_() {
        return switch (this) {
            case NORTH -> WEST;
            case WEST -> SOUTH;
            case SOUTH -> EAST;
            case EAST -> NORTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    public static Direction from2DDataValue(int value) {
        // A negative value wraps with floorMod here, so -1 gives EAST; Minecraft takes the
        // absolute remainder, so -1 gives WEST there. fromYRot masks with 3 first and is
        // unaffected.
        return switch (Math.floorMod(value, 4)) {
            case 0 -> SOUTH;
            case 1 -> WEST;
            case 2 -> NORTH;
            default -> EAST;
        };
    }

    /** fromYRot: the horizontal direction an entity with that yaw faces (0 = south, 90 = west). */
    public static Direction m_122364_(double yRot) {
        return from2DDataValue((int) Math.floor(yRot / 90.0D + 0.5D) & 3);
    }

    /** toYRot */
    public float m_122435_() {
        return (float) ((data2d & 3) * 90);
    }

    /** getAxis */
    public Axis m_122434_() {
        return axis;
    }

    /** getStepX */
    public int m_122429_() {
        return stepX;
    }

    /** getStepY */
    public int m_122430_() {
        return stepY;
    }

    /** getStepZ */
    public int m_122431_() {
        return stepZ;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** getSerializedName */
    @Override
    public String m_7912_() {
        return getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }

        @Override
        public String m_7912_() {
            return getName();
        }
    }
}
