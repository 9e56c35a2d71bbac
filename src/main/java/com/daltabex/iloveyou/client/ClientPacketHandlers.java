/*
 * Routes client-side packets to screens. A relationship sync only updates a LoveMenuScreen already
 * held in f_91080_ and is otherwise dropped, while the album and guide handlers always pass a new
 * screen to m_91152_. A wedding ceremony sync refreshes the open WeddingCeremonyScreen when it
 * matches the packet's altar position and builds a new screen otherwise.
 */
package com.daltabex.iloveyou.client;

import com.daltabex.iloveyou.network.FamilyAlbumSyncPacket;
import com.daltabex.iloveyou.network.RelationshipSyncPacket;
import com.daltabex.iloveyou.network.WeddingCeremonySyncPacket;

import net.minecraft.client.Minecraft;

public final class ClientPacketHandlers {
	private ClientPacketHandlers() {
	}

	public static void handleRelationshipSync(RelationshipSyncPacket packet) {
		if (Minecraft.m_91087_().f_91080_ instanceof LoveMenuScreen screen) {
			screen.updateRelationship(packet.targetId(), packet.love(), packet.maxLove(), packet.status());
		}
	}

	public static void handleFamilyAlbum(FamilyAlbumSyncPacket packet) {
		Minecraft.m_91087_().m_91152_(new FamilyAlbumScreen(packet));
	}

	public static void handleGuideBook() {
		Minecraft.m_91087_().m_91152_(new LoveGuideScreen());
	}

	public static void handleWeddingCeremony(WeddingCeremonySyncPacket packet) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91080_ instanceof WeddingCeremonyScreen screen && screen.matches(packet.altarPos())) {
			screen.update(packet);
			return;
		}
		minecraft.m_91152_(new WeddingCeremonyScreen(packet));
	}
}
