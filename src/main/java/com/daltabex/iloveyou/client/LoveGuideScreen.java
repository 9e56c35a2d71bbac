/*
 * Draws an in-game guide book with one tabbed page per Section and scrolls its wrapped text one
 * line at a time. A setup hook builds the buttons once, and clicking a tab rebuilds them. Each
 * render pass rewraps the current section's lines to the panel width and draws the window of lines
 * that starts at the shared `scroll` index. The tab buttons, the scroll buttons and the mouse
 * wheel all change `section` or `scroll`. Layout helpers recompute every position from the screen
 * size on each call, so the panel fits smaller windows without any stored geometry.
 */
package com.daltabex.iloveyou.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The guide screen; its only state is the open section and the index of the first line shown.
 */
public class LoveGuideScreen extends Screen {
    private static final int PANEL_WIDTH = 400;
    private static final int PANEL_HEIGHT = 270;
    private static final int LINE_HEIGHT = 12;
    private static final int MIN_MARGIN = 12;
    private static final int TAB_HEIGHT = 18;

    /**
     * Holds the index of the first wrapped line drawn; scroll() keeps it between 0 and lines minus
     * visibleLines().
     */
    private Section section = Section.START;
    private int scroll;

    public LoveGuideScreen() {
        super(Component.m_237115_("screen.iloveyou.guide.title"));
    }

