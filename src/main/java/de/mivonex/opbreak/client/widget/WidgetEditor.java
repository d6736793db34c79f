package de.mivonex.opbreak.client.widget;

import de.mivonex.opbreak.client.util.Tr;
import de.mivonex.opbreak.client.util.UISounds;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Direct-manipulation layout editor for the HUD widgets: drag to move,
 * bottom-right corner to resize, scroll to scale, right-click for the widget's
 * secondary action, middle-click to reset. While dragging, a widget snaps to
 * the screen center and to the safe margin, with guide lines shown.
 */
@Environment(EnvType.CLIENT)
public class WidgetEditor extends class_437 {

    /** Editable widgets in draw order; later entries are on top for hit-testing. */
    private final List<EditableWidget> widgets = List.of(
            HotbarWidget.EDITABLE, ToolWidget.EDITABLE, InventoryWidget.EDITABLE, ArmorWidget.EDITABLE);

    private static final int SNAP = 8;
    private static final int MARGIN = 8;
    private static final float SCROLL_STEP = 0.1f;
    /** How long the size/scale readout lingers after a change. */
    private static final long READOUT_MS = 1400;

    private EditableWidget active = null;
    private boolean dragging = false;
    private boolean resizing = false;
    private int dragOffsetX, dragOffsetY;
    private float resizeStartScale;
    private double resizeStartMouseX;
    private boolean snapX = false, snapY = false;
    private EditableWidget readoutWidget = null;
    private long readoutUntil = 0;

    public WidgetEditor() {
        super(class_2561.method_30163("Widget Editor"));
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Intentionally empty: no blurred background; a constant dim is drawn
        // in the render pass instead.
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn without a player.
        if (client.field_1724 == null) return;

        // Light constant dim; the GUI behind stays faintly visible.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x55000000);

        // The live widgets on top of the dim — WYSIWYG placement + scale.
        if (ToolWidget.EDITABLE.editable(client)) {
            ToolWidget.renderEditorPreview(context, client);
        }
        if (InventoryWidget.EDITABLE.editable(client)) {
            InventoryWidget.renderWidget(context, client);
        }
        if (ArmorWidget.EDITABLE.editable(client)) {
            ArmorWidget.renderWidget(context, client);
        }

        renderOverlays(context, client, mouseX, mouseY);
        renderHint(context);
    }

    /**
     * Border, resize grip and name badge for the hovered or active widget,
     * plus a size/scale readout after edits. Snap guides are drawn while
     * dragging.
     */
    private void renderOverlays(class_332 context, class_310 client, int mouseX, int mouseY) {
        // An active widget keeps focus, so the overlay does not jump to another widget passed over
        // mid-drag.
        EditableWidget focus = active != null ? active : topmostAt(client, mouseX, mouseY);

        // Snap guides while dragging.
        if (dragging) drawSnapLines(context);

        if (focus == null || !focus.editable(client)) return;
        Bounds b = focus.bounds(client);

        // Border on the focused (hovered/active) widget.
        drawBorder(context, b, focus == active ? 0xFFFFFFFF : 0x99FFFFFF);
        // Resize affordance: a small L-shaped grip at the bottom-right corner.
        drawResizeHandle(context, b);

        int lh = 9; // font line height
        int cx = b.x() + b.w() / 2;

        // Name tag above the widget if there is room, else below; the readout
        // stacks further out on the same side.
        boolean readoutVisible = readoutWidget == focus && System.currentTimeMillis() < readoutUntil;
        // The label goes above only if its top stays at y ≥ 1. With b.y() = 10 the label would
        // start at 0, so it goes below; with 11 it fits above.
        boolean labelAbove = b.y() - lh - 1 >= 1;
        int labelY = labelAbove ? b.y() - lh - 1 : b.y() + b.h() + 3;
        drawBadge(context, focus.displayName(), cx, labelY, 0xFFFFFFFF, 0xC0000000);

        if (readoutVisible) {
            // E.g. "120 × 40 px · 150%" for a 120×40 box at scale 1.5.
            String text = b.w() + " \u00d7 " + b.h() + " px \u00b7 " + Math.round(focus.getScale() * 100) + "%";
            // The readout stacks outward from the label: further up when above, further down when
            // below.
            int readoutY = labelAbove ? labelY - lh - 3 : labelY + lh + 3;
            drawBadge(context, text, cx, readoutY, 0xFF7CFFB0, 0xD0000000);
        }
    }

