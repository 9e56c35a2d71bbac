/*
 * Sends the full state of a wedding ceremony at an altar to the client, where it is passed to
 * ClientPacketHandlers.handleWeddingCeremony. The record components are the wire format: encode
 * writes all seventeen in declaration order, and decode reads them back in that same order.
 * Adding, removing or reordering a component therefore means changing both methods together.
 */
package com.daltabex.iloveyou.network;

import com.daltabex.iloveyou.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record WeddingCeremonySyncPacket(
		BlockPos altarPos,
		String playerName,
		String partnerName,
		boolean playerConfirmed,
		boolean partnerConfirmed,
		int guestCount,
		int blessingCount,
		int blessingGoal,
		boolean socialBadgeReady,
		boolean decorated,
		boolean playerDressed,
		boolean partnerDressed,
		int decorationBonus,
		int outfitBonus,
		int totalBonus,
		boolean countdownStarted,
		int secondsLeft
) {
	/**
	 * Position, names and numbers use the buffer's own helpers and flags use writeBoolean. Each
	 * write has a matching read at the same position in decode; a mismatch in type or order would
	 * shift every later field.
	 */
	public static void encode(WeddingCeremonySyncPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130064_(packet.altarPos);
		buffer.m_130070_(packet.playerName);
		buffer.m_130070_(packet.partnerName);
		buffer.writeBoolean(packet.playerConfirmed);
		buffer.writeBoolean(packet.partnerConfirmed);
		buffer.m_130130_(packet.guestCount);
		buffer.m_130130_(packet.blessingCount);
		buffer.m_130130_(packet.blessingGoal);
		buffer.writeBoolean(packet.socialBadgeReady);
		buffer.writeBoolean(packet.decorated);
		buffer.writeBoolean(packet.playerDressed);
		buffer.writeBoolean(packet.partnerDressed);
		buffer.m_130130_(packet.decorationBonus);
		buffer.m_130130_(packet.outfitBonus);
		buffer.m_130130_(packet.totalBonus);
		buffer.writeBoolean(packet.countdownStarted);
		buffer.m_130130_(packet.secondsLeft);
	}

	public static WeddingCeremonySyncPacket decode(FriendlyByteBuf buffer) {
		return new WeddingCeremonySyncPacket(
				buffer.m_130135_(),
				buffer.m_130277_(),
				buffer.m_130277_(),
				buffer.readBoolean(),
				buffer.readBoolean(),
				buffer.m_130242_(),
				buffer.m_130242_(),
				buffer.m_130242_(),
				buffer.readBoolean(),
				buffer.readBoolean(),
				buffer.readBoolean(),
				buffer.readBoolean(),
				buffer.m_130242_(),
				buffer.m_130242_(),
				buffer.m_130242_(),
				buffer.readBoolean(),
				buffer.m_130242_()
		);
	}

	public static void handle(WeddingCeremonySyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		// Runs only on the client distribution, so the server side never loads the client handler
		// class.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.handleWeddingCeremony(packet));
	}
}
