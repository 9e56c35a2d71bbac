/*
 * Holds the color palette and static drawing helpers that the mod's screens call to paint framed
 * panels, paper sheets, cards, dividers, meters, pixel icons and width-limited text. Every shape
 * is built from calls to m_280509_ that pass two corner points and an ARGB color, issued from the
 * outer shadow inward. icon picks a small pixel drawing for each Icon value on a grid of about 12
 * by 12 from its origin, and iconTile frames that drawing in an 18 by 18 tile. heart is reused
 * inside several icons, and trim backs both text helpers.
 */
package com.daltabex.iloveyou.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Shared palette and pixel-art drawing helpers for the mod's screens. Colors are ARGB ints. The
 * PANEL and PANEL_DARK shades use alpha 0xF0, so a little of whatever is behind them still shows
 * through.
 */
final class ClientGuiStyle {
	static final int PANEL = 0xF0221820;
	static final int PANEL_DARK = 0xF0141016;
	/**
	 * PANEL_SOFT and PANEL_PAPER have full alpha, so paper() covers what lies beneath, unlike the
	 * translucent panel() shades.
	 */
	static final int PANEL_SOFT = 0xFFF6E8D9;
	static final int PANEL_PAPER = 0xFFFFF7EA;
	static final int ACCENT = 0xFFE85D7C;
	static final int ACCENT_DARK = 0xFF7A314B;
	static final int GOLD = 0xFFF1C45B;
	static final int GREEN = 0xFF70B66A;
	static final int BLUE = 0xFF7EC8E3;
	static final int TEXT_LIGHT = 0xFFFFEEF5;
	static final int TEXT_DARK = 0xFF4B2B36;
	static final int TEXT_MUTED = 0xFFCFAFBD;

	private ClientGuiStyle() {
	}

	/**
	 * Every constant has a case in icon(), with FLOWER and DECOR sharing one drawing; that switch
	 * has no default, so a constant added without a case draws nothing.
	 */
	enum Icon {
		HEART,
		KISS,
		HANDS,
		DANCE,
		FLOWER,
		SEAT,
		CAMERA,
		RING,
		WEDDING,
		BED,
		BOOK,
		MEMORY,
		BADGE,
		TREE,
		GAVEL,
		HOME,
		GUESTS,
		DECOR,
		OUTFIT,
		BONUS,
		CHILD,
		SOLO,
		COMMAND
	}

	/**
	 * Frames the given box with a translucent shadow 3 px outside it, a 1 px ACCENT_DARK edge, the
	 * PANEL body, a 24 px header strip and a darker inset from top+30 to 8 px above the bottom
	 * with 6 px side margins. The inset needs width above 12 and height above 38 to have positive
	 * size; a 242 by 156 panel gives an inset of 230 by 118.
	 */
	static void panel(GuiGraphics graphics, int left, int top, int width, int height) {
		graphics.m_280509_(left - 3, top - 3, left + width + 3, top + height + 3, 0xAA000000);
		graphics.m_280509_(left - 1, top - 1, left + width + 1, top + height + 1, ACCENT_DARK);
		graphics.m_280509_(left, top, left + width, top + height, PANEL);
		graphics.m_280509_(left, top, left + width, top + 24, 0xFF5F2942);
		graphics.m_280509_(left + 6, top + 30, left + width - 6, top + height - 8, PANEL_DARK);
	}

	/**
	 * Same shadow and edge pattern as panel() but with a PANEL_SOFT body, an 8 px PANEL_PAPER
	 * inset on every side and no header strip.
	 */
	static void paper(GuiGraphics graphics, int left, int top, int width, int height) {
		graphics.m_280509_(left - 3, top - 3, left + width + 3, top + height + 3, 0xAA000000);
		graphics.m_280509_(left - 1, top - 1, left + width + 1, top + height + 1, 0xFF6B3A4D);
		graphics.m_280509_(left, top, left + width, top + height, PANEL_SOFT);
		graphics.m_280509_(left + 8, top + 8, left + width - 8, top + height - 8, PANEL_PAPER);
	}

	/**
	 * The fill sits 1 px inside a translucent black edge, so a width or height of 2 or less leaves
	 * no room for the fill.
	 */
	static void card(GuiGraphics graphics, int left, int top, int width, int height, int fill) {
		graphics.m_280509_(left, top, left + width, top + height, 0x66000000);
		graphics.m_280509_(left + 1, top + 1, left + width - 1, top + height - 1, fill);
	}

