/*
 * Draws a framed album panel whose content comes from a sync packet, with one tab button per album
 * page. Five tabs render the packet's text lines, which are wrapped to the page width on each call
 * and scrolled in whole rows; the photos tab hands drawing and selection to an AlbumPhotoGallery
 * instead. The fields tab and scroll are shared by drawing, the wheel handler and the button
 * callbacks. A tab click resets scroll and rebuilds every button, because the set of controls
 * depends on the tab. All positions are recomputed from the screen size through left, top,
 * panelWidth and panelHeight, so buttons and drawing stay aligned.
 */
package com.daltabex.iloveyou.client;

import com.daltabex.iloveyou.network.FamilyAlbumSyncPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FamilyAlbumScreen extends Screen {
    private static final int PANEL_WIDTH = 380;
    private static final int PANEL_HEIGHT = 250;
    private static final int LINE_HEIGHT = 12;
    private static final int MIN_MARGIN = 12;
    private static final int TAB_HEIGHT = 18;

    private final FamilyAlbumSyncPacket packet;
    /**
     * The gallery is refreshed during setup and each time the photos tab is entered, and closed
     * before the superclass call in m_7861_.
     */
    private final AlbumPhotoGallery photoGallery = new AlbumPhotoGallery();
    private Tab tab = Tab.COVER;
    /**
     * Index of the first visible row in displayLines(); scroll() keeps it between 0 and the row
     * count minus visibleLines().
     */
    private int scroll;

    public FamilyAlbumScreen(FamilyAlbumSyncPacket packet) {
        super(Component.m_237115_("screen.iloveyou.album.title"));
        this.packet = packet;
    }

    @Override
    protected void m_7856_() {
        photoGallery.refresh();
        rebuildButtons();
    }

    @Override
    public void m_7861_() {
        photoGallery.close();
        super.m_7861_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int left = left();
        int top = top();
        int width = panelWidth();
        int height = panelHeight();

        // Paper background, a 6 px spine strip on the left, and a header band with book and heart
        // icons; the title is centred on the full screen width rather than on the panel.
        ClientGuiStyle.paper(graphics, left, top, width, height);
        graphics.m_280509_(left + 13, top + 10, left + 19, top + height - 10, 0xFF7A3B56);
        graphics.m_280509_(left + 28, top + 12, left + width - 18, top + 34, 0xFFEAB9CA);
        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.BOOK, left + 38, top + 17, ClientGuiStyle.ACCENT_DARK);
        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.HEART, left + width - 36, top + 17, ClientGuiStyle.ACCENT);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 19, 0xFF4B2335);

        // Page area is inset 28 px on each side and runs from top+88 to 42 px above the panel
        // bottom; a 380x250 panel gives a page 324 wide and 120 tall.
        int pageLeft = left + 28;
        int pageTop = top + 88;
        int pageWidth = width - 56;
        int pageBottom = top + height - 42;
        graphics.m_280509_(pageLeft - 5, pageTop - 5, pageLeft + pageWidth + 5, pageBottom + 4, 0x225A3745);
        graphics.m_280509_(pageLeft, pageTop, pageLeft + pageWidth, pageBottom, 0xFFFFFBF0);
        ClientGuiStyle.iconTile(graphics, tab.icon, pageLeft + 2, top + 65, tab.color);
        ClientGuiStyle.trimmed(graphics, this.f_96547_, Component.m_237115_(tab.titleKey),
                pageLeft + 26, top + 70, pageWidth - 108, 0xFF7A3B56);
        // Page counter such as "3/6", built from the tab's ordinal and the number of tabs.
        graphics.m_280614_(this.f_96547_, Component.m_237113_((tab.ordinal() + 1) + "/" + Tab.values().length),
                pageLeft + pageWidth - 78, top + 70, 0xFF7A3B56, false);
        ClientGuiStyle.divider(graphics, pageLeft + 6, top + 82, pageWidth - 12, 0x667A3B56);
        renderPageIllustration(graphics, pageLeft + pageWidth - 40, top + 65);
        if (tab == Tab.PHOTOS) {
            photoGallery.render(graphics, this.f_96547_, pageLeft, pageTop, pageWidth, pageBottom);
        } else {
            List<AlbumLine> lines = displayLines();
            int y = pageTop + 8;
            if (lines.isEmpty()) {
                renderEmptyState(graphics, pageLeft, pageTop, pageWidth, pageBottom,
                        Component.m_237115_("screen.iloveyou.album.empty"));
            } else if (lines.size() == 1 && !lines.get(0).heading) {
                renderEmptyState(graphics, pageLeft, pageTop, pageWidth, pageBottom,
                        Component.m_237113_(lines.get(0).text));
            } else {
                // Draws at most visibleLines() rows starting at scroll; with 20 rows, 9 visible
                // and scroll at its maximum of 11, rows 11 to 19 are drawn.
                int end = Math.min(lines.size(), scroll + visibleLines());
                for (int index = scroll; index < end; index++) {
                    AlbumLine line = lines.get(index);
                    int color = line.heading ? 0xFF7A3B56 : 0xFF4D3B42;
                    // Headings sit at +8 with a divider under them; body rows are indented a
                    // further 6 px.
                    graphics.m_280614_(this.f_96547_, Component.m_237113_(line.text), pageLeft + (line.heading ? 8 : 14), y, color, false);
                    if (line.heading) {
                        ClientGuiStyle.divider(graphics, pageLeft + 8, y + 10, pageWidth - 30, 0x44B95A78);
                    }
                    y += LINE_HEIGHT;
                }
            }
            // The bar is drawn in the empty cases too; when all rows fit, the thumb fills the
            // track.
            renderScrollBar(graphics, pageLeft + pageWidth - 6, pageTop + 4, pageBottom - 5, lines.size());
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Tab icons and scroll arrows are drawn after the superclass call so they appear over
        // whatever it drew.
        renderTabIcons(graphics, left, top, width);
        if (tab != Tab.PHOTOS) {
            renderScrollIcons(graphics, left, top, width);
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (tab == Tab.PHOTOS) {
            // On the photos tab the wheel moves the gallery selection, with a positive delta
            // selecting the previous photo.
            photoGallery.select(delta > 0.0D ? -1 : 1);
            return true;
        }
        if (delta > 0.0D) {
            scroll(-1);
            return true;
        }
        if (delta < 0.0D) {
            scroll(1);
            return true;
        }
        // A delta of exactly zero is left to the superclass.
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Lays out one button per tab in a row at top+40, 3 px apart, then the tab-specific controls,
     * then a close button; tab clicks call this method again.
     */
    private void rebuildButtons() {
        this.m_169413_();
        int left = left();
        int top = top();
        int width = panelWidth();
        int x = tabLeft(left);
        int tabWidth = tabWidth(width);
        for (Tab value : Tab.values()) {
            Button button = Button.m_253074_(Component.m_237119_(), ignored -> {
                        // Scroll resets because the previous offset may exceed the new tab's row
                        // count, and the rebuild swaps in the controls that belong to the new tab.
                        tab = value;
                        scroll = 0;
                        if (tab == Tab.PHOTOS) {
                            photoGallery.refresh();
                        }
                        rebuildButtons();
                    })
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_(value.labelKey)))
                    .m_252987_(x, top + 40, tabWidth, TAB_HEIGHT)
                    .m_253136_();
            // The flag is false only for the button of the tab already selected.
            button.f_93623_ = value != tab;
            this.m_142416_(button);
            x += tabWidth + 3;
        }
        if (tab == Tab.PHOTOS) {
            // Photo navigation buttons sit 62 px above the panel bottom at both ends.
            this.m_142416_(Button.m_253074_(Component.m_237113_("<"), ignored -> photoGallery.select(-1))
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.iloveyou.album.photos.previous")))
                    .m_252987_(left + 40, top + panelHeight() - 62, 20, 18)
                    .m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_(">"), ignored -> photoGallery.select(1))
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.iloveyou.album.photos.next")))
                    .m_252987_(left + width - 62, top + panelHeight() - 62, 20, 18)
                    .m_253136_());
        } else {
            // The up and down buttons at top+96 and top+118 match the arrow pixels that
            // renderScrollIcons draws at top+99 to 102 and top+123 to 126.
            this.m_142416_(Button.m_253074_(Component.m_237119_(), ignored -> scroll(-1))
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_("Subir")))
                    .m_252987_(left + width - 28, top + 96, 18, 18)
                    .m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237119_(), ignored -> scroll(1))
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_("Bajar")))
                    .m_252987_(left + width - 28, top + 118, 18, 18)
                    .m_253136_());
        }
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.iloveyou.album.close"), ignored -> m_7379_())
                .m_252987_(left + width - 88, top + panelHeight() - 30, 68, 20)
                .m_253136_());
    }

    private void scroll(int amount) {
        // With 20 rows and 9 visible, max is 11, so scroll 10 plus 5 gives 11; with fewer rows
        // than fit, max is 0 and scroll stays 0.
        int max = Math.max(0, displayLines().size() - visibleLines());
        scroll = Math.max(0, Math.min(max, scroll + amount));
    }

    private List<String> currentLines() {
        return switch (tab) {
            case COVER -> packet.coverLines();
            case MEMORIES -> packet.memoryLines();
            case BADGES -> packet.badgeLines();
            case TREE -> packet.familyTreeLines();
            case COURT -> packet.courtLines();
            // Photos come from the gallery, so this tab contributes no text rows.
            case PHOTOS -> List.of();
        };
    }

    private List<AlbumLine> displayLines() {
        List<AlbumLine> result = new ArrayList<>();
        // Wrap width is the panel width minus 84, which is 296 px for a 380 px panel.
        int maxWidth = panelWidth() - 84;
        for (String raw : currentLines()) {
            // Lines prefixed with "# " are section headings; only the first wrapped part keeps the heading style.
            boolean heading = raw.startsWith("# ");
            String text = cleanLine(raw);
            if (text.isBlank()) {
                // A blank source line is kept as an empty spacer row.
                result.add(new AlbumLine("", heading));
                continue;
            }
            while (!text.isEmpty()) {
                String part = wrapAtWord(text, maxWidth);
                // Stops when nothing more fits, so a non-empty remainder cannot loop forever; that
                // remainder is then dropped.
                if (part.isBlank()) {
                    break;
                }
                result.add(new AlbumLine(part, heading));
                text = text.substring(part.length()).trim();
                // Continuation rows of a wrapped heading are styled as body text.
                heading = false;
            }
        }
        return result;
    }

    /**
     * Thumb height is the visible share of the track, at least 18 px, and its position is
     * proportional to scroll; with a 111 px track, 20 rows and 9 visible, the thumb is 49 px and
     * at scroll 11 it sits at the bottom of the track.
     */
    private void renderScrollBar(GuiGraphics graphics, int x, int top, int bottom, int lineCount) {
        graphics.m_280509_(x, top, x + 4, bottom, 0xFFE8D4BC);
        int max = Math.max(0, lineCount - visibleLines());
        int height = bottom - top;
        int thumbHeight = max == 0 ? height : Math.max(18, height * visibleLines() / Math.max(visibleLines(), lineCount));
        int thumbY = max == 0 ? top : top + (height - thumbHeight) * scroll / max;
        graphics.m_280509_(x, thumbY, x + 4, thumbY + thumbHeight, 0xFFB95A78);
    }

    /**
     * Backs the tab's icon tile with a tinted box and adds a second small icon chosen per tab.
     */
    private void renderPageIllustration(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 2, y - 2, x + 36, y + 22, 0x18A66C44);
        ClientGuiStyle.iconTile(graphics, tab.icon, x, y, tab.color);
        switch (tab) {
            case COVER -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.HOME, x + 21, y + 4, ClientGuiStyle.GOLD);
            case MEMORIES -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.CAMERA, x + 21, y + 4, ClientGuiStyle.BLUE);
            case BADGES -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.BONUS, x + 21, y + 4, ClientGuiStyle.GOLD);
            case TREE -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.GUESTS, x + 21, y + 4, ClientGuiStyle.BLUE);
            case COURT -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.GAVEL, x + 21, y + 4, ClientGuiStyle.GOLD);
            case PHOTOS -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.CAMERA, x + 21, y + 4, ClientGuiStyle.BLUE);
        }
    }

    /**
     * The card is up to 220 px wide and at least 40 px narrower than the page, centred
     * horizontally, with its top placed one third of the way down the free height but at least 14
     * px below the page top; on a 120 px page that gives pageTop+20.
     */
    private void renderEmptyState(GuiGraphics graphics, int pageLeft, int pageTop, int pageWidth, int pageBottom, Component message) {
        int cardWidth = Math.min(220, pageWidth - 40);
        int cardHeight = 58;
        int cardLeft = pageLeft + (pageWidth - cardWidth) / 2;
        int cardTop = pageTop + Math.max(14, (pageBottom - pageTop - cardHeight) / 3);

        ClientGuiStyle.card(graphics, cardLeft, cardTop, cardWidth, cardHeight, 0x33F0D4E0);
        ClientGuiStyle.iconTile(graphics, ClientGuiStyle.Icon.BOOK, cardLeft + 10, cardTop + 19, tab.color);
        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.HEART, cardLeft + 34, cardTop + 18, ClientGuiStyle.ACCENT);
        // Both text lines are centred 12 px right of the card centre to keep clear of the icons on
        // the left.
        ClientGuiStyle.centeredTrimmed(graphics, this.f_96547_, message, cardLeft + cardWidth / 2 + 12, cardTop + 20,
                cardWidth - 58, 0xFF4D3B42);
        ClientGuiStyle.centeredTrimmed(graphics, this.f_96547_, Component.m_237115_("screen.iloveyou.album.empty_hint"),
                cardLeft + cardWidth / 2 + 12, cardTop + 34, cardWidth - 58, 0xFF8D6474);
    }

    /**
     * Uses the same tabLeft and tabWidth as rebuildButtons so each 12 px icon is centred on its
     * button; the selected tab's icon is greyed.
     */
    private void renderTabIcons(GuiGraphics graphics, int left, int top, int panelWidth) {
        int x = tabLeft(left);
        int tabWidth = tabWidth(panelWidth);
        for (Tab value : Tab.values()) {
            ClientGuiStyle.icon(graphics, value.icon, x + (tabWidth - 12) / 2, top + 43,
                    value == tab ? 0xFF9F8992 : value.color);
            x += tabWidth + 3;
        }
    }

    /**
     * Each arrow is three stacked rows 6, 4 and 2 px wide, narrowing upward for the up arrow and
     * downward for the down arrow.
     */
    private void renderScrollIcons(GuiGraphics graphics, int left, int top, int panelWidth) {
        int x = left + panelWidth - 22;
        // Up arrow
        graphics.m_280509_(x + 4, top + 101, x + 10, top + 102, ClientGuiStyle.TEXT_DARK);
        graphics.m_280509_(x + 5, top + 100, x + 9, top + 101, ClientGuiStyle.TEXT_DARK);
        graphics.m_280509_(x + 6, top + 99, x + 8, top + 100, ClientGuiStyle.TEXT_DARK);
        // Down arrow
        graphics.m_280509_(x + 4, top + 123, x + 10, top + 124, ClientGuiStyle.TEXT_DARK);
        graphics.m_280509_(x + 5, top + 124, x + 9, top + 125, ClientGuiStyle.TEXT_DARK);
        graphics.m_280509_(x + 6, top + 125, x + 8, top + 126, ClientGuiStyle.TEXT_DARK);
    }

    /**
     * Takes the prefix the font returns for maxWidth; if that cut falls inside a word it backs up
     * to the last space, so "hello world" cut at "hello wo" becomes "hello" and the caller trims
     * the rest to "world"; with no earlier space the mid-word cut stays.
     */
    private String wrapAtWord(String text, int maxWidth) {
        String candidate = this.f_96547_.m_92834_(text, maxWidth).stripTrailing();
        if (candidate.length() < text.length() && !Character.isWhitespace(text.charAt(candidate.length()))) {
            int split = candidate.lastIndexOf(' ');
            if (split > 0) {
                candidate = candidate.substring(0, split);
            }
        }
        return candidate;
    }

    private int visibleLines() {
        // At least 7 rows; a 250 px panel gives (250-138)/12 = 9.
        return Math.max(7, (panelHeight() - 138) / LINE_HEIGHT);
    }

    private int tabLeft(int left) {
        return left + 26;
    }

    private int tabWidth(int panelWidth) {
        // Splits the panel width minus 52 px of margins and the 3 px gaps among the tabs, with a
        // minimum of 40; at 380 px each of the six tabs is (380-52-15)/6 = 52 px.
        return Math.max(40, (panelWidth - 52 - (Tab.values().length - 1) * 3) / Tab.values().length);
    }

    private String cleanLine(String line) {
        return line.startsWith("# ") ? line.substring(2) : line;
    }

    private int left() {
        return (this.f_96543_ - panelWidth()) / 2;
    }

    private int top() {
        // The panel top never goes above MIN_MARGIN, even on short screens.
        return Math.max(MIN_MARGIN, (this.f_96544_ - panelHeight()) / 2);
    }

    private int panelWidth() {
        // The panel shrinks to fit the screen, leaving MIN_MARGIN on each side.
        return Math.min(PANEL_WIDTH, this.f_96543_ - MIN_MARGIN * 2);
    }

    private int panelHeight() {
        return Math.min(PANEL_HEIGHT, this.f_96544_ - MIN_MARGIN * 2);
    }

    /**
     * Declaration order sets button order and the page number; each tab carries a tooltip key, a
     * page title key, an icon and a tint.
     */
    private enum Tab {
        COVER("screen.iloveyou.album.tab.cover", "screen.iloveyou.album.page.cover", ClientGuiStyle.Icon.BOOK, ClientGuiStyle.ACCENT_DARK),
        MEMORIES("screen.iloveyou.album.tab.memories", "screen.iloveyou.album.page.memories", ClientGuiStyle.Icon.MEMORY, ClientGuiStyle.ACCENT),
        BADGES("screen.iloveyou.album.tab.badges", "screen.iloveyou.album.page.badges", ClientGuiStyle.Icon.BADGE, ClientGuiStyle.GOLD),
        TREE("screen.iloveyou.album.tab.tree", "screen.iloveyou.album.page.tree", ClientGuiStyle.Icon.TREE, ClientGuiStyle.GREEN),
        COURT("screen.iloveyou.album.tab.court", "screen.iloveyou.album.page.court", ClientGuiStyle.Icon.GAVEL, ClientGuiStyle.GOLD),
        PHOTOS("screen.iloveyou.album.tab.photos", "screen.iloveyou.album.page.photos", ClientGuiStyle.Icon.CAMERA, ClientGuiStyle.BLUE);

        private final String labelKey;
        private final String titleKey;
        private final ClientGuiStyle.Icon icon;
        private final int color;

        Tab(String labelKey, String titleKey, ClientGuiStyle.Icon icon, int color) {
            this.labelKey = labelKey;
            this.titleKey = titleKey;
            this.icon = icon;
            this.color = color;
        }
    }

    /**
     * One rendered row after wrapping; heading picks colour, indent and divider.
     */
    private record AlbumLine(String text, boolean heading) {
    }
}
