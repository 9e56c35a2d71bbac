/*
 * Creates the mod's single network channel and registers every packet type with its encoder,
 * decoder, handler and direction; sendTo then delivers server-to-player messages. register must
 * run before sendTo, since INSTANCE stays null until then. Client and server connect only when
 * both report protocol "5", so a change to any packet's wire format or to the registration list
 * calls for a new version string.
 */
package com.daltabex.iloveyou.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModMessages {
    private static final String PROTOCOL_VERSION = "5";
    /**
     * Next id handed out by nextId. It starts at 0 and rises by one per registration.
     */
    private static int packetId;
    public static SimpleChannel INSTANCE;

    private ModMessages() {
    }

    /**
     * Ids follow the order of the calls below, from 0 for LoveActionPacket up to 7 for
     * CompanionCreatePacket. Both sides must register in the same order, and inserting a packet in
     * the middle shifts every later id.
     */
    public static void register() {
        SimpleChannel channel = NetworkRegistry.ChannelBuilder.named(new ResourceLocation("iloveyou", "main"))
                .networkProtocolVersion(() -> PROTOCOL_VERSION)
                .clientAcceptedVersions(PROTOCOL_VERSION::equals)
                .serverAcceptedVersions(PROTOCOL_VERSION::equals)
                .simpleChannel();
        INSTANCE = channel;

        // Packets marked PLAY_TO_SERVER come from the client and are handled on the server;
        // PLAY_TO_CLIENT packets go the other way. consumerMainThread runs each handler on the
        // receiving side's main thread.
        channel.messageBuilder(LoveActionPacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(LoveActionPacket::encode)
                .decoder(LoveActionPacket::decode)
                .consumerMainThread(LoveActionPacket::handle)
                .add();
        channel.messageBuilder(RelationshipRequestPacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(RelationshipRequestPacket::encode)
                .decoder(RelationshipRequestPacket::decode)
                .consumerMainThread(RelationshipRequestPacket::handle)
                .add();
        channel.messageBuilder(RelationshipSyncPacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RelationshipSyncPacket::encode)
                .decoder(RelationshipSyncPacket::decode)
                .consumerMainThread(RelationshipSyncPacket::handle)
                .add();
        channel.messageBuilder(FamilyAlbumSyncPacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(FamilyAlbumSyncPacket::encode)
                .decoder(FamilyAlbumSyncPacket::decode)
                .consumerMainThread(FamilyAlbumSyncPacket::handle)
                .add();
        channel.messageBuilder(GuideBookOpenPacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(GuideBookOpenPacket::encode)
                .decoder(GuideBookOpenPacket::decode)
                .consumerMainThread(GuideBookOpenPacket::handle)
                .add();
        channel.messageBuilder(WeddingCeremonySyncPacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(WeddingCeremonySyncPacket::encode)
                .decoder(WeddingCeremonySyncPacket::decode)
                .consumerMainThread(WeddingCeremonySyncPacket::handle)
                .add();
        channel.messageBuilder(WeddingCeremonyConfirmPacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(WeddingCeremonyConfirmPacket::encode)
                .decoder(WeddingCeremonyConfirmPacket::decode)
                .consumerMainThread(WeddingCeremonyConfirmPacket::handle)
                .add();
        channel.messageBuilder(CompanionCreatePacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(CompanionCreatePacket::encode)
                .decoder(CompanionCreatePacket::decode)
                .consumerMainThread(CompanionCreatePacket::handle)
                .add();
    }

    /**
     * Sends one message to this player only, over INSTANCE.
     */
    public static void sendTo(ServerPlayer player, Object message) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Post-increment returns the current value, so the first call yields 0.
     */
    private static int nextId() {
        return packetId++;
    }
}
