// Stand-in for Minecraft's VillagerType (not the game): the biome look of a villager, by name.
package net.minecraft.world.entity.npc;

public final class VillagerType {
    public static final VillagerType PLAINS = new VillagerType("plains");
    public static final VillagerType f_35822_ = new VillagerType("savanna");
    public static final VillagerType f_35823_ = new VillagerType("snow");
    public static final VillagerType f_35825_ = new VillagerType("taiga");

    private final String name;

    private VillagerType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