    /**
     * Setup hook; building the buttons here places them with the current screen size.
     */
    @Override
    protected void m_7856_() {
        rebuildButtons();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int left = left();
        int top = top();
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        ClientGuiStyle.paper(graphics, left, top, panelWidth, panelHeight);
        graphics.m_280509_(left + 13, top + 10, left + 19, top + panelHeight - 10, 0xFF8D405F);
        graphics.m_280509_(left + 28, top + 12, left + panelWidth - 18, top + 34, 0xFFEAB9CA);

        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.BOOK, left + 38, top + 17, ClientGuiStyle.ACCENT_DARK);
        ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.HEART, left + panelWidth - 36, top + 17, ClientGuiStyle.ACCENT);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 20, 0xFF4B2335);

        int pageLeft = left + 28;
        int pageTop = top + 88;
        int pageWidth = panelWidth - 56;
        int pageBottom = top + panelHeight - 42;
        graphics.m_280509_(pageLeft - 5, pageTop - 5, pageLeft + pageWidth + 5, pageBottom + 4, 0x225A3745);
        graphics.m_280509_(pageLeft, pageTop, pageLeft + pageWidth, pageBottom, 0xFFFFFBF0);
        ClientGuiStyle.iconTile(graphics, this.section.icon, pageLeft + 2, top + 65, this.section.color);
        ClientGuiStyle.trimmed(graphics, this.f_96547_, Component.m_237115_(this.section.titleKey), pageLeft + 26, top + 70,
                pageWidth - 108, 0xFF7A3B56);
        // Shows the section's position counted from one; WEDDING, the third constant, reads "3/7".
        graphics.m_280614_(this.f_96547_, Component.m_237113_((this.section.ordinal() + 1) + "/" + Section.values().length),
                pageLeft + pageWidth - 78, top + 70, 0xFF7A3B56, false);
        ClientGuiStyle.divider(graphics, pageLeft + 6, top + 82, pageWidth - 12, 0x667A3B56);
        renderSectionIllustration(graphics, pageLeft + pageWidth - 40, top + 65);

        // The text is rewrapped on every frame, so a changed panel width takes effect on the next
        // draw.
        List<GuideLine> lines = displayLines();
        int y = pageTop + 8;
        // Stops at whichever comes first, the end of the list or the last line that fits, so a
        // short page draws fewer than visibleLines() rows.
        int end = Math.min(lines.size(), this.scroll + visibleLines());
        for (int index = this.scroll; index < end; index++) {
            GuideLine line = lines.get(index);
            // Headings are drawn at a smaller indent in a different color and get an underline ten
            // pixels below their baseline.
            int color = line.heading ? 0xFF8D405F : 0xFF4D3B42;
            graphics.m_280614_(this.f_96547_, Component.m_237113_(line.text), pageLeft + (line.heading ? 8 : 14), y, color, false);
            if (line.heading) {
                ClientGuiStyle.divider(graphics, pageLeft + 8, y + 10, pageWidth - 30, 0x44B95A78);
            }
            y += LINE_HEIGHT;
        }

        renderScrollBar(graphics, pageLeft + pageWidth - 6, pageTop + 4, pageBottom - 5, lines.size());
        // super draws the buttons, so any icon drawn before this call would be covered. The tab
        // and arrow buttons have empty labels, so their icons are drawn after it.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        renderTabIcons(graphics, left, top, panelWidth);
        renderScrollIcons(graphics, left, top, panelWidth);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (delta > 0) {
            scroll(-1);
            return true;
        }
        if (delta < 0) {
            scroll(1);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Removes all widgets first so that a rebuild after a tab click does not stack copies. Every
     * tab gets an equal slot 3 pixels apart, starting at tabLeft().
     */
    private void rebuildButtons() {
        m_169413_();
        int left = left();
        int top = top();
        int panelWidth = panelWidth();
        int x = tabLeft(left);
        int tabWidth = tabWidth(panelWidth);
        for (Section value : Section.values()) {
            // The lambda captures its own `value`, resets scroll to 0 because the new page may be
            // shorter, and rebuilds so the disabled tab moves to the new section.
            Button button = Button.m_253074_(Component.m_237119_(), clicked -> {
                this.section = value;
                this.scroll = 0;
                rebuildButtons();
            }).m_257505_(Tooltip.m_257550_(Component.m_237115_(value.labelKey))).m_252987_(x, top + 40, tabWidth, TAB_HEIGHT).m_253136_();
            // The open section's tab is made inactive, so it cannot be clicked again.
            button.f_93623_ = value != this.section;
            m_142416_(button);
            x += tabWidth + 3;
        }
        // The two arrow buttons sit at top+96 and top+118; renderScrollIcons draws their triangles
        // at matching offsets, so all of these numbers must change together.
        m_142416_(Button.m_253074_(Component.m_237119_(), button -> scroll(-1)).m_257505_(Tooltip.m_257550_(Component.m_237113_("Subir"))).m_252987_(left + panelWidth - 28, top + 96, 18, 18).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237119_(), button -> scroll(1)).m_257505_(Tooltip.m_257550_(Component.m_237113_("Bajar"))).m_252987_(left + panelWidth - 28, top + 118, 18, 18).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.iloveyou.guide.close"), button -> m_7379_())
                .m_252987_(left + panelWidth - 88, top + panelHeight() - 30, 68, 20).m_253136_());
    }

    /**
     * Clamps to the range from 0 to lines minus visible. With 20 lines and 11 visible, the range
     * is 0 to 9, and a page that fits entirely stays at 0.
     */
    private void scroll(int amount) {
        int max = Math.max(0, displayLines().size() - visibleLines());
        this.scroll = Math.max(0, Math.min(max, this.scroll + amount));
    }

    /**
     * Turns the section's raw strings into display rows. A "# " prefix marks a heading and is
     * stripped. A blank entry becomes one empty spacer row. Long text is split by wrapAtWord, and
     * only the first fragment of a heading keeps the heading style.
     */
    private List<GuideLine> displayLines() {
        List<GuideLine> result = new ArrayList<>();
        // At full width this leaves 316 pixels for text, which is narrower than the page, to make
        // room for the indent and the scroll bar.
        int maxWidth = panelWidth() - 84;
        for (String raw : this.section.lines) {
            boolean heading = raw.startsWith("# ");
            String text = heading ? raw.substring(2) : raw;
            if (text.isBlank()) {
                result.add(new GuideLine("", false));
                continue;
            }
            while (!text.isEmpty()) {
                String part = wrapAtWord(text, maxWidth);
                // A blank fragment means no text fits in the width. Without this exit, text would
                // never shrink and the loop would not end.
                if (part.isBlank()) {
                    break;
                }
                result.add(new GuideLine(part, heading));
                // Cuts off exactly the characters just emitted and trims, so the space at the
                // break does not start the next row.
                text = text.substring(part.length()).trim();
                heading = false;
            }
        }
        return result;
    }

    /**
     * The thumb length follows the share of lines visible, with a floor of 18 pixels. Example: a
     * track 131 pixels tall, 20 lines and 11 visible give 131*11/20 = 72. At scroll 9 of max 9,
     * the thumb sits flush with the bottom. When nothing scrolls, it fills the track.
     */
    private void renderScrollBar(GuiGraphics graphics, int x, int top, int bottom, int lineCount) {
        graphics.m_280509_(x, top, x + 4, bottom, 0xFFE8D4BC);
        int max = Math.max(0, lineCount - visibleLines());
        int height = bottom - top;
        int thumbHeight = max == 0 ? height : Math.max(18, height * visibleLines() / Math.max(visibleLines(), lineCount));
        int thumbY = max == 0 ? top : top + (height - thumbHeight) * this.scroll / max;
        graphics.m_280509_(x, thumbY, x + 4, thumbY + thumbHeight, 0xFFB95A78);
    }

    /**
     * Draws a second copy of the section's tile beside the title and overlays a second icon chosen
     * per section at x+21.
     */
    private void renderSectionIllustration(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 2, y - 2, x + 36, y + 22, 0x18A66C44);
        ClientGuiStyle.iconTile(graphics, this.section.icon, x, y, this.section.color);
        switch (this.section) {
            case START -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.HEART, x + 21, y + 4, ClientGuiStyle.ACCENT);
            case LOVE -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.KISS, x + 21, y + 4, ClientGuiStyle.ACCENT);
            case WEDDING -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.RING, x + 21, y + 4, ClientGuiStyle.GOLD);
            case FAMILY -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.CHILD, x + 21, y + 4, ClientGuiStyle.BLUE);
            case SOLO -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.BED, x + 21, y + 4, ClientGuiStyle.BLUE);
            case SERVER -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.GAVEL, x + 21, y + 4, ClientGuiStyle.GOLD);
            case COMMANDS -> ClientGuiStyle.icon(graphics, ClientGuiStyle.Icon.COMMAND, x + 21, y + 4, ClientGuiStyle.ACCENT_DARK);
        }
    }

    /**
     * Repeats the tab geometry from rebuildButtons so each icon lands centered on its button. The
     * open tab uses a fixed color instead of its section color, to match its disabled button.
     */
    private void renderTabIcons(GuiGraphics graphics, int left, int top, int panelWidth) {
        int x = tabLeft(left);
        int tabWidth = tabWidth(panelWidth);
        for (Section value : Section.values()) {
            ClientGuiStyle.icon(graphics, value.icon, x + (tabWidth - 12) / 2, top + 43, value == this.section ? 0xFF9F8992 : value.color);
            x += tabWidth + 3;
        }
    }

    /**
     * Each arrow is three stacked bars 6, 4 and 2 pixels wide. They are stacked widest at the
     * bottom for the up button and widest at the top for the down button, inside the 18-pixel
     * buttons at top+96 and top+118.
     */
    private void renderScrollIcons(GuiGraphics graphics, int left, int top, int panelWidth) {
        int x = left + panelWidth - 22;
        graphics.m_280509_(x + 4, top + 101, x + 10, top + 102, ClientGuiStyle.TEXT_DARK);
        graphics.m_280509_(x + 5, top + 100, x + 9, top + 101, ClientGuiStyle.TEXT_DARK);
        graphics.m_280509_(x + 6, top + 99, x + 8, top + 100, ClientGuiStyle.TEXT_DARK);
        graphics.m_280509_(x + 4, top + 123, x + 10, top + 124, ClientGuiStyle.TEXT_DARK);
        graphics.m_280509_(x + 5, top + 124, x + 9, top + 125, ClientGuiStyle.TEXT_DARK);
        graphics.m_280509_(x + 6, top + 125, x + 8, top + 126, ClientGuiStyle.TEXT_DARK);
    }

    // Cuts the text to the width and, if a word was split, backs up to the last space.
    private String wrapAtWord(String text, int maxWidth) {
        // The cut is stripped of trailing spaces, so if the text broke at a space, the character
        // at the cut is that space and nothing is backed up. Example: for "hola mundo" cut to
        // "hola mu", the next character is 'n', so the result is cut back to "hola".
        String candidate = this.f_96547_.m_92834_(text, maxWidth).stripTrailing();
        if (candidate.length() < text.length() && !Character.isWhitespace(text.charAt(candidate.length()))) {
            int split = candidate.lastIndexOf(' ');
            // A space at index 0, or no space at all, keeps the hard cut; otherwise the result
            // would be empty and displayLines would stop early.
            if (split > 0) {
                candidate = candidate.substring(0, split);
            }
        }
        return candidate;
    }

    /**
     * At the full panel height of 270, (270-138)/12 gives 11 rows; on a shorter panel, the floor
     * keeps at least 7.
     */
    private int visibleLines() {
        return Math.max(7, (panelHeight() - 138) / LINE_HEIGHT);
    }

    private int tabLeft(int left) {
        return left + 26;
    }

    private int tabWidth(int panelWidth) {
        // Shares the panel width minus 52 pixels of padding and the six 3-pixel gaps among the
        // seven sections: (400-52-18)/7 = 47. There is a floor of 34 pixels.
        return Math.max(34, (panelWidth - 52 - (Section.values().length - 1) * 3) / Section.values().length);
    }

    private int left() {
        // Centers the panel horizontally; panelWidth() already leaves MIN_MARGIN on each side.
        return (this.f_96543_ - panelWidth()) / 2;
    }

    private int top() {
        // Centers the panel vertically, but never places it closer than MIN_MARGIN to the top.
        return Math.max(MIN_MARGIN, (this.f_96544_ - panelHeight()) / 2);
    }

    private int panelWidth() {
        // Uses the fixed width unless the screen is too narrow. A 300-wide screen gives 276, which
        // makes left() 12.
        return Math.min(PANEL_WIDTH, this.f_96543_ - MIN_MARGIN * 2);
    }

    private int panelHeight() {
        return Math.min(PANEL_HEIGHT, this.f_96544_ - MIN_MARGIN * 2);
    }

    /**
     * The seven pages in tab order; ordinal() drives the page counter. labelKey is the tab
     * tooltip, titleKey is the page heading, and lines holds raw text in which "# " marks a
     * heading and "" adds a spacer row.
     */
    private enum Section {
        START("screen.iloveyou.guide.tab.start", "screen.iloveyou.guide.page.start", ClientGuiStyle.Icon.BOOK, ClientGuiStyle.ACCENT_DARK, List.of(
                "# Bienvenido a I Love You",
                "Este libro es la guia completa del mod dentro del juego.",
                "El objetivo es roleplay de pareja, matrimonio, familia, hijos, recuerdos, ceremonias y modo solo-player.",
                "",
                "# Flujo recomendado",
                "1. Sube amor con gestos como abrazar, besar, bailar o dar flor.",
                "2. Usa anillo de compromiso para formalizar la relacion.",
                "3. Prepara altar, decoracion e invitaciones para la boda.",
                "4. Casate, registra hogar familiar y abre el album.",
                "5. Usa la cuna para formar familia cuando haya amor suficiente."
        )),
        LOVE("screen.iloveyou.guide.tab.love", "screen.iloveyou.guide.page.love", ClientGuiStyle.Icon.HEART, ClientGuiStyle.ACCENT, List.of(
                "# Amor y estado",
                "Cada pareja tiene una barra de amor, estado y recuerdos.",
                "Los estados principales son sin relacion oficial, comprometidos y casados.",
                "Algunas acciones intimas pueden requerir relacion oficial segun la config del servidor.",
                "",
                "# Acciones",
                "Clic derecho sobre una persona o compania NPC abre el menu de amor.",
                "Acciones disponibles: abrazar, besar, tomar de la mano, bailar, dar flor, foto familiar y dormir juntos.",
                "Las acciones tienen cooldown para evitar abuso."
        )),
        WEDDING("screen.iloveyou.guide.tab.wedding", "screen.iloveyou.guide.page.wedding", ClientGuiStyle.Icon.WEDDING, ClientGuiStyle.GOLD, List.of(
                "# Matrimonio",
                "Primero se propone matrimonio con anillo de compromiso.",
                "Despues se puede casar con anillos de boda o mediante ceremonia de altar.",
                "",
                "# Ceremonia de altar",
                "Coloca un altar de boda y acerca a la pareja.",
                "La pantalla de ceremonia muestra confirmaciones, invitados, bendiciones, decoracion, atuendos y bonus.",
                "Decoracion recomendada: arco floral y alfombra de boda.",
                "Los invitados pueden bendecir con flores o aplausos.",
                "El traje, vestido o atuendo elegante pueden activar bonus visual y titulo."
        )),
        FAMILY("screen.iloveyou.guide.tab.family", "screen.iloveyou.guide.page.family", ClientGuiStyle.Icon.CHILD, ClientGuiStyle.BLUE, List.of(
                "# Hijos",
                "La cuna permite crear un hijo o hija cuando la pareja esta casada, cerca y con amor suficiente.",
                "El hijo aparece como aldeano bebe marcado por el mod.",
                "Guarda padres, personalidad, etapa, necesidades, custodia, hogar y recuerdos.",
                "",
                "# Cuidados",
                "Puedes usar biberon, comida infantil, juguete, mantita y medidor de crecimiento.",
                "El hijo puede tener hambre, carino y sueno.",
                "",
                "# Hogar y album",
                "El bloque hogar familiar registra la casa.",
                "El album familiar muestra pareja, recuerdos, insignias, arbol familiar y audiencias."
        )),
        SOLO("screen.iloveyou.guide.tab.solo", "screen.iloveyou.guide.page.solo", ClientGuiStyle.Icon.SOLO, ClientGuiStyle.ACCENT, List.of(
                "# Compania NPC",
                "El contrato de compania crea un aldeano especial para jugar solo.",
                "Puedes subir amor, comprometerte, casarte, dormir juntos y tener hijos con esa compania.",
                "",
                "# Boda y dormir",
                "El altar detecta a la compania NPC comprometida y abre ceremonia.",
                "La accion dormir juntos coloca al jugador y al NPC junto a una cama.",
                "El boton Dejar de dormir juntos o /iloveyou sleep stop termina la sesion."
        )),
        SERVER("screen.iloveyou.guide.tab.server", "screen.iloveyou.guide.page.server", ClientGuiStyle.Icon.GAVEL, ClientGuiStyle.GOLD, List.of(
                "# Juez familiar",
                "El sistema de juez familiar permite audiencias, argumentos, votacion o sentencia y registro en el album.",
                "Sirve para roleplay de custodia y separaciones.",
                "",
                "# Admin y config",
                "El servidor puede ajustar cooldowns, amor maximo, limite de hijos, dias de crecimiento, recompensas y teletransporte.",
                "Hay comandos para listar parejas, resetear relaciones, forzar divorcio y controlar sistemas.",
                "",
                "# Anti-abuso",
                "El mod limita acciones repetidas, ceremonias, hijos, invitaciones y sesiones de dormir para proteger servidores."
        )),
        COMMANDS("screen.iloveyou.guide.tab.commands", "screen.iloveyou.guide.page.commands", ClientGuiStyle.Icon.COMMAND, ClientGuiStyle.ACCENT_DARK, List.of(
                "# Jugadores",
                "/iloveyou home - vuelve o consulta el hogar familiar si esta permitido.",
                "/iloveyou sleep request <jugador> <pose> - pide dormir juntos.",
                "/iloveyou sleep accept - acepta una solicitud de dormir.",
                "/iloveyou sleep stop - deja de dormir juntos.",
                "",
                "# Familia",
                "Usa el libro familiar, album familiar, actas y bloques para ver informacion sin depender solo del chat.",
                "",
                "# Admin",
                "Los comandos de admin dependen de permisos del servidor y sirven para moderar relaciones, divorcios, juez, cooldowns y limites."
        ));

        private final String labelKey;
        private final String titleKey;
        private final ClientGuiStyle.Icon icon;
        private final int color;
        private final List<String> lines;

        Section(String labelKey, String titleKey, ClientGuiStyle.Icon icon, int color, List<String> lines) {
            this.labelKey = labelKey;
            this.titleKey = titleKey;
            this.icon = icon;
            this.color = color;
            this.lines = lines;
        }
    }

    /**
     * One display row after wrapping; the heading flag selects the indent, the color and the
     * underline.
     */
    private record GuideLine(String text, boolean heading) {
    }
}
