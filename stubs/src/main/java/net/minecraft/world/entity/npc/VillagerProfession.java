// Stand-in for Minecraft's VillagerProfession (not the game): a villager's job, by name.
package net.minecraft.world.entity.npc;

public final class VillagerProfession {
    public static final VillagerProfession f_35585_ = new VillagerProfession("none");

    private final String name;

    private VillagerProfession(String name) {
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
