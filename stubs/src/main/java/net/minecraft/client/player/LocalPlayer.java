// Stand-in for Minecraft's LocalPlayer (not the game): the client's own player with its connection; prints the messages it is shown.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener f_108617_;

    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) {
        super(level, profile);
        this.f_108617_ = connection;
    }

    /** Shown on the client's screen: printed as "[<name>] <text>". */
    @Override
    public void m_213846_(Component message) {
        System.out.println("[" + m_36316_().getName() + "] " + message.getString());
    }
}