    /** 1px border (4 strips) around a box. */
    private void drawBorder(class_332 context, Bounds b, int color) {
        int x = b.x(), y = b.y(), w = b.w(), h = b.h();
        // Edges are inclusive: the right and bottom strips sit at x + w and y + h, so the border
        // covers w + 1 by h + 1 pixels.
        context.method_25294(x, y, x + w + 1, y + 1, color);             // top
        context.method_25294(x, y + h, x + w + 1, y + h + 1, color);     // bottom
        context.method_25294(x, y, x + 1, y + h + 1, color);             // left
        context.method_25294(x + w, y, x + w + 1, y + h + 1, color);     // right
    }

    /** L-shaped resize grip in the bottom-right corner. */
    private void drawResizeHandle(class_332 context, Bounds b) {
        int x = b.x() + b.w(), y = b.y() + b.h();
        int g = Bounds.GRIP;
        context.method_25294(x - g, y, x + 1, y + 1, 0xFFFFFFFF);
        context.method_25294(x, y - g, x + 1, y + 1, 0xFFFFFFFF);
    }

    /** Centered, on-screen-clamped pill with an emphasis color. */
    private void drawBadge(class_332 context, String text, int centerX, int y, int fg, int bg) {
        int tw = this.field_22793.method_1727(text);
        int lh = 9; // font line height
        // Keeps the text 2 px inside both screen edges; if it is wider than the screen, the left
        // bound wins.
        int x = Math.max(2, Math.min(centerX - tw / 2, this.field_22789 - tw - 2));
        y = Math.max(1, Math.min(y, this.field_22790 - lh - 1));
        context.method_25294(x - 3, y - 2, x + tw + 3, y + lh + 1, bg);
        context.method_51433(this.field_22793, text, x, y, fg, false);
    }

    /** Center lines for the snapping axes plus the safe-margin lines, shown while dragging. */
    private void drawSnapLines(class_332 context) {
        int l = 0xCCFFFFFF;
        if (snapX) context.method_25294(this.field_22789 / 2, 0, this.field_22789 / 2 + 1, this.field_22790, l);
        if (snapY) context.method_25294(0, this.field_22790 / 2, this.field_22789, this.field_22790 / 2 + 1, l);
        context.method_25294(MARGIN, 0, MARGIN + 1, this.field_22790, l);                 // left margin
        context.method_25294(this.field_22789 - MARGIN, 0, this.field_22789 - MARGIN + 1, this.field_22790, l);
        context.method_25294(0, MARGIN, this.field_22789, MARGIN + 1, l);                  // top margin
        context.method_25294(0, this.field_22790 - MARGIN, this.field_22789, this.field_22790 - MARGIN + 1, l);
    }

    private void renderHint(class_332 context) {
        String hint = Tr.of("opbreak.gui.widget_editor.hint");
        int tw = this.field_22793.method_1727(hint);
        context.method_51433(this.field_22793, hint, (this.field_22789 - tw) / 2, 6, 0xA0FFFFFF, false);
    }

    /** Topmost editable widget under the pointer (later in {@link #widgets} draws on top). */
    private EditableWidget topmostAt(class_310 client, double x, double y) {
        // Searched back to front so the widget drawn last, on top, wins the hit test.
        for (int i = widgets.size() - 1; i >= 0; i--) {
            EditableWidget w = widgets.get(i);
            if (w.editable(client) && w.bounds(client).contains(x, y)) return w;
        }
        return null;
    }

    // ── Input ────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        class_310 client = class_310.method_1551();
        double x = click.comp_4798(), y = click.comp_4799();
        int button = click.method_74245();
        EditableWidget target = topmostAt(client, x, y);
        if (target == null) return super.method_25402(click, doubled);

