/*
 * Carries one altar position from the client to the server, then passes the sending player and
 * that position to the ceremony logic.
 */
package com.daltabex.iloveyou.network;

import com.daltabex.iloveyou.wedding.WeddingCeremonyManager;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the ceremony screen's Confirm button for the altar that screen shows.
 */
public record WeddingCeremonyConfirmPacket(BlockPos altarPos) {
    public static void encode(WeddingCeremonyConfirmPacket packet, FriendlyByteBuf buffer) {
        // Encode and decode must stay in step: one position is written here and that one is read
        // back below.
        buffer.m_130064_(packet.altarPos);
    }

    public static WeddingCeremonyConfirmPacket decode(FriendlyByteBuf buffer) {
        return new WeddingCeremonyConfirmPacket(buffer.m_130135_());
    }

    public static void handle(WeddingCeremonyConfirmPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        // A missing sender means no server player is attached to the packet, so it is dropped
        // before the ceremony logic is reached.
        if (sender == null) return;

        WeddingCeremonyManager.confirmFromScreen(sender, packet.altarPos);
    }
}
