// Stand-in for Minecraft's FluidState (not the game): the fluid in a block; every block here holds none.
package net.minecraft.world.level.material;

public class FluidState {
    /** Plain: the state of no fluid. */
    public static final FluidState EMPTY = new FluidState(true);

    private final boolean empty;

    /** Plain: a fluid state that is empty or not (there are no fluids in the stand-in). */
    public FluidState(boolean empty) {
        this.empty = empty;
    }

    /** isEmpty() */
    public boolean m_76178_() {
        return empty;
    }
}
