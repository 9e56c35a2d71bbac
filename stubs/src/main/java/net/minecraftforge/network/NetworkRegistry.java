// Stand-in for Forge's NetworkRegistry (not the game): builds named packet channels with a protocol version.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    public static class ChannelBuilder {
        private final ResourceLocation channelName;
        private Supplier<String> networkProtocolVersion;
        private Predicate<String> clientAcceptedVersions;
        private Predicate<String> serverAcceptedVersions;

        private ChannelBuilder(ResourceLocation channelName) {
            this.channelName = channelName;
        }

        public static ChannelBuilder named(ResourceLocation channelName) {
            return new ChannelBuilder(channelName);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.networkProtocolVersion = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            this.clientAcceptedVersions = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            this.serverAcceptedVersions = accepted;
            return this;
        }

        public SimpleChannel simpleChannel() {
            if (networkProtocolVersion == null || clientAcceptedVersions == null || serverAcceptedVersions == null) {
                throw new IllegalStateException("Channel " + channelName + " needs a protocol version and accepted-version tests");
            }
            // Unlike Forge, which tests the accepted-version predicates against the other side's
            // version when a connection is negotiated, this tests both against the channel's own
            // version, once, and only logs when either fails.
            String version = networkProtocolVersion.get();
            // The integrated client and server run the same channel: each side must accept the other's version.
            boolean compatible = clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version);
            return new SimpleChannel(channelName, version, compatible);
        }
    }
}
