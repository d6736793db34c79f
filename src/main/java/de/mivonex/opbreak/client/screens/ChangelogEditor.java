/*
 * Draws a collapsible changelog option inside a moulconfig options list: a clickable header row
 * and, when opened, an animated panel whose content follows ChangelogManager.state. That content
 * is a loading bar, a failure message with a retry button, or one card per loaded entry. getHeight
 * and render share the expansion animation and the card layout. ensureLayout turns entries into
 * positioned cards and wrapped rows, cached by content width and the manager's revision. render
 * stores the header rectangle, the retry rectangle and the content width each frame, and
 * mouseInput and getHeight read those stored values.
 */
package de.mivonex.opbreak.client.screens;

import de.mivonex.opbreak.client.util.Tr;
import de.mivonex.opbreak.client.util.UISounds;
import de.mivonex.opbreak.client.util.update.ChangelogManager;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.internal.LerpUtils;
import io.github.notenoughupdates.moulconfig.internal.LerpingInteger;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ChangelogEditor extends GuiOptionEditor {

    /**
     * Layout metrics in pixels; card internals are offsets from a card's top-left, so a card body
     * starts CARD_PAD_TOP + HEAD_H + SEP_GAP = 27 below its top.
     */
    private static final int HEADER_H      = 20;
    private static final int PANEL_TOP_GAP = 6;
    private static final int PANEL_PAD     = 9;
    private static final int CARD_PAD_X    = 11;
    private static final int CARD_PAD_TOP  = 8;
    private static final int CARD_PAD_BOT  = 9;
    private static final int HEAD_H        = 11;
    private static final int SEP_GAP       = 8;
    private static final int CARD_SPACING  = 8;
    private static final int PILL_H        = 10;
    private static final int SEC_TOP_GAP   = 8;
    private static final int SEC_BOT_GAP   = 3;
    private static final int BLANK_H       = 4;
    private static final int LOADING_H     = 46;
    private static final int FAILED_H      = 56;

    /**
     * ARGB colors with alpha in the top byte, which the alpha masks in the drawing code rely on.
     */
    private static final int ACCENT      = 0xFF3FD3E8;
    private static final int PANEL_BG    = 0xF00B0E13;
    private static final int PANEL_BORDER= 0xFF222A35;
    private static final int CARD_BG     = 0xFF12161D;
    private static final int CARD_BORDER = 0xFF252D38;
    private static final int SEP_COLOR   = 0xFF20262F;
    private static final int DATE_COLOR  = 0xFF7D8694;
    private static final int SUB_COLOR   = 0xFF8B949E;
    private static final int DOT_NEST    = 0xFF6E7681;

    private boolean expanded = false;
    /**
     * Animated toward 100 when open and 0 when closed; readers divide by 100 to get a 0..1
     * progress.
     */
    private final LerpingInteger expandAnim = new LerpingInteger(0, 240);

    /**
     * Start time of the staggered card slide-in, set on each open and read only while expanded.
     */
    private long openStart = -10_000L;

    /**
     * Hit rectangles as {x, y, width, height} from the last render; the initial zero-size header
     * rect matches no point, and retryRect is null whenever no retry button is shown.
     */
    private int[] headerRect = {0, 0, 0, 0};
    private int[] retryRect  = null;

    /**
     * Cards from the last layout; each card's y is relative to the content top.
     */
    private final List<Card> cards = new ArrayList<>();

    /**
     * Layout cache keys and result: ensureLayout rebuilds when the width or
     * ChangelogManager.revision changes, or when the card list is empty.
     */
    private int cacheWidth = -1;
    private int cacheRevision = -1;
    private int cacheContentH = 0;
    /**
     * Content width from the last expanded render, so getHeight lays out at the same width; -1
     * until then.
     */
    private int lastContentW = -1;

    /**
     * Row height for wrapped text, reset to the font height plus 2 on each rebuild.
     */
    private int lineH = 11;

    public ChangelogEditor(ProcessedOption option) {
        super(option);
    }

    @Override
    public int getHeight() {
        // Ticks the animation here as well as in render. While collapsed it returns just the
        // header. Otherwise it adds the gap and the eased share of the panel: a full box of 108 at
        // progress 0.5 gives 20 + 6 + 54 = 80.
        expandAnim.tick();
        boolean visible = expanded || expandAnim.getValue() > 0;
        if (!visible) return HEADER_H;
        float e = LerpUtils.sigmoidZeroOne(expandAnim.getValue() / 100f);
        int box = Math.round(panelBoxHeight() * e);
        if (box <= 0) return HEADER_H;
        return HEADER_H + PANEL_TOP_GAP + box;
    }

    private int panelBoxHeight() {
        // Pads the content by PANEL_PAD above and below, so 90 of content gives a 108-pixel box.
        return PANEL_PAD + contentHeight() + PANEL_PAD;
    }

    private int contentHeight() {
        return switch (ChangelogManager.state) {
            case IDLE, LOADING -> LOADING_H;
            case FAILED -> FAILED_H;
            case LOADED -> {
                // Width is unknown until the first render; use a placeholder height
                if (lastContentW <= 0) yield 90;
                ensureLayout(lastContentW);
                yield cacheContentH;
            }
        };
    }

    @Override
    public void render(RenderContext ctx, int x, int y, int width) {
        expandAnim.tick();
        IMinecraft mc = IMinecraft.INSTANCE;
        IFontRenderer fr = mc.getDefaultFontRenderer();
        Pair<Integer, Integer> mouse = mc.getMousePosition();
        int mouseX = mouse.getFirst(), mouseY = mouse.getSecond();
        // Header hover uses the live mouse position, independent of mouseInput.
        boolean headerHovered = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + HEADER_H;

        float e = LerpUtils.sigmoidZeroOne(expandAnim.getValue() / 100f);

        drawHeader(ctx, fr, mc, x, y, width, headerHovered);
        headerRect = new int[]{x, y, width, HEADER_H};

        // Loading is also requested here, not only on the click, so an open panel in the IDLE
        // state still fetches data.
        if (expanded && ChangelogManager.state == ChangelogManager.State.IDLE) {
            ChangelogManager.ensureLoaded();
        }

        boolean visible = expanded || expandAnim.getValue() > 0;
        // Clearing retryRect keeps a collapsed panel from accepting clicks on a button it no
        // longer draws.
        if (!visible) { retryRect = null; return; }

        int panelX0 = x + 4;
        int panelX1 = x + width - 4;
        int panelTop = y + HEADER_H + PANEL_TOP_GAP;

        int contentLeft = panelX0 + PANEL_PAD;
        // The panel is inset 4 pixels per side, and the content a further PANEL_PAD per side. A
        // 220-wide row therefore gives 212 - 18 = 194 pixels of content.
        int contentW    = (panelX1 - panelX0) - 2 * PANEL_PAD;
        lastContentW = contentW;

        // Layout runs before panelBoxHeight so the box height matches this frame's width.
        if (ChangelogManager.state == ChangelogManager.State.LOADED) ensureLayout(contentW);

        int boxFull = panelBoxHeight();
        int box = Math.round(boxFull * e);
        if (box <= 0) { retryRect = null; return; }

        // The clip grows with the eased progress while the panel is drawn at full height, so
        // content is revealed rather than squashed. The clip is one pixel wider on each side to
        // keep the border visible.
        ctx.pushScissor(panelX0 - 1, panelTop, panelX1 + 1, panelTop + box);

        drawRoundishPanel(ctx, panelX0, panelTop, panelX1, panelTop + boxFull);

        int contentTop = panelTop + PANEL_PAD;
        long now = System.currentTimeMillis();

        switch (ChangelogManager.state) {
            case IDLE, LOADING -> drawLoading(ctx, fr, mc, contentLeft, contentTop, contentW);
            case FAILED        -> drawFailed(ctx, fr, mc, contentLeft, contentTop, contentW, mouseX, mouseY);
            case LOADED        -> {
                // No retry button exists in the loaded state, so its old rectangle must not stay
                // clickable.
                retryRect = null;
                for (int i = 0; i < cards.size(); i++) {
                    Card c = cards.get(i);
                    float dx = 0f, dy = 0f;
                    if (expanded) {
                        // Staggered slide-in per card after opening
                        float p = easeOutCubic(((float) (now - openStart - i * 55L)) / 240f);
                        dx = 0f + -12f * (1f - p);
                        dy = 16f * (1f - p);
                    }
                    // Push and pop confine the slide offset to this one card.
                    ctx.pushMatrix();
                    ctx.translate(dx, dy);
                    drawCard(ctx, fr, mc, contentLeft, contentTop + c.y, contentW, c);
                    ctx.popMatrix();
                }
            }
        }

        ctx.popScissor();
    }

    private void drawHeader(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
                            int x, int y, int width, boolean hovered) {
        ctx.drawDarkRect(x, y, width, HEADER_H, true);
        ctx.drawOpenCloseTriangle(expanded, x + 6, y + 6f, 7.5f, 7.5f, 0xFFFFFFFF);

        StructuredText title = mc.createLiteral("Changelog");
        ctx.drawString(fr, title, x + 18, y + 6, hovered ? 0xFFFFFFFF : 0xFFC0C0C0, false);

        // The status text starts 6 pixels after the title; the title begins at x + 18 to clear the
        // triangle.
        int afterTitle = x + 18 + fr.getStringWidth(title) + 6;
        switch (ChangelogManager.state) {
            case IDLE, LOADING -> drawLoadingDots(ctx, afterTitle, y + HEADER_H / 2);
            case FAILED -> {
                StructuredText sub = mc.createLiteral(
                        Tr.of("opbreak.gui.changelog.error"));
                ctx.drawString(fr, sub, afterTitle, y + 6, 0xFFE5534B, false);
            }
            case LOADED -> {
                StructuredText sub = mc.createLiteral(
                        Tr.of("opbreak.gui.changelog.versions", ChangelogManager.getEntries().size()));
                ctx.drawString(fr, sub, afterTitle, y + 6, 0xFF808080, false);
            }
        }
    }

    private void drawLoadingDots(RenderContext ctx, int startX, int centerY) {
        long t = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            // Each of three dots pulses its alpha between 70 and 255 with a sine, lagging 0.7
            // radians per dot so the pulse travels left to right. One cycle takes about 2π × 170 ≈
            // 1068 ms.
            double phase = (t / 170.0) - i * 0.7;
            float s = (float) ((Math.sin(phase) + 1.0) / 2.0);
            int alpha = (int) (70f + 185f * s);
            // Swaps ACCENT's alpha for the pulsed value and keeps its RGB.
            int color = (alpha << 24) | (ACCENT & 0x00FFFFFF);
            int dx = startX + i * 5;
            ctx.drawColoredRect(dx, centerY - 1, dx + 3, centerY + 2, color);
        }
    }

    private void drawLoading(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
                             int cl, int top, int cw) {
        StructuredText st = mc.createLiteral(Tr.of("opbreak.gui.changelog.loading"));
        int tw = fr.getStringWidth(st);
        ctx.drawString(fr, st, cl + cw / 2 - tw / 2, top + 10, SUB_COLOR, false);

        int trackW = 120, trackH = 3, segW = 34;
        int tx = cl + cw / 2 - trackW / 2;
        int ty = top + 26;
        ctx.drawColoredRect(tx, ty, tx + trackW, ty + trackH, 0xFF1B2027);
        // The segment slides back and forth on a sine of the clock; its left edge ranges over 120
        // - 34 = 86 pixels of the track.
        float t = (float) ((Math.sin(System.currentTimeMillis() / 360.0) + 1.0) / 2.0);
        int sx = tx + Math.round((trackW - segW) * t);
        ctx.drawColoredRect(sx, ty, sx + segW, ty + trackH, ACCENT);
    }

    private void drawFailed(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
                            int cl, int top, int cw, int mouseX, int mouseY) {
        StructuredText l1 = mc.createLiteral(
                Tr.of("opbreak.gui.changelog.load_failed"));
        int w1 = fr.getStringWidth(l1);
        ctx.drawString(fr, l1, cl + cw / 2 - w1 / 2, top + 9, 0xFFE5534B, false);

        StructuredText btn = mc.createLiteral(Tr.of("opbreak.gui.retry"));
        // The button is the label width plus 9 pixels per side, centered in the content; its
        // rectangle is saved for mouseInput.
        int bw = fr.getStringWidth(btn) + 18;
        int bh = 15;
        int bx = cl + cw / 2 - bw / 2;
        int by = top + 26;
        boolean hov = mouseX >= bx && mouseX < bx + bw && mouseY >= by && mouseY < by + bh;
        ctx.drawColoredRect(bx, by, bx + bw, by + bh, hov ? 0xFF1C2530 : CARD_BG);
        drawBorder(ctx, bx, by, bw, bh, hov ? ACCENT : CARD_BORDER);
        int tw = fr.getStringWidth(btn);
        ctx.drawString(fr, btn, bx + (bw - tw) / 2, by + 4, hov ? 0xFFFFFFFF : SUB_COLOR, false);
        retryRect = new int[]{bx, by, bw, bh};
    }

    private void drawCard(RenderContext ctx, IFontRenderer fr, IMinecraft mc,
                          int cx, int cy, int w, Card c) {
        // Draws the background, border, a 2-pixel left stripe in the badge color and a faint top
        // highlight, then the header row, separator and the prelaid rows.
        ctx.drawColoredRect(cx, cy, cx + w, cy + c.h, CARD_BG);
        drawBorder(ctx, cx, cy, w, c.h, CARD_BORDER);
        ctx.drawColoredRect(cx, cy, cx + 2, cy + c.h, c.badgeColor);
        ctx.drawColoredRect(cx, cy, cx + w, cy + 1, 0x0DFFFFFF);

        int headY = cy + CARD_PAD_TOP;
        // The version is prefixed with Minecraft formatting codes for white and bold, and its
        // measured width positions the badge.
        StructuredText ver = mc.createLiteral("\u00A7f\u00A7l" + c.version);
        ctx.drawString(fr, ver, cx + CARD_PAD_X, headY, 0xFFFFFFFF, true);
        int vw = fr.getStringWidth(ver);

        StructuredText badge = mc.createLiteral(c.badge);
        int btw = fr.getStringWidth(badge);
        int bw = btw + 10;
        // The badge pill sits 7 pixels after the version and is its label width plus 10.
        int bx = cx + CARD_PAD_X + vw + 7;
        int by = headY - 2;
        // The pill fill keeps the badge RGB with a faint fixed alpha; a solid 2-pixel edge and the
        // label go on top.
        ctx.drawColoredRect(bx, by, bx + bw, by + PILL_H + 2, (c.badgeColor & 0x00FFFFFF) | 0x26000000);
        ctx.drawColoredRect(bx, by, bx + 2, by + PILL_H + 2, c.badgeColor);
        ctx.drawString(fr, badge, bx + 6, by + 2, c.badgeColor, false);

        StructuredText date = mc.createLiteral(c.date);
        int dw = fr.getStringWidth(date);
        // The date is right-aligned against the inner padding.
        ctx.drawString(fr, date, cx + w - CARD_PAD_X - dw, headY, DATE_COLOR, false);

        // The separator sits midway in the head-to-body gap: 8 + 11 + 4 = 23 below the card top.
        int sepY = cy + CARD_PAD_TOP + HEAD_H + SEP_GAP / 2;
        ctx.drawColoredRect(cx + CARD_PAD_X, sepY, cx + w - CARD_PAD_X, sepY + 1, SEP_COLOR);

        for (RLine r : c.lines) {
            int ly = cy + r.y;
            // Section rows draw an accent bar and their plain text. Other rows draw a dot only
            // when dotX is not -1, then the wrapped text.
            if (r.type == RLine.T_SECTION) {
                ctx.drawColoredRect(cx + r.textX, ly + 1, cx + r.textX + 2, ly + 9, r.accent);
                ctx.drawString(fr, mc.createLiteral(r.plain), cx + r.textX + 7, ly + 1, r.accent, false);
            } else {
                if (r.dotX >= 0) ctx.drawColoredRect(cx + r.dotX, ly + 3, cx + r.dotX + 3, ly + 6, r.dotColor);
                ctx.drawString(fr, r.text, cx + r.textX, ly + 1, 0xFFFFFFFF, false);
            }
        }
    }

    /**
     * Rebuilds every card from ChangelogManager.getEntries(). Cards stack with CARD_SPACING
     * between them. Within a card, the offset by advances for each section, wrapped text row and
     * blank line. An empty entry list leaves cards empty, so every call then rebuilds.
     */
    private void ensureLayout(int contentW) {
        if (contentW == cacheWidth && cacheRevision == ChangelogManager.revision && !cards.isEmpty()) return;

        IMinecraft mc = IMinecraft.INSTANCE;
        IFontRenderer fr = mc.getDefaultFontRenderer();
        lineH = fr.getHeight() + 2;

        cards.clear();
        int y = 0;
        boolean first = true;
        for (ChangelogManager.Entry e : ChangelogManager.getEntries()) {
            // Spacing goes only between cards, not above the first.
            if (!first) y += CARD_SPACING;
            first = false;

            Card card = new Card();
            card.y = y;
            card.version = e.version();
            card.badge = e.badge();
            card.badgeColor = e.badgeColor();
            card.date = e.date();

            int bodyTop = CARD_PAD_TOP + HEAD_H + SEP_GAP;
            int by = bodyTop;

            // This is the accent for bullets before any section; each section replaces it for the
            // bullets that follow.
            int curAccent = ACCENT;
            boolean firstSec = true;
            for (ChangelogManager.Line ln : e.lines()) {
                switch (ln.kind()) {
                    case SECTION -> {
                        // The extra top gap is skipped for a card's first section so it sits right
                        // under the separator.
                        if (!firstSec) by += SEC_TOP_GAP;
                        firstSec = false;
                        curAccent = ln.accent();
                        RLine s = new RLine();
                        s.type = RLine.T_SECTION; s.y = by;
                        s.textX = CARD_PAD_X; s.accent = curAccent; s.plain = ln.text();
                        card.lines.add(s);
                        by += PILL_H + SEC_BOT_GAP;
                    }
                    case BULLET -> {
                        int l = ln.level();
                        // Each level shifts the dot by 8 and the text sits 8 past the dot. At
                        // level 1 with 200 of content this gives dotX 19, textX 27 and a wrap
                        // width of 200 - 27 - 11 = 162, never below 30.
                        int dotX = CARD_PAD_X + l * 8;
                        int textX = dotX + 8;
                        int wrapW = Math.max(30, contentW - textX - CARD_PAD_X);
                        List<StructuredText> wrapped = fr.splitText(mc.createLiteral(ln.text()), wrapW);
                        for (int k = 0; k < wrapped.size(); k++) {
                            RLine ri = new RLine();
                            ri.type = RLine.T_LINE; ri.y = by;
                            ri.text = wrapped.get(k); ri.textX = textX;
                            // Only the first wrapped row gets the dot. Its color is the line's own
                            // accent if nonzero, else the current section accent at level 0, or
                            // DOT_NEST when nested.
                            if (k == 0) {
                                ri.dotX = dotX;
                                ri.dotColor = ln.accent() != 0 ? ln.accent() : (l == 0 ? curAccent : DOT_NEST);
                            }
                            card.lines.add(ri);
                            by += lineH;
                        }
                    }
                    case DESC -> {
                        int l = ln.level();
                        // Indented like bullet text at the same level, but without a dot.
                        int textX = CARD_PAD_X + l * 8 + 8;
                        int wrapW = Math.max(30, contentW - textX - CARD_PAD_X);
                        for (StructuredText st : fr.splitText(mc.createLiteral(ln.text()), wrapW)) {
                            RLine ri = new RLine();
                            ri.type = RLine.T_LINE; ri.y = by; ri.text = st; ri.textX = textX;
                            card.lines.add(ri);
                            by += lineH;
                        }
                    }
                    case TEXT -> {
                        int textX = CARD_PAD_X;
                        // Plain text wraps to the full card width less the padding on both sides.
                        int wrapW = Math.max(30, contentW - 2 * CARD_PAD_X);
                        for (StructuredText st : fr.splitText(mc.createLiteral(ln.text()), wrapW)) {
                            RLine ri = new RLine();
                            ri.type = RLine.T_LINE; ri.y = by; ri.text = st; ri.textX = textX;
                            card.lines.add(ri);
                            by += lineH;
                        }
                    }
                    case BLANK -> by += BLANK_H;
                }
            }
            // The card height includes the bottom padding; after the loop the running y is the
            // total content height.
            card.h = by + CARD_PAD_BOT;
            y += card.h;
            cards.add(card);
        }
        cacheContentH = y;
        cacheWidth = contentW;
        cacheRevision = ChangelogManager.revision;
    }

    private void drawRoundishPanel(RenderContext ctx, int x0, int y0, int x1, int y1) {
        ctx.drawColoredRect(x0, y0, x1, y1, PANEL_BG);
        drawBorder(ctx, x0, y0, x1 - x0, y1 - y0, PANEL_BORDER);
        // A faint accent line is drawn over the border's top edge.
        ctx.drawColoredRect(x0, y0, x1, y0 + 1, 0x403FD3E8);
    }

    private void drawBorder(RenderContext ctx, int x, int y, int w, int h, int color) {
        // Four 1-pixel edges drawn inside the rectangle x..x+w, y..y+h.
        ctx.drawColoredRect(x, y, x + w, y + 1, color);
        ctx.drawColoredRect(x, y + h - 1, x + w, y + h, color);
        ctx.drawColoredRect(x, y, x + 1, y + h, color);
        ctx.drawColoredRect(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Input is clamped to 0..1, and the output decelerates toward 1; for example, 0.5 gives 0.875.
     */
    private static float easeOutCubic(float t) {
        if (t <= 0f) return 0f;
        if (t >= 1f) return 1f;
        float f = 1f - t; return 1f - f * f * f;
    }

    @Override
    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        if (mouseEvent instanceof MouseEvent.Click click) {
            if (click.getMouseButton() != 0 || !click.getMouseState()) return false;

            if (inRect(headerRect, mouseX, mouseY)) {
                expanded = !expanded;
                if (expanded) {
                    openStart = System.currentTimeMillis();
                    ChangelogManager.ensureLoaded();
                    expandAnim.setTarget(100);
                    expandAnim.resetTimer();
                } else {
                    expandAnim.setTarget(0);
                    expandAnim.setValue(0);
                }
                UISounds.click();
                return true;
            }
            if (expanded && ChangelogManager.state == ChangelogManager.State.FAILED
                    && retryRect != null && inRect(retryRect, mouseX, mouseY)) {
                ChangelogManager.retry();
                UISounds.click();
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        return false;
    }

    private static boolean inRect(int[] r, int mx, int my) {
        // Half-open test against {x, y, w, h}; a null rectangle never matches.
        return r != null && mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
    }

    @Environment(EnvType.CLIENT)
    private static final class Card {
        int y, h;
        String version, badge, date;
        int badgeColor;
        final List<RLine> lines = new ArrayList<>();
    }

    @Environment(EnvType.CLIENT)
    private static final class RLine {
        static final int T_SECTION = 0, T_LINE = 1;
        int type, y, textX; int dotX = -1, dotColor; int accent;
        StructuredText text; String plain;
    }
}
