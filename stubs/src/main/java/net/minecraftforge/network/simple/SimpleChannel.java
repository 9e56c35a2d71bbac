// Stand-in for Forge's SimpleChannel (not the game): each message is encoded into a FriendlyByteBuf, decoded, then handled on the receiving side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);

    private final ResourceLocation name;
    private final Map<Class<?>, Entry<?>> byClass = new HashMap<>();
    private final Map<Integer, Entry<?>> byIndex = new HashMap<>();

    /** Plain: made by NetworkRegistry.ChannelBuilder.simpleChannel(). */
    public SimpleChannel(ResourceLocation name, String protocolVersion, boolean compatible) {
        this.name = name;
        if (!compatible) {
            LOGGER.error("Channel {} rejects its own protocol version {}: the client could not join", name, protocolVersion);
        }
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    /** From the server: to the target's client(s). */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        PacketDistributor<?> distributor = target.distributor();
        if (distributor == PacketDistributor.SERVER) {
            // Every target is delivered in this process by calling the receiving entry directly,
            // with no network connection between sender and receiver.
            sendToServer(message);
        } else if (distributor == PacketDistributor.PLAYER) {
            Object player = target.resolveTarget();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                throw new NullPointerException("PacketDistributor.PLAYER needs a ServerPlayer, got " + player);
            }
            sendToClient(serverPlayer, message);
        } else if (distributor == PacketDistributor.ALL) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
                    sendToClient(player, message);
                }
            }
        }
    }

    /** From the running client: to the server, where the sender is the server's player with the client player's UUID. */
    public <M> void sendToServer(M message) {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            throw new IllegalStateException("sendToServer on a dedicated server: there is no client connection");
        }
        Entry<M> entry = entryFor(message);
        FriendlyByteBuf buffer = entry.encode(message);
        // Delivery goes to the server player whose UUID matches the local client player, instead
        // of over the client's connection as in Forge.
        var localPlayer = Minecraft.m_91087_().f_91074_;
        if (localPlayer == null) {
            LOGGER.warn("Dropped {} on {}: the client is not connected", message.getClass().getSimpleName(), name);
            return;
        }
        UUID id = localPlayer.m_20148_();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = server == null ? null : server.m_6846_().m_11259_(id);
        if (sender == null) {
            LOGGER.warn("Dropped {} on {}: no server player {}", message.getClass().getSimpleName(), name, id);
            return;
        }
        entry.receive(buffer, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** To that player's client, where the handler runs; a player with no client (a dedicated server) drops it decoded. */
    private <M> void sendToClient(ServerPlayer player, M message) {
        Entry<M> entry = entryFor(message);
        FriendlyByteBuf buffer = entry.encode(message);
        if (FMLEnvironment.dist != Dist.CLIENT
                || !Minecraft.runIn(player.m_20148_(), () -> entry.receive(buffer, NetworkDirection.PLAY_TO_CLIENT, null))) {
            // When the player's client is not running in this process, the message is decoded and
            // then discarded; Forge would send it over that player's connection.
            entry.decode(buffer);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> Entry<M> entryFor(M message) {
        Entry<?> entry = byClass.get(message.getClass());
        if (entry == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        }
        return (Entry<M>) entry;
    }

    private void add(Entry<?> entry) {
        if (byIndex.containsKey(entry.index)) {
            throw new IllegalArgumentException("Duplicate message index " + entry.index + " on channel " + name);
        }
        if (byClass.containsKey(entry.type)) {
            throw new IllegalArgumentException("Message " + entry.type.getName() + " registered twice on channel " + name);
        }
        byIndex.put(entry.index, entry);
        byClass.put(entry.type, entry);
    }

    private final class Entry<M> {
        final Class<M> type;
        final int index;
        final NetworkDirection direction;
        final BiConsumer<M, FriendlyByteBuf> encoder;
        final Function<FriendlyByteBuf, M> decoder;
        final BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        Entry(Class<M> type, int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.type = type;
            this.index = index;
            this.direction = direction;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
        }

        /**
         * The buffer holds only the encoder's output; Forge also writes the message index ahead of
         * it, while this stub finds the entry by message class.
         */
        FriendlyByteBuf encode(M message) {
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            if (encoder != null) {
                encoder.accept(message, buffer);
            }
            return buffer;
        }

        M decode(FriendlyByteBuf buffer) {
            if (decoder == null) {
                LOGGER.error("Message {} on {} has no decoder", type.getName(), name);
                return null;
            }
            return decoder.apply(buffer);
        }

        void receive(FriendlyByteBuf buffer, NetworkDirection arrived, ServerPlayer sender) {
            if (direction != null && direction != arrived) {
                LOGGER.error("Received invalid message {} on channel {}: registered for {}, arrived {}",
                        type.getName(), name, direction, arrived);
                return;
            }
            M decoded = decode(buffer);
            if (decoded == null || handler == null) {
                return;
            }
            NetworkEvent.Context context = new NetworkEvent.Context(arrived, sender);
            handler.accept(decoded, () -> context);
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs as queued work on the receiving side's main thread; the packet is marked handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.handler = (message, context) -> {
                // enqueueWork in this stub runs the handler at once on the calling thread, where
                // Forge queues it on the receiving side's main thread; setPacketHandled is ignored
                // here.
                context.get().enqueueWork(() -> consumer.accept(message, context));
                context.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            channel.add(channel.new Entry<>(type, index, direction, encoder, decoder, handler));
        }
    }
}
