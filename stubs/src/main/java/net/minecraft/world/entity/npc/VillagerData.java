// Stand-in for Minecraft's VillagerData (not the game): a villager's type, profession and level; nothing reads them back, so none is kept.
package net.minecraft.world.entity.npc;

public class VillagerData {
    public VillagerData(VillagerType type, VillagerProfession profession, int level) {
    }
}
