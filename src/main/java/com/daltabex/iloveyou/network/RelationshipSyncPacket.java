/*
 * Carries a relationship snapshot from the server to the client and passes it to the client-side
 * handler.
 */
package com.daltabex.iloveyou.network;

import com.daltabex.iloveyou.client.ClientPacketHandlers;
import com.daltabex.iloveyou.relationship.RelationshipStatus;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record RelationshipSyncPacket(UUID targetId, int love, int maxLove, RelationshipStatus status) {
	public static void encode(RelationshipSyncPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130077_(packet.targetId);
		buffer.m_130130_(packet.love);
		buffer.m_130130_(packet.maxLove);
		buffer.m_130068_(packet.status);
	}

	public static RelationshipSyncPacket decode(FriendlyByteBuf buffer) {
		// Java evaluates constructor arguments left to right, so the reads follow the order encode
		// writes: id, love, maxLove, then the status enum.
		return new RelationshipSyncPacket(buffer.m_130259_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130066_(RelationshipStatus.class));
	}

	public static void handle(RelationshipSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		// The nested supplier runs only on the client distribution, so a dedicated server never
		// loads ClientPacketHandlers.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.handleRelationshipSync(packet));
	}
}
