// Stand-in for Forge's PacketDistributor (not the game): who a packet goes to (one player, every player, the server).
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /** To one player (from the server). */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    /** To every player on the server. */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();
    /** To the server (from the client). */
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>();

    private PacketDistributor() {
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, input);
    }

    public static class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Supplier<?> target;

        PacketTarget(PacketDistributor<?> distributor, Supplier<?> target) {
            this.distributor = distributor;
            this.target = target;
        }

        /** Plain: PLAYER, ALL or SERVER. */
        public PacketDistributor<?> distributor() {
            return distributor;
        }

        /** Plain: the target the supplier gives now (the ServerPlayer for PLAYER, null otherwise). */
        public Object resolveTarget() {
            return target.get();
        }
    }
}