        if (button == 0) { // left
            Bounds b = target.bounds(client);
            active = target;
            if (b.inResizeCorner(x, y)) {
                resizing = true;
                // Scale and pointer X are captured at press time as the baseline for the resize.
                resizeStartScale = target.getScale();
                resizeStartMouseX = x;
            } else {
                dragging = true;
                // Offset of the grab point inside the box keeps that point under the pointer while
                // dragging; coordinates are truncated to whole pixels.
                dragOffsetX = (int) x - b.x();
                dragOffsetY = (int) y - b.y();
            }
            return true;
        } else if (button == 1) { // right — widget's secondary action, if any
            // The click is consumed even when the widget has no secondary action; the sound plays
            // only when something happened.
            if (target.onSecondaryAction(client)) UISounds.click();
            return true;
        } else if (button == 2) { // middle — reset to default
            target.reset(client);
            showReadout(target);
            UISounds.click();
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        // Drags that did not start on a widget pass through.
        if (active == null) return super.method_25403(click, offsetX, offsetY);
        class_310 client = class_310.method_1551();
        double x = click.comp_4798(), y = click.comp_4799();

        if (dragging) {
            Bounds b = active.bounds(client);
            int w = b.w(), h = b.h();
            int newX = (int) x - dragOffsetX;
            int newY = (int) y - dragOffsetY;
            // Clamp keeps the whole box on screen. If the widget is wider than the screen, the max
            // with 0 wins and it is pinned to the left edge.
            newX = Math.max(0, Math.min(newX, this.field_22789 - w));
            newY = Math.max(0, Math.min(newY, this.field_22790 - h));
            // Flags are reset on every drag event so guides show only for a snap that currently
            // holds.
            snapX = false; snapY = false;
            // Snap to the screen center and to the safe margin on each edge.
            int centerX = this.field_22789 / 2 - w / 2;
            int centerY = this.field_22790 / 2 - h / 2;
            // The threshold is strict, so an edge snaps only within 7 px of the target.
            if (Math.abs(newX - centerX) < SNAP) { newX = centerX; snapX = true; }
            if (Math.abs(newY - centerY) < SNAP) { newY = centerY; snapY = true; }
            // Margin snaps are checked after the center snaps, so on a narrow axis where both are
            // in range, the margin wins.
            if (Math.abs(newX - MARGIN) < SNAP) { newX = MARGIN; snapX = true; }
            if (Math.abs(newX - (this.field_22789 - w - MARGIN)) < SNAP) { newX = this.field_22789 - w - MARGIN; snapX = true; }
            if (Math.abs(newY - MARGIN) < SNAP) { newY = MARGIN; snapY = true; }
            if (Math.abs(newY - (this.field_22790 - h - MARGIN)) < SNAP) { newY = this.field_22790 - h - MARGIN; snapY = true; }
            active.setBoxPosition(newX, newY, client);
            return true;
        } else if (resizing) {
            double delta = x - resizeStartMouseX; // drag right = grow
            // The scale is recomputed from the press-time values, not added per event, so it does
            // not drift. 180 px of horizontal travel is a scale of 1.0; 90 px right from 1.0 gives
            // 1.5 before clamping.
            float newScale = resizeStartScale + (float) (delta / 180.0);
            active.setScale(clampScale(active, client, newScale), client);
            showReadout(active);
            return true;
        }
        return super.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Release clears all grab state. It is consumed only if a widget was grabbed.
        if (active != null) {
            active = null;
            dragging = false;
            resizing = false;
            snapX = false;
            snapY = false;
            return true;
        }
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        class_310 client = class_310.method_1551();
        // A grabbed widget takes the scroll even with the pointer off it.
        EditableWidget target = active != null ? active : topmostAt(client, mouseX, mouseY);
        // Horizontal-only scrolling has a zero vertical amount and is passed on rather than
        // scaling.
        if (target == null || verticalAmount == 0) return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        // Only the sign is used, so every scroll event moves exactly 10% whatever its magnitude; a
        // 0.3 trackpad delta still steps 0.1.
        float step = SCROLL_STEP * (float) Math.signum(verticalAmount);
        float newScale = clampScale(target, client, target.getScale() + step);
        target.setScale(newScale, client);
        showReadout(target);
        return true;
    }

    private float clampScale(EditableWidget w, class_310 client, float scale) {
        // The minimum is applied last, so minScale wins if it ever exceeds maxScale.
        return Math.max(w.minScale(), Math.min(scale, w.maxScale(client)));
    }

    private void showReadout(EditableWidget w) {
        readoutWidget = w;
        // Each change pushes the deadline out, so continuous edits keep the readout visible.
        readoutUntil = System.currentTimeMillis() + READOUT_MS;
    }
}
