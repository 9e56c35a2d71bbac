/*
 * Carries a client's request to create a solo companion from a contract item and checks it on the
 * server before spawning. handle queues create for the sending player, and create runs its checks
 * in a fixed order: contract in hand, distance, existing partner, name, free space. Each failure
 * sends a chat message and returns, so the contract is spent only after spawnPartner succeeds.
 */
package com.daltabex.iloveyou.network;

import com.daltabex.iloveyou.registry.ModItems;
import com.daltabex.iloveyou.solo.SoloPartnerManager;
import com.daltabex.iloveyou.visual.FamilyNpcVisualVariant;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record CompanionCreatePacket(
        BlockPos clickedPos,
        Direction clickedFace,
        InteractionHand hand,
        String name,
        String variantId
) {
    /**
     * Reach limit in blocks. create compares it squared (6 × 6 = 36) against the player's squared
     * distance to a point built from clickedPos.
     */
    private static final double MAX_USE_DISTANCE = 6.0D;
    private static final int MAX_NAME_LENGTH = 24;

    /**
     * Field order here must match decode exactly. The name is capped at MAX_NAME_LENGTH and the
     * variant id at 16 characters on both sides.
     */
    public static void encode(CompanionCreatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.clickedPos);
        buffer.m_130068_(packet.clickedFace);
        buffer.m_130068_(packet.hand);
        buffer.m_130072_(packet.name, MAX_NAME_LENGTH);
        buffer.m_130072_(packet.variantId, 16);
    }

    public static CompanionCreatePacket decode(FriendlyByteBuf buffer) {
        return new CompanionCreatePacket(
                buffer.m_130135_(),
                buffer.m_130066_(Direction.class),
                buffer.m_130066_(InteractionHand.class),
                buffer.m_130136_(MAX_NAME_LENGTH),
                buffer.m_130136_(16)
        );
    }

    /**
     * Packets without a sending player are dropped but still marked handled.
     */
    public static void handle(CompanionCreatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        if (player != null) {
            context.enqueueWork(() -> create(player, packet));
        }
        context.setPacketHandled(true);
    }

    private static void create(ServerPlayer player, CompanionCreatePacket packet) {
        ItemStack stack = player.m_21120_(packet.hand);
        if (!stack.m_150930_(ModItems.COMPANION_CONTRACT.get())) {
            player.m_213846_(Component.m_237115_("message.iloveyou.solo_partner.contract_missing"));
            return;
        }
        if (player.m_20238_(Vec3.m_82512_(packet.clickedPos)) > MAX_USE_DISTANCE * MAX_USE_DISTANCE) {
            player.m_213846_(Component.m_237115_("message.iloveyou.solo_partner.summon_too_far"));
            return;
        }
        // A player who already has a registered partner gets that partner called instead and keeps
        // the contract. The name, space and variant are ignored in this case.
        if (SoloPartnerManager.hasRegisteredPartner(player)) {
            SoloPartnerManager.callPartner(player);
            return;
        }
        Optional<String> cleaned = SoloPartnerManager.cleanPartnerName(packet.name);
        if (cleaned.isEmpty()) {
            player.m_213846_(Component.m_237110_("message.iloveyou.solo_partner.name_invalid", MAX_NAME_LENGTH));
            return;
        }
        // The companion goes into the block next to the clicked face. That block and the one read
        // as headState must both pass the empty-shape check, and one failing block aborts the
        // spawn.
        BlockPos spawnPos = packet.clickedPos.m_121945_(packet.clickedFace);
        BlockState spawnState = player.m_9236_().m_8055_(spawnPos);
        BlockState headState = player.m_9236_().m_8055_(spawnPos.m_7494_());
        if (!spawnState.m_60812_(player.m_9236_(), spawnPos).m_83281_() || !headState.m_60812_(player.m_9236_(), spawnPos.m_7494_()).m_83281_()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.solo_partner.no_space"));
            return;
        }
        // Only a case-insensitive match of "feminine" selects FEMININE. "Feminine" does; "female",
        // an empty string or any other id falls back to MASCULINE.
        FamilyNpcVisualVariant variant = "feminine".equalsIgnoreCase(packet.variantId)
                ? FamilyNpcVisualVariant.FEMININE
                : FamilyNpcVisualVariant.MASCULINE;
        if (SoloPartnerManager.spawnPartner(player, spawnPos, variant, cleaned.get()) == null) {
            player.m_213846_(Component.m_237115_("message.iloveyou.solo_partner.create_failed"));
            return;
        }
        // Exactly one contract is removed from the hand used, and the guard skips even that for
        // players matching m_7500_.
        if (!player.m_7500_()) {
            stack.m_41774_(1);
        }
    }
}
