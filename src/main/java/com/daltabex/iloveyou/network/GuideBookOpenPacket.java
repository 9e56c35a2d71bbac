/*
 * Tells the client to open the guide book. The packet has no payload, so encode writes nothing and
 * decode just builds an empty instance.
 */
package com.daltabex.iloveyou.network;

import com.daltabex.iloveyou.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record GuideBookOpenPacket() {
    public static void encode(GuideBookOpenPacket packet, FriendlyByteBuf buffer) {
    }

    public static GuideBookOpenPacket decode(FriendlyByteBuf buffer) {
        return new GuideBookOpenPacket();
    }

    /**
     * The handler runs only on the client distribution.
     */
    public static void handle(GuideBookOpenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientPacketHandlers::handleGuideBook);
    }
}
