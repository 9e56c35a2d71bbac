/*
 * Shows the state of a wedding ceremony at one altar as a centred panel, drawn entirely from the
 * most recent WeddingCeremonySyncPacket: the couple's names, each side's confirmation, guests and
 * blessings, three bonus cards, the outfit status and a countdown or waiting footer. The confirm
 * button sends a WeddingCeremonyConfirmPacket carrying that packet's altar position. Callers can
 * use matches to see whether an incoming sync is for this altar, and update swaps in the new
 * packet. Both the initial setup and every update pass through refreshButtonState, so the confirm
 * button follows the latest state.
 */
package com.daltabex.iloveyou.client;

import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.network.WeddingCeremonyConfirmPacket;
import com.daltabex.iloveyou.network.WeddingCeremonySyncPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class WeddingCeremonyScreen extends Screen {
    /**
     * Panel size in pixels; left() and top() centre it, and every drawing offset below is relative
     * to its corner.
     */
    private static final int PANEL_WIDTH = 360;
    private static final int PANEL_HEIGHT = 250;
    /**
     * Not final because update replaces it; every render pass reads whichever packet is current.
     */
    private WeddingCeremonySyncPacket packet;
    /**
     * Stays null until m_7856_ assigns it, which is why refreshButtonState checks for null.
     */
    private Button confirmButton;

    public WeddingCeremonyScreen(WeddingCeremonySyncPacket packet) {
        super(Component.m_237115_("screen.iloveyou.ceremony.title"));
        this.packet = packet;
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        // Button positions are computed once here from left() and top(), unlike the drawing code,
        // which recomputes them every frame.
        int x = left();
        int y = top();
        // Placed 34 px above the panel's bottom edge, so at y + 216, level with the close button.
        confirmButton = m_142416_(Button.m_253074_(Component.m_237115_("screen.iloveyou.ceremony.confirm"), button -> {
            // If no network channel exists, nothing is sent, but the button is still switched off
            // below.
            if (ModMessages.INSTANCE != null) {
                ModMessages.INSTANCE.sendToServer(new WeddingCeremonyConfirmPacket(packet.altarPos()));
            }
            // Cleared straight after the click so one press sends only one confirmation;
            // refreshButtonState sets the flag again from later syncs.
            button.f_93623_ = false;
        }).m_252987_(x + 36, y + PANEL_HEIGHT - 34, 150, 20).m_253136_());
        // Right-aligned: 360 − 104 puts it at x + 256, and its 68 px width ends 36 px inside the
        // panel's right edge.
        m_142416_(Button.m_253074_(Component.m_237115_("screen.iloveyou.ceremony.close"), button -> m_7379_())
                .m_252987_(x + PANEL_WIDTH - 104, y + PANEL_HEIGHT - 34, 68, 20)
                .m_253136_());
        // Applies the starting packet's state to the freshly created confirm button.
        refreshButtonState();
    }

    public boolean matches(BlockPos altarPos) {
        return packet.altarPos().equals(altarPos);
    }

    /**
     * Calling this before m_7856_ has run only stores the packet, because the button does not
     * exist yet.
     */
    public void update(WeddingCeremonySyncPacket packet) {
        this.packet = packet;
        refreshButtonState();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int x = left();
        int y = top();
        ClientGuiStyle.panel(graphics, x, y, PANEL_WIDTH, PANEL_HEIGHT);
        graphics.m_280509_(x + 9, y + 31, x + PANEL_WIDTH - 9, y + 32, 0x66F1C45B);
        graphics.m_280509_(x + 12, y + 188, x + PANEL_WIDTH - 12, y + 189, 0x557A3B56);
        ClientGuiStyle.heart(graphics, x + 16, y + 9, ClientGuiStyle.GOLD);
        ClientGuiStyle.heart(graphics, x + PANEL_WIDTH - 23, y + 9, ClientGuiStyle.GOLD);
        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.WEDDING, x + 36, y + 8, ClientGuiStyle.GOLD);
        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.RING, x + PANEL_WIDTH - 49, y + 8, ClientGuiStyle.GOLD);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, y + 8, 0xFFFFE3EE);

        // The 324 px limit equals the panel width minus 18 px on each side.
        ClientGuiStyle.centeredTrimmed(graphics, f_96547_,
                Component.m_237110_("screen.iloveyou.ceremony.couple", packet.playerName(), packet.partnerName()),
                f_96543_ / 2, y + 34, 324, 0xFFFFFFFF);

        // The two cards sit at x + 22 and x + 188, each 150 wide, leaving a 22 px margin on both
        // sides and a 16 px gap between them.
        renderProgressCard(graphics, x + 22, y + 55, 150, ClientGuiStyle.Icon.HEART,
                Component.m_237110_("screen.iloveyou.ceremony.your_confirmation", status(packet.playerConfirmed())),
                packet.playerConfirmed(), ClientGuiStyle.ACCENT);
        renderProgressCard(graphics, x + PANEL_WIDTH - 172, y + 55, 150, ClientGuiStyle.Icon.RING,
                Component.m_237110_("screen.iloveyou.ceremony.partner_confirmation", status(packet.partnerConfirmed())),
                packet.partnerConfirmed(), ClientGuiStyle.BLUE);

        renderWeddingPreview(graphics, x + 22, y + 94);

        // Keeps the meter's maximum at least 1, so a goal of 0 draws as max 1; the text label
        // still shows the raw goal.
        int blessingsMax = Math.max(1, packet.blessingGoal());
        ClientGuiStyle.card(graphics, x + 142, y + 96, 196, 38, 0x552B1D25);
        ClientGuiStyle.iconTile(graphics, ClientGuiStyle.Icon.GUESTS, x + 150, y + 106, ClientGuiStyle.BLUE);
        graphics.m_280614_(f_96547_, Component.m_237110_("screen.iloveyou.ceremony.guests", packet.guestCount()),
                x + 174, y + 102, 0xFFFFD9E6, false);
        ClientGuiStyle.trimmed(graphics, f_96547_,
                Component.m_237110_("screen.iloveyou.ceremony.blessings", packet.blessingCount(), packet.blessingGoal(), status(packet.socialBadgeReady())),
                x + 174, y + 115, 104, 0xFFFFFFFF);
        // The meter turns gold once the social badge is ready and uses the accent colour until
        // then.
        ClientGuiStyle.meter(graphics, x + 284, y + 104, 44, 8, packet.blessingCount(), blessingsMax,
                packet.socialBadgeReady() ? ClientGuiStyle.GOLD : ClientGuiStyle.ACCENT);

        renderBonusCard(graphics, x + 22, y + 142, 100, ClientGuiStyle.Icon.DECOR,
                Component.m_237115_("screen.iloveyou.ceremony.decoration_label"), packet.decorated(), packet.decorationBonus(), ClientGuiStyle.GREEN);
        // Counts as active only when both partners are dressed; one dressed partner still shows
        // the card as inactive.
        renderBonusCard(graphics, x + 130, y + 142, 100, ClientGuiStyle.Icon.OUTFIT,
                Component.m_237115_("screen.iloveyou.ceremony.outfit_label"), packet.playerDressed() && packet.partnerDressed(), packet.outfitBonus(), ClientGuiStyle.BLUE);
        // Active only for a positive total, so a total of 0 or less is drawn muted and without a
        // plus sign.
        renderBonusCard(graphics, x + 238, y + 142, 100, ClientGuiStyle.Icon.BONUS,
                Component.m_237115_("screen.iloveyou.ceremony.total_bonus_label"), packet.totalBonus() > 0, packet.totalBonus(), ClientGuiStyle.GOLD);

        ClientGuiStyle.centeredTrimmed(graphics, f_96547_, outfitStatus(), f_96543_ / 2, y + 183, 308, 0xFFFFD5E2);
        // During the countdown, the footer shows the seconds left in a pale yellow; otherwise it
        // shows the waiting text in pink.
        Component footer = packet.countdownStarted()
                ? Component.m_237110_("screen.iloveyou.ceremony.countdown", packet.secondsLeft())
                : Component.m_237115_("screen.iloveyou.ceremony.waiting");
        int footerColor = packet.countdownStarted() ? 0xFFFFF1A8 : 0xFFFFD5E2;
        ClientGuiStyle.centeredTrimmed(graphics, f_96547_, footer, f_96543_ / 2, y + 195, 308, footerColor);
        // Called after all panel drawing, so whatever the superclass draws appears over the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * A small altar picture whose parts light up from packet flags: the arch bar and flowers for
     * decoration, the heart for both confirmations, and each ring for that partner's outfit.
     */
    private void renderWeddingPreview(GuiGraphics graphics, int x, int y) {
        ClientGuiStyle.card(graphics, x, y, 108, 40, 0x5535222B);
        graphics.m_280509_(x + 12, y + 30, x + 96, y + 34, 0xFFCA4B62);
        graphics.m_280509_(x + 12, y + 33, x + 96, y + 35, 0xFFFFD2DE);
        graphics.m_280509_(x + 22, y + 8, x + 26, y + 32, 0xFF7D4B2D);
        graphics.m_280509_(x + 82, y + 8, x + 86, y + 32, 0xFF7D4B2D);
        graphics.m_280509_(x + 26, y + 8, x + 82, y + 11, packet.decorated() ? ClientGuiStyle.GREEN : 0xFF7D4B2D);
        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.FLOWER, x + 18, y + 5, packet.decorated() ? ClientGuiStyle.ACCENT : 0xFF9F8992);
        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.FLOWER, x + 78, y + 5, packet.decorated() ? ClientGuiStyle.ACCENT : 0xFF9F8992);
        ClientGuiStyle.heart(graphics, x + 50, y + 13, packet.playerConfirmed() && packet.partnerConfirmed() ? ClientGuiStyle.GOLD : 0xFF9F8992);
        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.RING, x + 33, y + 21, packet.playerDressed() ? ClientGuiStyle.GOLD : 0xFF9F8992);
        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.RING, x + 63, y + 21, packet.partnerDressed() ? ClientGuiStyle.GOLD : 0xFF9F8992);
        // A thin separator at offset 116–118, between the 108 px preview card and the blessings
        // card that starts 120 px to the right.
        graphics.m_280509_(x + 116, y + 2, x + 118, y + 38, 0x337A3B56);
    }

    private void renderProgressCard(GuiGraphics graphics, int x, int y, int width, ClientGuiStyle.Icon icon, Component label, boolean complete, int fillColor) {
        ClientGuiStyle.card(graphics, x, y, width, 30, 0x552B1D25);
        ClientGuiStyle.icon(graphics, icon, x + 8, y + 5, complete ? fillColor : 0xFF9F8992);
        ClientGuiStyle.trimmed(graphics, f_96547_, label, x + 24, y + 6, width - 32, complete ? 0xFFFFFFFF : ClientGuiStyle.TEXT_MUTED);
        // Uses a value of 1 or 0 out of 1, so the bar is either full or empty, never partly
        // filled.
        ClientGuiStyle.meter(graphics, x + 8, y + 20, width - 16, 5, complete ? 1 : 0, 1, fillColor);
    }

    private void renderBonusCard(GuiGraphics graphics, int x, int y, int width, ClientGuiStyle.Icon icon, Component label, boolean active, int bonus, int fillColor) {
        ClientGuiStyle.card(graphics, x, y, width, 38, active ? 0x66442A34 : 0x442B1D25);
        ClientGuiStyle.icon(graphics, icon, x + 8, y + 5, active ? fillColor : 0xFF9F8992);
        ClientGuiStyle.centeredTrimmed(graphics, f_96547_, label, x + width / 2 + 6, y + 6, width - 30, active ? 0xFFFFFFFF : ClientGuiStyle.TEXT_MUTED);
        // With bonus 5, an active card reads "+5 amor" and an inactive one "5 amor"; the plus sign
        // only marks active cards.
        Component value = Component.m_237113_((active ? "+" : "") + bonus + " amor");
        ClientGuiStyle.centeredTrimmed(graphics, f_96547_, value, x + width / 2, y + 20, width - 10, active ? fillColor : 0xFF9F8992);
    }

    private Component status(boolean value) {
        return Component.m_237115_(value ? "screen.iloveyou.ceremony.yes" : "screen.iloveyou.ceremony.no");
    }

    /**
     * Checks "both dressed" first, because the "either dressed" test would also be true in that
     * case.
     */
    private Component outfitStatus() {
        if (packet.playerDressed() && packet.partnerDressed()) {
            return Component.m_237115_("screen.iloveyou.ceremony.outfit_both");
        }
        if (packet.playerDressed() || packet.partnerDressed()) {
            return Component.m_237115_("screen.iloveyou.ceremony.outfit_one");
        }
        return Component.m_237115_("screen.iloveyou.ceremony.outfit_none");
    }

    private void refreshButtonState() {
        if (confirmButton != null) {
            // Enabled only while this player has not confirmed and no countdown has started; once
            // either is true, the button stays off.
            confirmButton.f_93623_ = !packet.playerConfirmed() && !packet.countdownStarted();
        }
    }

    private int left() {
        // With a width of 854, (854 − 360) / 2 = 247.
        return (f_96543_ - PANEL_WIDTH) / 2;
    }

    private int top() {
        // With a height of 240, (240 − 250) / 2 = −5, so the floor of 12 keeps the panel's top on
        // screen.
        return Math.max(12, (f_96544_ - PANEL_HEIGHT) / 2);
    }
}
