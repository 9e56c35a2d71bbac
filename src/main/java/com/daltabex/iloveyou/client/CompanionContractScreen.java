/*
 * Shows a form where the player names a companion and picks one of two variants, then sends a
 * CompanionCreatePacket with the block position, face and hand given at construction. m_7856_
 * builds the name box and four buttons placed from left() and top(). The variant buttons only set
 * the variant field, which m_88315_ reads on each call to show the current choice. The summon
 * button and two key codes both go through submit(), which sends the packet when
 * ModMessages.INSTANCE exists and then calls m_7379_.
 */
package com.daltabex.iloveyou.client;

import com.daltabex.iloveyou.network.CompanionCreatePacket;
import com.daltabex.iloveyou.network.ModMessages;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

public final class CompanionContractScreen extends Screen {
	private static final int PANEL_WIDTH = 242;
	private static final int PANEL_HEIGHT = 156;
	/**
	 * Limit passed to the name box through m_94199_.
	 */
	private static final int MAX_NAME_LENGTH = 24;

	private final BlockPos clickedPos;
	private final Direction clickedFace;
	private final InteractionHand hand;
	private EditBox nameField;
	/**
	 * Only ever "masculine" or "feminine". It is appended to a translation key in m_88315_ and
	 * sent in the packet, so any new value needs a matching key.
	 */
	private String variant = "masculine";

	public CompanionContractScreen(BlockPos clickedPos, Direction clickedFace, InteractionHand hand) {
		super(Component.m_237115_("screen.iloveyou.companion.title"));
		this.clickedPos = clickedPos.m_7949_();
		this.clickedFace = clickedFace;
		this.hand = hand;
	}

	@Override
	protected void m_7856_() {
		int left = left();
		int top = top();
		this.nameField = new EditBox(this.f_96547_, left + 20, top + 53, PANEL_WIDTH - 40, 20,
				Component.m_237115_("screen.iloveyou.companion.name"));
		this.nameField.m_94199_(MAX_NAME_LENGTH);
		this.nameField.m_257771_(Component.m_237115_("screen.iloveyou.companion.name_hint"));
		this.m_142416_(this.nameField);

		this.m_142416_(Button.m_253074_(Component.m_237115_("screen.iloveyou.companion.variant.masculine"),
				button -> this.variant = "masculine")
				.m_252987_(left + 20, top + 91, 97, 20)
				.m_253136_());
		this.m_142416_(Button.m_253074_(Component.m_237115_("screen.iloveyou.companion.variant.feminine"),
				button -> this.variant = "feminine")
				.m_252987_(left + PANEL_WIDTH - 117, top + 91, 97, 20)
				.m_253136_());
		this.m_142416_(Button.m_253074_(Component.m_237115_("screen.iloveyou.companion.summon"), button -> this.submit())
				.m_252987_(left + 20, top + 126, 138, 20)
				.m_253136_());
		this.m_142416_(Button.m_253074_(Component.m_237115_("screen.iloveyou.companion.cancel"), button -> this.m_7379_())
				.m_252987_(left + 164, top + 126, 58, 20)
				.m_253136_());
		this.m_264313_(this.nameField);
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		this.m_280273_(graphics);
		int left = left();
		int top = top();
		ClientGuiStyle.panel(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT);
		ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.SOLO, left + 16, top + 7, ClientGuiStyle.ACCENT);
		ClientGuiStyle.heart(graphics, left + PANEL_WIDTH - 24, top + 8, ClientGuiStyle.ACCENT);
		// f_96543_ / 2 matches the panel's center because left() subtracts PANEL_WIDTH from the
		// same field and halves it. The 56 px left out of the title width keeps clear of the icon
		// and heart at the header ends.
		ClientGuiStyle.centeredTrimmed(graphics, this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 8, PANEL_WIDTH - 56, ClientGuiStyle.TEXT_LIGHT);
		graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.iloveyou.companion.name"), left + 20, top + 39, 0xFFFFD5E2, false);
		graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.iloveyou.companion.variant"), left + 20, top + 76, 0xFFFFD5E2, false);
		Component selected = Component.m_237110_("screen.iloveyou.companion.selected",
				Component.m_237115_("screen.iloveyou.companion.variant." + this.variant));
		ClientGuiStyle.centeredTrimmed(graphics, this.f_96547_, selected, this.f_96543_ / 2, top + 114, PANEL_WIDTH - 42,
				ClientGuiStyle.TEXT_MUTED);
		// Called after all the panel drawing above, so the widgets added in m_7856_ come after the
		// frame.
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		// These two key codes return before the superclass handler, so they submit even while the
		// name box has focus.
		if (keyCode == 257 || keyCode == 335) {
			this.submit();
			return true;
		}
		return super.m_7933_(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	/**
	 * When ModMessages.INSTANCE is null nothing is sent but the screen still closes, discarding
	 * the input. The name is sent as typed, empty or not.
	 */
	private void submit() {
		if (ModMessages.INSTANCE != null) {
			ModMessages.INSTANCE.sendToServer(new CompanionCreatePacket(this.clickedPos, this.clickedFace, this.hand,
					this.nameField.m_94155_(), this.variant));
		}
		this.m_7379_();
	}

	private int left() {
		return (this.f_96543_ - PANEL_WIDTH) / 2;
	}

	private int top() {
		// Raised to at least 12. For example, a height of 150 gives (150 - 156) / 2 = -3, which
		// becomes 12, so the panel starts 12 px from the top.
		return Math.max(12, (this.f_96544_ - PANEL_HEIGHT) / 2);
	}
}
