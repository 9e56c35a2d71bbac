// Stand-in for Minecraft's ServerPlayer (not the game): a player on the server; system messages print as "[name] text".
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final List<Component> messages = new ArrayList<>();
    /**
     * Set only by setPermissionLevel, default 0; the game takes it from the operator list.
     */
    private int permissionLevel;
    private PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public MinecraftServer m_20194_() {
        return server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public void m_213846_(Component message) {
        messages.add(message);
        System.out.println("[" + m_36316_().getName() + "] " + message.getString());
    }

    /** Every system message this player got, oldest first. */
    public List<Component> messages() {
        return Collections.unmodifiableList(messages);
    }

    @Override
    public int permissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        changeDimension(level);
        m_7678_(x, y, z, yRot, xRot);
    }

    public PlayerAdvancements m_8960_() {
        if (advancements == null) {
            // Starts empty on first use; the game loads saved progress when the player joins.
            advancements = new PlayerAdvancements(server.m_129889_(), this);
        }
        return advancements;
    }
}
