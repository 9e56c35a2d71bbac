/*
 * Shows a 348 by 258 pixel menu for one target, with ten action buttons in two columns, a profile
 * card, a love meter and a relationship status pill. Setup builds the buttons, records each
 * button's position and icon in actionIcons, and asks the server for the target's relationship
 * through ModMessages. updateRelationship fills love, maxLove and status, and the render method
 * reads them every frame. Until that update arrives, love stays -1 and the meter shows a loading
 * label. Each action button sends a LoveActionPacket for the target.
 */
package com.daltabex.iloveyou.client;

import com.daltabex.iloveyou.interaction.LoveAction;
import com.daltabex.iloveyou.network.LoveActionPacket;
import com.daltabex.iloveyou.network.ModMessages;
import com.daltabex.iloveyou.network.RelationshipRequestPacket;
import com.daltabex.iloveyou.relationship.RelationshipStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Pose;

public class LoveMenuScreen extends Screen {
    /**
     * The fixed offsets used below assume these sizes: the columns sit 24 pixels in from each edge
     * and the cards start 116 pixels down.
     */
    private static final int MENU_WIDTH = 348;
    private static final int MENU_HEIGHT = 258;
    /**
     * The render loop draws each action icon 17 pixels in from this width, so changing the width
     * moves the icons with it.
     */
    private static final int BUTTON_WIDTH = 140;
    private static final int BUTTON_HEIGHT = 20;

    private final UUID targetId;
    private final String targetName;
    private final boolean soloPartner;
    /**
     * -1 means no relationship update has arrived yet, and renderLoveBar checks love >= 0 to
     * choose between the meter and the loading label.
     */
    private int love = -1;
    private int maxLove = 100;
    private RelationshipStatus status = RelationshipStatus.NONE;
    /**
     * Filled by addActionButton and drawn after the widgets, so each icon sits on top of its
     * button.
     */
    private final List<ActionIcon> actionIcons = new ArrayList<>();

    /**
     * soloPartner defaults to false, which selects the player icon and the player profile label.
     */
    public LoveMenuScreen(UUID targetId, String targetName) {
        this(targetId, targetName, false);
    }

    public LoveMenuScreen(UUID targetId, String targetName, boolean soloPartner) {
        super(Component.m_237110_("screen.iloveyou.title", targetName));
        this.targetId = targetId;
        this.targetName = targetName;
        this.soloPartner = soloPartner;
    }

    @Override
    protected void m_7856_() {
        // Cleared first, so a repeated setup call does not draw every icon twice.
        actionIcons.clear();
        // Centers the panel horizontally. With a width of 428, leftX is (428 - 348) / 2 = 40,
        // leftColumn is 64 and rightColumn is 40 + 348 - 140 - 24 = 224.
        int leftX = (this.f_96543_ - MENU_WIDTH) / 2;
        int leftColumn = leftX + 24;
        int rightColumn = leftX + MENU_WIDTH - BUTTON_WIDTH - 24;
        int top = menuTop();
        // Rows are 21 pixels apart, so the fifth row runs from top + 225 to top + 245. That stays
        // inside the section cards, which end at top + 248.
        int actionTop = top + 141;
        int rowHeight = 21;

//left side
        addActionButton(leftColumn, actionTop, "screen.iloveyou.action.hug", LoveAction.HUG, ClientGuiStyle.Icon.HEART);
        addActionButton(leftColumn, actionTop + rowHeight, "screen.iloveyou.action.kiss", LoveAction.KISS, ClientGuiStyle.Icon.KISS);
        addActionButton(leftColumn, actionTop + rowHeight * 2, "screen.iloveyou.action.hold_hands", LoveAction.HOLD_HANDS, ClientGuiStyle.Icon.HANDS);
        addActionButton(leftColumn, actionTop + rowHeight * 3, "screen.iloveyou.action.dance", LoveAction.DANCE, ClientGuiStyle.Icon.DANCE);
        addActionButton(leftColumn, actionTop + rowHeight * 4, "screen.iloveyou.action.give_flower", LoveAction.GIVE_FLOWER, ClientGuiStyle.Icon.FLOWER);

//right side

        addActionButton(rightColumn, actionTop, "screen.iloveyou.action.sit_together", LoveAction.SIT_TOGETHER, ClientGuiStyle.Icon.SEAT);
        addActionButton(rightColumn, actionTop + rowHeight, "screen.iloveyou.action.family_photo", LoveAction.FAMILY_PHOTO, ClientGuiStyle.Icon.CAMERA);
        addActionButton(rightColumn, actionTop + rowHeight * 2, "screen.iloveyou.action.propose", LoveAction.PROPOSE, ClientGuiStyle.Icon.RING);
        addActionButton(rightColumn, actionTop + rowHeight * 3, "screen.iloveyou.action.marry", LoveAction.MARRY, ClientGuiStyle.Icon.WEDDING);
        addActionButton(rightColumn, actionTop + rowHeight * 4, "screen.iloveyou.action.sleep_request", LoveAction.SLEEP_REQUEST, ClientGuiStyle.Icon.BED);

        // Sleep is checked only during setup, so the stop button does not appear or vanish while
        // the screen stays open.
        if (isSleeping()) {
            addStopSleepingButton(leftX + MENU_WIDTH - 50, top + 38);
        }

        // The request carries only targetId. love stays -1 until updateRelationship is called with
        // a matching id.
        if (ModMessages.INSTANCE != null) {
            ModMessages.INSTANCE.sendToServer(new RelationshipRequestPacket(targetId));
        }
    }

