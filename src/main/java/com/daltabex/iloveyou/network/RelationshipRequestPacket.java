/*
 * Server-side handling of a client's request to see its relationship with an entity. The handler
 * resolves the target id to an entity in the sender's level and takes one of three paths. A solo
 * partner villager owned by the sender is synced through SoloPartnerManager. Another player in
 * reach is answered with a RelationshipSyncPacket carrying love, maximum love and status. Anything
 * else gets an invalid-target message.
 */
package com.daltabex.iloveyou.network;

import com.daltabex.iloveyou.data.LoveData;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.solo.SoloPartnerManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkEvent;

public record RelationshipRequestPacket(UUID targetId) {
	/**
	 * Reach in blocks; handle compares the squared distance against 6.0 * 6.0 = 36.0, so a target
	 * 7 blocks away (49) is refused.
	 */
	private static final double MAX_REQUEST_DISTANCE = 6.0D;

	public static void encode(RelationshipRequestPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130077_(packet.targetId);
	}

	public static RelationshipRequestPacket decode(FriendlyByteBuf buffer) {
		return new RelationshipRequestPacket(buffer.m_130259_());
	}

	public static void handle(RelationshipRequestPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		ServerPlayer sender = context.getSender();
		// No sender means the packet did not arrive from a player connection, so there is nobody
		// to check against or reply to.
		if (sender == null) return;

		Entity entity = sender.m_284548_().m_8791_(packet.targetId);
		if (entity instanceof Villager partner && SoloPartnerManager.isSoloPartner(partner)) {
			// Ownership is checked before distance, so someone else's partner is refused as not
			// yours even when standing close.
			if (!SoloPartnerManager.isOwnedBy(partner, sender)) {
				sender.m_213846_(Component.m_237115_("message.iloveyou.solo_partner.not_yours"));
				return;
			}
			if (sender.m_20280_(partner) > MAX_REQUEST_DISTANCE * MAX_REQUEST_DISTANCE) {
				sender.m_213846_(Component.m_237110_("message.iloveyou.too_far", partner.m_5446_()));
				return;
			}
			SoloPartnerManager.sync(sender, partner);
			return;
		}

		// A request aimed at the sender itself, or an id whose lookup finds no entity, falls
		// through to the invalid-target message.
		if (entity instanceof ServerPlayer target && !target.m_20148_().equals(sender.m_20148_())) {
			if (sender.m_20280_(target) > MAX_REQUEST_DISTANCE * MAX_REQUEST_DISTANCE) {
				sender.m_213846_(Component.m_237110_("message.iloveyou.too_far", target.m_5446_()));
				return;
			}
			int love = LoveData.get(sender, target.m_20148_());
			ModMessages.sendTo(sender, new RelationshipSyncPacket(target.m_20148_(), love, LoveData.maxLove(), RelationshipData.getStatus(sender, target.m_20148_())));
			return;
		}

		sender.m_213846_(Component.m_237115_("message.iloveyou.invalid_target"));
	}
}
