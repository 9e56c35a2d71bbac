/*
 * Sends the server's family album text to a client as five string lists: cover, memories, badges,
 * family tree and court. The lists are written and read in that fixed order. On arrival the packet
 * is passed to the client handler, and only on the client side.
 */
package com.daltabex.iloveyou.network;

import com.daltabex.iloveyou.client.ClientPacketHandlers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record FamilyAlbumSyncPacket(
        List<String> coverLines,
        List<String> memoryLines,
        List<String> badgeLines,
        List<String> familyTreeLines,
        List<String> courtLines
) {
    /**
     * Both caps apply when writing and again when reading. A list of 100 lines sends only its
     * first 64, and each line may hold at most 240 characters.
     */
    private static final int MAX_LINES = 64;
    private static final int MAX_LINE_LENGTH = 240;

    public static void encode(FamilyAlbumSyncPacket packet, FriendlyByteBuf buffer) {
        writeLines(buffer, packet.coverLines);
        writeLines(buffer, packet.memoryLines);
        writeLines(buffer, packet.badgeLines);
        writeLines(buffer, packet.familyTreeLines);
        writeLines(buffer, packet.courtLines);
    }

    public static FamilyAlbumSyncPacket decode(FriendlyByteBuf buffer) {
        return new FamilyAlbumSyncPacket(
                readLines(buffer),
                readLines(buffer),
                readLines(buffer),
                readLines(buffer),
                readLines(buffer)
        );
    }

    public static void handle(FamilyAlbumSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.handleFamilyAlbum(packet));
    }

    /**
     * The count is written before the lines so readLines knows how many strings follow. An empty
     * list writes just a zero count.
     */
    private static void writeLines(FriendlyByteBuf buffer, List<String> lines) {
        int count = Math.min(lines.size(), MAX_LINES);
        buffer.m_130130_(count);
        for (int i = 0; i < count; i++) {
            buffer.m_130072_(lines.get(i), MAX_LINE_LENGTH);
        }
    }

    /**
     * Builds a new mutable list even for a count of zero, and caps the incoming count at MAX_LINES
     * again.
     */
    private static List<String> readLines(FriendlyByteBuf buffer) {
        int count = Math.min(buffer.m_130242_(), MAX_LINES);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            lines.add(buffer.m_130136_(MAX_LINE_LENGTH));
        }
        return lines;
    }
}