	/**
	 * A faint full-width line with the colored segment 18 px in from each end. The Math.max stops
	 * the segment's right end from falling left of its start: width 100 spans x+18 to x+82, and
	 * width 30 collapses to x+18..x+18 with zero width.
	 */
	static void divider(GuiGraphics graphics, int x, int y, int width, int color) {
		graphics.m_280509_(x, y, x + width, y + 1, 0x337A3B56);
		graphics.m_280509_(x + 18, y, x + Math.max(18, width - 18), y + 1, color);
	}

	/**
	 * The face runs from x+1 to x+17, and drawing the icon at x+3 leaves 2 px on each side of its
	 * 12 px grid.
	 */
	static void iconTile(GuiGraphics graphics, Icon icon, int x, int y, int color) {
		graphics.m_280509_(x, y, x + 18, y + 18, 0x557A3B56);
		graphics.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFFFFF4E5);
		icon(graphics, icon, x + 3, y + 3, color);
	}

	/**
	 * Coordinates are offsets from x and y. color tints the main part of each icon, while other
	 * parts use fixed colors or palette constants such as GOLD, GREEN, BLUE and ACCENT whatever
	 * color is passed.
	 */
	static void icon(GuiGraphics graphics, Icon icon, int x, int y, int color) {
		switch (icon) {
			// heart() is 7 by 7, so the offset of 2 places it near the middle of the 12 px grid.
			case HEART -> heart(graphics, x + 2, y + 2, color);
			// Two overlapping hearts: the second is shifted 6 right and 2 up and always uses a
			// fixed color.
			case KISS -> {
				heart(graphics, x, y + 2, color);
				heart(graphics, x + 6, y, 0xFFFF9DB5);
			}
			case HANDS -> {
				graphics.m_280509_(x + 1, y + 4, x + 6, y + 8, color);
				graphics.m_280509_(x + 6, y + 6, x + 11, y + 10, 0xFFFFD0A8);
				graphics.m_280509_(x + 4, y + 8, x + 8, y + 12, 0xFFFFD0A8);
			}
			case DANCE -> {
				graphics.m_280509_(x + 2, y + 1, x + 5, y + 4, color);
				graphics.m_280509_(x + 7, y + 1, x + 10, y + 4, 0xFFFFD0A8);
				graphics.m_280509_(x + 3, y + 4, x + 5, y + 10, color);
				graphics.m_280509_(x + 7, y + 4, x + 9, y + 10, 0xFFFFD0A8);
				graphics.m_280509_(x + 1, y + 7, x + 4, y + 9, color);
				graphics.m_280509_(x + 8, y + 7, x + 11, y + 9, 0xFFFFD0A8);
				graphics.m_280509_(x + 1, y + 11, x + 4, y + 12, color);
				graphics.m_280509_(x + 8, y + 11, x + 11, y + 12, 0xFFFFD0A8);
			}
			// Stem is always GREEN and the center always GOLD, so only the petals take color.
			case FLOWER, DECOR -> {
				graphics.m_280509_(x + 5, y + 5, x + 7, y + 12, GREEN);
				graphics.m_280509_(x + 3, y + 1, x + 5, y + 4, color);
				graphics.m_280509_(x + 7, y + 1, x + 9, y + 4, color);
				graphics.m_280509_(x + 2, y + 4, x + 10, y + 7, color);
				graphics.m_280509_(x + 5, y + 3, x + 7, y + 6, GOLD);
			}
			case SEAT -> {
				graphics.m_280509_(x + 2, y + 2, x + 9, y + 5, color);
				graphics.m_280509_(x + 2, y + 5, x + 11, y + 8, 0xFFFFD0A8);
				graphics.m_280509_(x + 3, y + 8, x + 5, y + 12, color);
				graphics.m_280509_(x + 8, y + 8, x + 10, y + 12, color);
			}
			case CAMERA -> {
				graphics.m_280509_(x + 1, y + 4, x + 11, y + 11, color);
				graphics.m_280509_(x + 3, y + 2, x + 7, y + 4, color);
				graphics.m_280509_(x + 4, y + 6, x + 8, y + 10, 0xFFFFF4E5);
				graphics.m_280509_(x + 5, y + 7, x + 7, y + 9, BLUE);
			}
			case RING -> {
				graphics.m_280509_(x + 4, y + 5, x + 9, y + 10, GOLD);
				graphics.m_280509_(x + 5, y + 6, x + 8, y + 9, 0xFFFFF4E5);
				graphics.m_280509_(x + 5, y + 1, x + 8, y + 4, BLUE);
				graphics.m_280509_(x + 6, y, x + 7, y + 1, 0xFFFFFFFF);
			}
			case WEDDING -> {
				graphics.m_280509_(x + 2, y + 10, x + 10, y + 12, GOLD);
				graphics.m_280509_(x + 3, y + 5, x + 5, y + 10, color);
				graphics.m_280509_(x + 7, y + 5, x + 9, y + 10, color);
				graphics.m_280509_(x + 2, y + 4, x + 10, y + 6, color);
				heart(graphics, x + 3, y, ACCENT);
			}
			case BED -> {
				graphics.m_280509_(x + 1, y + 5, x + 11, y + 10, BLUE);
				graphics.m_280509_(x + 2, y + 3, x + 5, y + 6, 0xFFFFF4E5);
				graphics.m_280509_(x + 1, y + 10, x + 3, y + 12, color);
				graphics.m_280509_(x + 9, y + 10, x + 11, y + 12, color);
			}
			case BOOK -> {
				graphics.m_280509_(x + 1, y + 2, x + 6, y + 11, color);
				graphics.m_280509_(x + 6, y + 2, x + 11, y + 11, 0xFFFFF4E5);
				graphics.m_280509_(x + 6, y + 2, x + 7, y + 11, 0xFFB95A78);
				heart(graphics, x + 2, y + 4, ACCENT);
			}
			case MEMORY -> {
				graphics.m_280509_(x + 1, y + 2, x + 11, y + 10, GOLD);
				graphics.m_280509_(x + 3, y + 4, x + 9, y + 8, 0xFFFFF4E5);
				heart(graphics, x + 4, y + 4, ACCENT);
			}
			case BADGE -> {
				graphics.m_280509_(x + 3, y + 1, x + 9, y + 7, GOLD);
				graphics.m_280509_(x + 4, y + 7, x + 8, y + 12, color);
				graphics.m_280509_(x + 5, y + 3, x + 7, y + 5, 0xFFFFFFFF);
			}
			case TREE -> {
				graphics.m_280509_(x + 5, y + 6, x + 7, y + 12, 0xFF8A5A35);
				graphics.m_280509_(x + 2, y + 1, x + 10, y + 7, GREEN);
				heart(graphics, x + 4, y + 2, ACCENT);
			}
			case GAVEL -> {
				graphics.m_280509_(x + 2, y + 2, x + 8, y + 5, GOLD);
				graphics.m_280509_(x + 6, y + 5, x + 8, y + 7, GOLD);
				graphics.m_280509_(x + 7, y + 7, x + 11, y + 11, color);
				graphics.m_280509_(x + 1, y + 10, x + 7, y + 12, 0xFFFFF4E5);
			}
			case HOME -> {
				graphics.m_280509_(x + 1, y + 6, x + 11, y + 12, color);
				graphics.m_280509_(x + 3, y + 3, x + 9, y + 6, GOLD);
				graphics.m_280509_(x + 5, y + 8, x + 7, y + 12, 0xFFFFF4E5);
			}
			case GUESTS -> {
				graphics.m_280509_(x + 2, y + 2, x + 5, y + 5, color);
				graphics.m_280509_(x + 7, y + 2, x + 10, y + 5, BLUE);
				graphics.m_280509_(x + 1, y + 6, x + 6, y + 11, color);
				graphics.m_280509_(x + 6, y + 6, x + 11, y + 11, BLUE);
			}
			case OUTFIT -> {
				graphics.m_280509_(x + 3, y + 2, x + 9, y + 5, color);
				graphics.m_280509_(x + 2, y + 5, x + 10, y + 12, 0xFFFFF4E5);
				graphics.m_280509_(x + 5, y + 5, x + 7, y + 12, GOLD);
			}
			case BONUS -> {
				graphics.m_280509_(x + 5, y, x + 7, y + 12, GOLD);
				graphics.m_280509_(x, y + 5, x + 12, y + 7, GOLD);
				graphics.m_280509_(x + 2, y + 2, x + 10, y + 10, color);
				graphics.m_280509_(x + 4, y + 4, x + 8, y + 8, GOLD);
			}
			case CHILD -> {
				graphics.m_280509_(x + 4, y + 1, x + 8, y + 5, 0xFFFFD0A8);
				graphics.m_280509_(x + 3, y + 5, x + 9, y + 11, color);
				graphics.m_280509_(x + 2, y + 8, x + 10, y + 10, BLUE);
			}
			case SOLO -> {
				graphics.m_280509_(x + 4, y + 1, x + 8, y + 5, 0xFFFFD0A8);
				graphics.m_280509_(x + 3, y + 5, x + 9, y + 12, color);
				heart(graphics, x + 7, y + 1, ACCENT);
			}
			case COMMAND -> {
				graphics.m_280509_(x + 1, y + 2, x + 11, y + 11, color);
				graphics.m_280509_(x + 3, y + 4, x + 4, y + 5, 0xFFFFF4E5);
				graphics.m_280509_(x + 4, y + 5, x + 5, y + 6, 0xFFFFF4E5);
				graphics.m_280509_(x + 3, y + 6, x + 4, y + 7, 0xFFFFF4E5);
				graphics.m_280509_(x + 6, y + 8, x + 10, y + 9, 0xFFFFF4E5);
			}
		}
	}

	/**
	 * Clamps max to at least 1 to avoid dividing by zero and clamps value into 0..max, then scales
	 * width by their ratio with rounding. For example, width 100, value 3 and max 8 give
	 * round(37.5) = 38 px. A negative value draws an empty bar and a value above max draws a full
	 * one.
	 */
	static void meter(GuiGraphics graphics, int x, int y, int width, int height, int value, int max, int fill) {
		int clampedMax = Math.max(1, max);
		int clampedValue = Math.max(0, Math.min(clampedMax, value));
		int filled = Math.round(width * (clampedValue / (float) clampedMax));
		graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF3F2430);
		graphics.m_280509_(x, y, x + width, y + height, 0xFF1C151A);
		graphics.m_280509_(x, y, x + filled, y + height, fill);
		// Highlight along the top row of the fill, 2 px shorter than it; the Math.max keeps its
		// length from going below zero when filled is under 2.
		graphics.m_280509_(x, y, x + Math.max(0, filled - 2), y + 1, 0x55FFFFFF);
	}

	/**
	 * centerX is the text's midpoint, not its left edge.
	 */
	static void centeredTrimmed(GuiGraphics graphics, Font font, Component text, int centerX, int y, int maxWidth, int color) {
		graphics.m_280653_(font, trim(font, text, maxWidth), centerX, y, color);
	}

	static void trimmed(GuiGraphics graphics, Font font, Component text, int x, int y, int maxWidth, int color) {
		graphics.m_280614_(font, trim(font, text, maxWidth), x, y, color, false);
	}

	/**
	 * Returns text unchanged when the width of its plain string fits maxWidth. Otherwise it passes
	 * the string and maxWidth less the width of "..." to m_92834_ and appends "..." to the result.
	 * The new component is built only from a String, so styling on the original is not carried
	 * over. When maxWidth is under the dots' width the reduced width clamps to 0.
	 */
	static Component trim(Font font, Component text, int maxWidth) {
		String value = text.getString();
		if (font.m_92895_(value) <= maxWidth) {
			return text;
		}
		return Component.m_237113_(font.m_92834_(value, Math.max(0, maxWidth - font.m_92895_("..."))) + "...");
	}

	/**
	 * A 7 by 7 heart with its top-left corner at x, y: two 2 px lobes, a full 7 px band, then rows
	 * narrowing by one pixel on each side to a single-pixel tip at y+6.
	 */
	static void heart(GuiGraphics graphics, int x, int y, int color) {
		graphics.m_280509_(x + 1, y, x + 3, y + 2, color);
		graphics.m_280509_(x + 4, y, x + 6, y + 2, color);
		graphics.m_280509_(x, y + 2, x + 7, y + 4, color);
		graphics.m_280509_(x + 1, y + 4, x + 6, y + 5, color);
		graphics.m_280509_(x + 2, y + 5, x + 5, y + 6, color);
		graphics.m_280509_(x + 3, y + 6, x + 4, y + 7, color);
	}
}
