/*
 * Wedding invitation item that a player in an active relationship uses on another player to hand
 * them a new invitation stack. The stack is stamped with the couple's names, the guest's identity,
 * the current day, the dimension and the block position. The stamped data lives in the stack's tag
 * under the key constants, and hasInvitationData gates every reader: the tooltip, the use handler,
 * and the two static entry points that show details or teleport. sendInvitationDetails posts chat
 * lines with a copy-coordinates link and, when the config flag is on, a link that runs the
 * teleport command. Teleporting passes guest, cooldown, dimension and safe-spot checks, and
 * NEXT_TELEPORT_TICK is a static per-player cooldown map shared by every invitation.
 */
package com.daltabex.iloveyou.wedding;

import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.registry.ModItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class WeddingInvitationItem extends Item {
    /**
     * writeInvitation writes all nine keys, but hasInvitationData requires only the couple, day,
     * dimension and position keys, so readers treat the two guest keys as optional.
     */
    private static final String COUPLE_ONE_KEY = "iloveyou_couple_one";
    private static final String COUPLE_TWO_KEY = "iloveyou_couple_two";
    private static final String GUEST_KEY = "iloveyou_guest";
    private static final String GUEST_UUID_KEY = "iloveyou_guest_uuid";
    private static final String DAY_KEY = "iloveyou_wedding_day";
    private static final String DIMENSION_KEY = "iloveyou_wedding_dimension";
    private static final String X_KEY = "iloveyou_wedding_x";
    private static final String Y_KEY = "iloveyou_wedding_y";
    private static final String Z_KEY = "iloveyou_wedding_z";
    /**
     * Sets 1200 ticks between teleports; hasTeleportCooldown divides by 20, so right after a jump
     * it reports 60 seconds.
     */
    private static final long TELEPORT_COOLDOWN_TICKS = 1200L;
    /**
     * Maps a player UUID to the earliest level tick at which that player may teleport again; it is
     * a static in-memory map, so it spans every invitation and starts empty each run.
     */
    private static final Map<UUID, Long> NEXT_TELEPORT_TICK = new HashMap<>();

    public WeddingInvitationItem(Properties properties) {
        super(properties);
    }

    /**
     * Turns the held item into a fresh invitation for the target. Nothing happens when m_5776_
     * holds for the user's level, and the call passes unless both players are ServerPlayer
     * instances. The sender must have an active partner per RelationshipData. The original stack
     * shrinks by one unless sender.m_7500_() is true.
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        if (user.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (!(user instanceof ServerPlayer sender) || !(target instanceof ServerPlayer receiver)) {
            return InteractionResult.PASS;
        }

        Optional<UUID> partnerId = RelationshipData.activePartner(sender);
        if (partnerId.isEmpty()) {
            sender.m_213846_(Component.m_237115_("message.iloveyou.wedding.invitation.no_couple"));
            return InteractionResult.FAIL;
        }

        MinecraftServer server = sender.m_20194_();
        // A null server and a partner who is not found both leave partner null instead of failing,
        // and writeInvitation then uses fallback names.
        ServerPlayer partner = server == null ? null : server.m_6846_().m_11259_(partnerId.get());
        ItemStack invitation = new ItemStack(ModItems.WEDDING_INVITATION.get());
        // The stored position is the sender's current block position, so the invitation points to
        // where it was handed out.
        writeInvitation(invitation, sender, partner, receiver, sender.m_20183_());

        // If m_36054_ cannot place the stack in the receiver's inventory, it goes to m_36176_
        // instead, so the invitation is not lost.
        if (!receiver.m_150109_().m_36054_(invitation)) {
            receiver.m_36176_(invitation, false);
        }

        sender.m_213846_(Component.m_237110_("message.iloveyou.wedding.invitation.sent", receiver.m_5446_()));
        receiver.m_213846_(Component.m_237110_("message.iloveyou.wedding.invitation.received", sender.m_5446_()));
        // The receiver gets the full details at once, including the clickable links.
        sendInvitationDetails(receiver, invitation);
        sender.m_9236_().m_5594_(null, sender.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 0.8F, 1.1F);

        if (!sender.m_7500_()) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * On the branch where m_5776_ is false, a blank stack yields a chat notice and m_19100_, while
     * a filled one posts its details. The final result passes level.m_5776_() as its flag.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.m_21120_(hand);
        if (!level.m_5776_() && user instanceof ServerPlayer player) {
            if (!hasInvitationData(stack)) {
                player.m_213846_(Component.m_237115_("message.iloveyou.wedding.invitation.blank"));
                return InteractionResultHolder.m_19100_(stack);
            }
            sendInvitationDetails(player, stack);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Shows a gray blank notice when any required key is missing; otherwise it shows the couple
     * line in light purple and the coordinates in gray.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        if (!hasInvitationData(stack)) {
            tooltip.add(Component.m_237115_("message.iloveyou.wedding.invitation.tooltip_blank")
                    .m_130940_(ChatFormatting.GRAY));
            return;
        }

        CompoundTag tag = stack.m_41784_();
        tooltip.add(Component.m_237110_(
                "message.iloveyou.wedding.invitation.tooltip_couple",
                tag.m_128461_(COUPLE_ONE_KEY),
                tag.m_128461_(COUPLE_TWO_KEY))
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237110_(
                "message.iloveyou.wedding.invitation.tooltip_location",
                coords(tag))
                .m_130940_(ChatFormatting.GRAY));
    }

    /**
     * Returns 1 when a held invitation with data had its details sent, and 0 otherwise.
     */
    public static int showHeldInvitation(ServerPlayer player) {
        Optional<ItemStack> invitation = heldInvitation(player);
        if (invitation.isEmpty() || !hasInvitationData(invitation.get())) {
            player.m_213846_(Component.m_237115_("message.iloveyou.wedding.invitation.none_held"));
            return 0;
        }
        sendInvitationDetails(player, invitation.get());
        return 1;
    }

    /**
     * Checks run in a fixed order, and each failure sends its own message and returns 0: held
     * invitation, config flag, guest match, cooldown, dimension parse, loaded level, safe spot.
     * The cooldown is stamped only after a safe spot is found, so rejected attempts never start
     * it.
     */
    public static int teleportFromHeldInvitation(ServerPlayer player) {
        Optional<ItemStack> invitation = heldInvitation(player);
        if (invitation.isEmpty() || !hasInvitationData(invitation.get())) {
            player.m_213846_(Component.m_237115_("message.iloveyou.wedding.invitation.none_held"));
            return 0;
        }
        if (!ILoveYouConfig.ENABLE_WEDDING_INVITATION_TELEPORT.get()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.feature.disabled.wedding_invitation_teleport"));
            return 0;
        }

        CompoundTag tag = invitation.get().m_41784_();
        // An invitation without GUEST_UUID_KEY skips this check, so any holder may use it; when
        // the key is present, only that UUID passes.
        if (tag.m_128403_(GUEST_UUID_KEY) && !tag.m_128342_(GUEST_UUID_KEY).equals(player.m_20148_())) {
            player.m_213846_(Component.m_237115_("message.iloveyou.wedding.invitation.wrong_guest"));
            return 0;
        }
        // hasTeleportCooldown sends its own remaining-time message, so none is sent here.
        if (hasTeleportCooldown(player)) {
            return 0;
        }

        MinecraftServer server = player.m_20194_();
        Optional<ResourceKey<Level>> dimension = parseDimension(tag.m_128461_(DIMENSION_KEY));
        if (dimension.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.wedding.invitation.invalid_data"));
            return 0;
        }

        // A null server is handled the same way as a dimension the server does not return.
        ServerLevel level = server == null ? null : server.m_129880_(dimension.get());
        if (level == null) {
            player.m_213846_(Component.m_237115_("message.iloveyou.wedding.invitation.dimension_missing"));
            return 0;
        }

        // The stored coordinates are only a starting point, and safeTeleportPos may shift the
        // landing spot within the search box around them.
        BlockPos origin = new BlockPos(tag.m_128451_(X_KEY), tag.m_128451_(Y_KEY), tag.m_128451_(Z_KEY));
        Optional<BlockPos> safePos = safeTeleportPos(level, origin);
        if (safePos.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.wedding.invitation.unsafe"));
            return 0;
        }

        BlockPos pos = safePos.get();
        setTeleportCooldown(player);
        // Lands the player at the block centre (+0.5 on x and z) and keeps the player's current
        // m_146908_ and m_146909_ values.
        player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        player.m_213846_(Component.m_237115_("message.iloveyou.wedding.invitation.teleported"));
        return 1;
    }

    /**
     * Stamps names, guest identity, day, dimension and position onto the new stack, then names the
     * stack after the couple. The day is the sender level's m_46467_ divided by 24000 using
     * integer division; for example, 50000 gives day 2.
     */
    private static void writeInvitation(ItemStack stack, ServerPlayer sender, ServerPlayer partner,
                                         ServerPlayer guest, BlockPos pos) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(COUPLE_ONE_KEY, sender.m_36316_().getName());
        // With no partner found, the second name falls back to a fixed literal, while the display
        // name below uses a translated offline-partner text instead.
        tag.m_128359_(COUPLE_TWO_KEY, partner == null ? "pareja desconectada" : partner.m_36316_().getName());
        tag.m_128359_(GUEST_KEY, guest.m_36316_().getName());
        tag.m_128362_(GUEST_UUID_KEY, guest.m_20148_());
        tag.m_128356_(DAY_KEY, sender.m_9236_().m_46467_() / 24000L);
        tag.m_128359_(DIMENSION_KEY, sender.m_9236_().m_46472_().m_135782_().toString());
        tag.m_128405_(X_KEY, pos.m_123341_());
        tag.m_128405_(Y_KEY, pos.m_123342_());
        tag.m_128405_(Z_KEY, pos.m_123343_());
        stack.m_41714_(Component.m_237110_(
                "item.iloveyou.wedding_invitation.named",
                sender.m_5446_(),
                partner == null ? Component.m_237115_("message.iloveyou.wedding.invitation.offline_partner")
                        : partner.m_5446_()));
    }

    /**
     * Sends the detail summary, then a copy link whose clipboard text is the same x y z string,
     * then the teleport link only while the config flag is on. teleportFromHeldInvitation reads
     * the flag again, so a teleport request is refused while the flag is off, whatever links were
     * shown earlier.
     */
    private static void sendInvitationDetails(ServerPlayer player, ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        String coords = coords(tag);
        Component copyCoords = Component.m_237115_("message.iloveyou.wedding.invitation.copy_coords")
                .m_130938_(style -> style.m_131140_(ChatFormatting.AQUA)
                        .m_131142_(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, coords))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                Component.m_237115_("message.iloveyou.wedding.invitation.copy_hover"))));
        player.m_213846_(Component.m_237110_(
                "message.iloveyou.wedding.invitation.details",
                tag.m_128461_(COUPLE_ONE_KEY),
                tag.m_128461_(COUPLE_TWO_KEY),
                tag.m_128454_(DAY_KEY),
                tag.m_128461_(DIMENSION_KEY),
                coords));
        player.m_213846_(copyCoords);
        if (ILoveYouConfig.ENABLE_WEDDING_INVITATION_TELEPORT.get()) {
            player.m_213846_(Component.m_237115_("message.iloveyou.wedding.invitation.teleport_click")
                    .m_130938_(style -> style.m_131140_(ChatFormatting.LIGHT_PURPLE)
                            .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/iloveyou invitacion ir"))
                            .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                    Component.m_237115_("message.iloveyou.wedding.invitation.teleport_hover")))));
        }
    }

    /**
     * The main hand is checked before the offhand, so an invitation in the main hand wins when
     * both hands hold one.
     */
    private static Optional<ItemStack> heldInvitation(ServerPlayer player) {
        ItemStack main = player.m_21205_();
        if (main.m_150930_(ModItems.WEDDING_INVITATION.get())) {
            return Optional.of(main);
        }
        ItemStack offhand = player.m_21206_();
        if (offhand.m_150930_(ModItems.WEDDING_INVITATION.get())) {
            return Optional.of(offhand);
        }
        return Optional.empty();
    }

    /**
     * Returns false for a stack where m_41782_ is false; otherwise all seven couple, day,
     * dimension and coordinate keys must be present.
     */
    private static boolean hasInvitationData(ItemStack stack) {
        if (!stack.m_41782_()) {
            return false;
        }
        CompoundTag tag = stack.m_41784_();
        return tag.m_128441_(COUPLE_ONE_KEY)
                && tag.m_128441_(COUPLE_TWO_KEY)
                && tag.m_128441_(DAY_KEY)
                && tag.m_128441_(DIMENSION_KEY)
                && tag.m_128441_(X_KEY)
                && tag.m_128441_(Y_KEY)
                && tag.m_128441_(Z_KEY);
    }

    /**
     * Joins the coordinates with spaces; for example, 100, 64, -20 becomes "100 64 -20", the form
     * used both in chat and as clipboard text.
     */
    private static String coords(CompoundTag tag) {
        return tag.m_128451_(X_KEY) + " " + tag.m_128451_(Y_KEY) + " " + tag.m_128451_(Z_KEY);
    }

    /**
     * Returns empty for a null or blank id, or when m_135820_ returns null; otherwise the location
     * becomes a key in Registries.f_256858_.
     */
    private static Optional<ResourceKey<Level>> parseDimension(String id) {
        if (id == null || id.isBlank()) {
            return Optional.empty();
        }
        ResourceLocation location = ResourceLocation.m_135820_(id);
        if (location == null) {
            return Optional.empty();
        }
        return Optional.of(ResourceKey.m_135785_(Registries.f_256858_, location));
    }

    /**
     * Scans the box from origin offset (-2, 0, -2) to (2, 3, 2), which is 5 by 4 by 5 = 100
     * positions, and returns the first one in iteration order that passes isSafeTeleportPos. The
     * search never goes below the stored y, and it returns empty when no position passes.
     */
    private static Optional<BlockPos> safeTeleportPos(ServerLevel level, BlockPos origin) {
        for (BlockPos candidate : BlockPos.m_121940_(origin.m_7918_(-2, 0, -2), origin.m_7918_(2, 3, 2))) {
            BlockPos pos = candidate.m_7949_();
            if (isSafeTeleportPos(level, pos)) {
                return Optional.of(pos);
            }
        }
        return Optional.empty();
    }

    /**
     * A spot fails outright if m_6857_ does not contain it or m_46805_ is false. Then m_83281_
     * must be false for the floor block's m_60812_ shape and true for the feet and head shapes,
     * and both feet and head m_60819_ states must report m_76178_.
     */
    private static boolean isSafeTeleportPos(ServerLevel level, BlockPos pos) {
        if (!level.m_6857_().m_61937_(pos) || !level.m_46805_(pos)) {
            return false;
        }
        BlockPos floorPos = pos.m_7495_();
        BlockState floor = level.m_8055_(floorPos);
        BlockState feet = level.m_8055_(pos);
        BlockState head = level.m_8055_(pos.m_7494_());
        return !floor.m_60812_(level, floorPos).m_83281_()
                && feet.m_60812_(level, pos).m_83281_()
                && head.m_60812_(level, pos.m_7494_()).m_83281_()
                && feet.m_60819_().m_76178_()
                && head.m_60819_().m_76178_();
    }

    /**
     * Returns true, after messaging the remaining seconds, while the stored next tick is still
     * ahead of the current level tick; a player with no entry defaults to 0 and is never blocked.
     * Seconds round up: 21 ticks left gives (21 + 19) / 20 = 2, and Math.max keeps the shown value
     * at least 1.
     */
    private static boolean hasTeleportCooldown(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        pruneTeleportCooldowns(now);
        long nextTick = NEXT_TELEPORT_TICK.getOrDefault(player.m_20148_(), 0L);
        if (now >= nextTick) {
            return false;
        }
        long seconds = Math.max(1L, (nextTick - now + 19L) / 20L);
        player.m_213846_(Component.m_237110_(
                "message.iloveyou.wedding.invitation.teleport_cooldown",
                seconds));
        return true;
    }

    /**
     * Records now + 1200 as the next allowed tick and overwrites any earlier entry for that
     * player.
     */
    private static void setTeleportCooldown(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        pruneTeleportCooldowns(now);
        NEXT_TELEPORT_TICK.put(player.m_20148_(), now + TELEPORT_COOLDOWN_TICKS);
    }

    /**
     * Prunes only once the map holds more than 256 entries, then drops every entry whose tick is
     * at or before now. Below that size, expired entries stay, and hasTeleportCooldown treats them
     * as no cooldown.
     */
    private static void pruneTeleportCooldowns(long currentTick) {
        if (NEXT_TELEPORT_TICK.size() <= 256) {
            return;
        }
        NEXT_TELEPORT_TICK.entrySet().removeIf(entry -> entry.getValue() <= currentTick);
    }
}