    /**
     * Updates for any other target id are ignored. maxLove is clamped to at least 1, so an update
     * of 40 with a maximum of 0 is stored as 40 of 1.
     */
    public void updateRelationship(UUID updatedTargetId, int updatedLove, int updatedMaxLove, RelationshipStatus updatedStatus) {
        if (targetId.equals(updatedTargetId)) {
            this.love = updatedLove;
            this.maxLove = Math.max(1, updatedMaxLove);
            this.status = updatedStatus;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The panel, profile, meter, status and section cards are drawn before the superclass
        // call, so the widgets render over them.
        this.m_280273_(graphics);
        int centerX = this.f_96543_ / 2;
        int left = (this.f_96543_ - MENU_WIDTH) / 2;
        int top = menuTop();
        ClientGuiStyle.panel(graphics, left, top, MENU_WIDTH, MENU_HEIGHT);
        ClientGuiStyle.heart(graphics, left + 16, top + 9, ClientGuiStyle.ACCENT);
        ClientGuiStyle.heart(graphics, left + MENU_WIDTH - 23, top + 9, ClientGuiStyle.ACCENT);
        ClientGuiStyle.centeredTrimmed(
                graphics,
                this.f_96547_,
                this.f_96539_,
                centerX,
                top + 8,
                MENU_WIDTH - 60,
                0xFFFFFFFF
        );

//top panels
        renderProfile(graphics, left, top, centerX);
        // The bar is 208 wide and centered, so it spans centerX - 104 to centerX + 104.
        renderLoveBar(graphics, centerX - 104, top + 68, 208, 12);
        renderStatus(graphics, centerX, top + 97);

        ClientGuiStyle.card(graphics, left + 18, top + 116, 148, 132, 0x442B1D25);
        ClientGuiStyle.card(graphics, left + MENU_WIDTH - 166, top + 116, 148, 132, 0x442B1D25);
        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.HEART, left + 26, top + 119, ClientGuiStyle.ACCENT);
        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.HOME, left + MENU_WIDTH - 158, top + 119, ClientGuiStyle.GOLD);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.iloveyou.section.gestures"),
                left + 42, top + 120, 0xFFFFD5E2, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.iloveyou.section.family"),
                left + MENU_WIDTH - 142, top + 120, 0xFFFFD5E2, false);
        ClientGuiStyle.divider(graphics, left + 26, top + 134, 132, 0x66E85D7C);
        ClientGuiStyle.divider(graphics, left + MENU_WIDTH - 158, top + 134, 132, 0x66F1C45B);

        // The icon loop runs after this call, so the icons are drawn over the buttons.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        for (ActionIcon actionIcon : actionIcons) {
            // The icon sits at the button's x + 123 and y + 4, inside its right end.
            ClientGuiStyle.icon(graphics, actionIcon.icon(), actionIcon.x() + BUTTON_WIDTH - 17, actionIcon.y() + 4, actionIcon.color());
        }
    }

    /**
     * Centers the panel vertically, but never above y 12. On a 240-high screen, (240 - 258) / 2 =
     * -9, so the top becomes 12.
     */
    private int menuTop() {
        return Math.max(12, (this.f_96544_ - MENU_HEIGHT) / 2);
    }

    private void renderProfile(GuiGraphics graphics, int left, int top, int centerX) {
        ClientGuiStyle.card(graphics, left + 24, top + 31, 300, 31, 0x4435222D);
        // soloPartner picks both the icon and its color, and below it the profile label key.
        ClientGuiStyle.iconTile(graphics, soloPartner ? ClientGuiStyle.Icon.SOLO : ClientGuiStyle.Icon.HEART,
                left + 31, top + 37, soloPartner ? ClientGuiStyle.BLUE : ClientGuiStyle.ACCENT);
        ClientGuiStyle.centeredTrimmed(
                graphics,
                this.f_96547_,
                Component.m_237113_(targetName),
                centerX + 8,
                top + 36,
                MENU_WIDTH - 110,
                ClientGuiStyle.TEXT_LIGHT
        );
        ClientGuiStyle.centeredTrimmed(
                graphics,
                this.f_96547_,
                Component.m_237115_(soloPartner ? "screen.iloveyou.profile.npc" : "screen.iloveyou.profile.player"),
                centerX + 8,
                top + 50,
                MENU_WIDTH - 110,
                ClientGuiStyle.TEXT_MUTED
        );
    }

    private void renderLoveBar(GuiGraphics graphics, int x, int y, int width, int height) {
        if (love >= 0) {
            ClientGuiStyle.meter(graphics, x, y, width, height, love, maxLove, ClientGuiStyle.ACCENT);
            graphics.m_280653_(this.f_96547_, Component.m_237110_("screen.iloveyou.love", love, maxLove), x + width / 2, y + 16, 0xFFFFFFFF);
        } else {
            // With no data yet, the meter is drawn as 0 of 1, which gives an empty bar under a
            // grey loading label.
            ClientGuiStyle.meter(graphics, x, y, width, height, 0, 1, ClientGuiStyle.ACCENT);
            graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.iloveyou.loading"), x + width / 2, y + 16, 0xFFCCCCCC);
        }
    }

    private void renderStatus(GuiGraphics graphics, int centerX, int y) {
        // The translation key is built from status.id(), so every status needs a matching
        // relationship.iloveyou.<id> entry.
        Component statusText = Component.m_237110_(
                "screen.iloveyou.relationship",
                Component.m_237115_("relationship.iloveyou." + status.id())
        );
        // The pill is the text width plus 22 pixels of padding, capped at 304. The text is trimmed
        // to 10 pixels less than the pill.
        int width = Math.min(304, this.f_96547_.m_92852_(statusText) + 22);
        int pillLeft = centerX - width / 2;
        // The two fills draw a darker outer rectangle and then a lighter one inset by one pixel,
        // which leaves a one-pixel border.
        graphics.m_280509_(pillLeft, y, pillLeft + width, y + 13, 0xFF3B202D);
        graphics.m_280509_(pillLeft + 1, y + 1, pillLeft + width - 1, y + 12, 0xFF6F314D);
        ClientGuiStyle.centeredTrimmed(graphics, this.f_96547_, statusText, centerX, y + 3, width - 10, 0xFFFFE8F0);
    }

    private void addActionButton(int x, int y, String translationKey, LoveAction action, ClientGuiStyle.Icon icon) {
        // The icon is recorded with the same x and y as the button, so render can place it
        // relative to the button.
        actionIcons.add(new ActionIcon(x, y, icon, actionColor(icon)));
        // The handler captures targetId and action. m_7379_ runs even when ModMessages.INSTANCE is
        // null and nothing is sent.
        this.m_142416_(Button.m_253074_(Component.m_237115_(translationKey), button -> {
                    if (ModMessages.INSTANCE != null) {
                        ModMessages.INSTANCE.sendToServer(new LoveActionPacket(targetId, action));
                    }
                    this.m_7379_();
                })
                .m_252987_(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_());
    }

    /**
     * Groups icons by color: RING, WEDDING and HOME are gold, FLOWER is green, CAMERA, BED and
     * SEAT are blue, and every other icon uses ACCENT.
     */
    private int actionColor(ClientGuiStyle.Icon icon) {
        return switch (icon) {
            case RING, WEDDING, HOME -> ClientGuiStyle.GOLD;
            case FLOWER -> ClientGuiStyle.GREEN;
            case CAMERA, BED, SEAT -> ClientGuiStyle.BLUE;
            default -> ClientGuiStyle.ACCENT;
        };
    }

    private void addStopSleepingButton(int x, int y) {
        this.m_142416_(Button.m_253074_(Component.m_237113_("x"), button -> {
                    Minecraft minecraft = Minecraft.m_91087_();
                    // The text "iloveyou sleep stop" is sent only when both the local player and
                    // its f_108617_ exist. m_7379_ runs in either case.
                    if (minecraft.f_91074_ != null && minecraft.f_91074_.f_108617_ != null) {
                        minecraft.f_91074_.f_108617_.m_246623_("iloveyou sleep stop");
                    }
                    this.m_7379_();
                })
                .m_252987_(x, y, 20, 18)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.iloveyou.action.sleep_stop")))
                .m_253136_());
    }

    /**
     * Returns true only when a local player exists and its pose is SLEEPING.
     */
    private boolean isSleeping() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91074_ != null && minecraft.f_91074_.m_20089_() == Pose.SLEEPING;
    }

    private record ActionIcon(int x, int y, ClientGuiStyle.Icon icon, int color) {
    }
}
