// Stand-in for Minecraft's VillagerProfession (not the game): a villager's job.
package net.minecraft.world.entity.npc;

public final class VillagerProfession {
    public static final VillagerProfession f_35585_ = new VillagerProfession();

    private VillagerProfession() {
    }
}
