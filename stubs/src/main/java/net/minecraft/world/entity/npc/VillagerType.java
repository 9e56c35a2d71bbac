// Stand-in for Minecraft's VillagerType (not the game): the biome look of a villager.
package net.minecraft.world.entity.npc;

public final class VillagerType {
    public static final VillagerType f_35822_ = new VillagerType();
    public static final VillagerType f_35823_ = new VillagerType();
    public static final VillagerType f_35825_ = new VillagerType();

    private VillagerType() {
    }
}
