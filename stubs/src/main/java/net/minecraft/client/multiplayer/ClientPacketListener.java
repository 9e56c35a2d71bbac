// Stand-in for Minecraft's ClientPacketListener (not the game): sendCommand hands the command to a settable sink.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

public class ClientPacketListener {
    /** Receives each command (without the slash) the client sends; set by whoever runs it as the player. */
    public Consumer<String> commandSink;

    public void m_246623_(String command) {
        if (commandSink != null) {
            commandSink.accept(command);
        }
    }
}
