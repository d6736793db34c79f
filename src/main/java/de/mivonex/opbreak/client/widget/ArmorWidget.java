/*
 * Draws a strip of up to four item stacks, one per SLOTS entry, over a frame cut from the hotbar
 * texture, and offers it for editing through EDITABLE. init loads WidgetConfig, seeds the static
 * posX, posY and scale, and registers a HUD callback that calls renderWidget each frame once its
 * checks pass. The design property picks horizontal or vertical and framed or blank. Placement is
 * either docked beside the hotbar, sharing its scale, or an absolute stored position. Dragging or
 * rescaling in the editor undocks the widget, and reset docks it again.
 */
package de.mivonex.opbreak.client.widget;

import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;
import de.mivonex.opbreak.client.config.gui.WidgetConfig;
import de.mivonex.opbreak.client.util.Tr;

import io.github.notenoughupdates.moulconfig.observer.Property;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10799;
import net.minecraft.class_1304;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class ArmorWidget {

    /**
     * This order sets the drawing order and which FALLBACK entry stands in for each slot, because
     * both arrays are read by the same index.
     */
    private static final class_1304[] SLOTS = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };

    // Shown in the widget editor for empty armor slots
    private static final class_1799[] FALLBACK = {
            new class_1799(class_1802.field_8805),
            new class_1799(class_1802.field_8058),
            new class_1799(class_1802.field_8348),
            new class_1799(class_1802.field_8285)
    };

    private static final int N = SLOTS.length;
    private static final int SLOT = 20;
    private static final int BAR_THICKNESS = 22;
    /**
     * Full strip length is a 1 px edge, 20 px per slot and 1 more, so 4 * 20 + 2 = 82; the frame
     * pieces below always add up to count * SLOT + 2.
     */
    private static final int BAR_LENGTH   = N * SLOT + 2;

    private static final class_2960 HOTBAR_TEX = class_2960.method_60655("minecraft",
            "textures/gui/sprites/hud/hotbar.png");
    /**
     * The blit divides u and widths by these sizes, so they have to match the image's pixel size.
     */
    private static final int TEX_W = 182, TEX_H = 22;

    /**
     * These hold the last drawn or loaded placement; setScale reads posX and posY as the position
     * to keep when undocking, so they are only as fresh as the last renderWidget or
     * setPosFromConfig call.
     */
    private static int posX, posY;
    private static float scale;

    public static void init() {
        // The config must be loaded before setPosFromConfig reads it.
        WidgetConfig.load();
        setPosFromConfig();
        HudRenderCallback.EVENT.register((context, tickDelta) -> {
            if (!ConfigManager.get().settingsCategory.opbreakMod) return;
            if (!ConfigManager.get().widgetsCategory.armorWidgetCategory.displayWidget) return;
            class_310 mc = class_310.method_1551();
            if (mc.method_22683() == null) return;
            // While a WidgetEditor screen is open the HUD pass draws nothing, so the editor branch
            // in renderWidget is reached only by calls from outside this callback.
            if (mc.field_1755 instanceof WidgetEditor) return;
            if (mc.field_1690.field_1842) return;
            if (mc.field_1724 == null) return;
            renderWidget(context, mc);
        });
    }

    /**
     * Collects the stacks, decides how many slots to show, works out the placement, then draws the
     * frame and items under one pushed matrix; posX, posY and scale are overwritten with what was
     * used.
     */
    static void renderWidget(class_332 context, class_310 mc) {
        boolean vertical = isVertical();
        boolean blank = isBlank();
        boolean editor = mc.field_1755 instanceof WidgetEditor;

        class_1799[] stacks = new class_1799[N];
        int visible = 0;
        for (int i = 0; i < N; i++) {
            // The player is checked again here because this package-level method can be called
            // outside the HUD callback, which has already returned on null.
            class_1799 s = mc.field_1724 != null
                    ? mc.field_1724.method_6118(SLOTS[i])
                    : class_1799.field_8037;
            stacks[i] = s;
            if (!s.method_7960()) visible++;
        }
        int count;
        // In the editor every slot is laid out even when empty, so the widget can be grabbed;
        // otherwise only filled slots count and nothing is drawn when all are empty, e.g. two
        // filled slots give count 2 and a 2 * 20 + 2 = 42 px strip.
        if (editor) {
            count = N;
        } else {
            if (visible <= 0) return;
            count = visible;
        }

        float sc = effectiveScale();
        int[] p = effectivePos(mc, vertical, count, sc);
        posX = p[0];
        posY = p[1];
        scale = sc;

        // Translating before scaling keeps the frame and item offsets below in unscaled widget
        // pixels starting at 0,0.
        context.method_51448().pushMatrix();
        context.method_51448().translate(posX, posY);
        context.method_51448().scale(scale, scale);

        if (!blank) {
            if (vertical) {
                // Draw the horizontal frame rotated by 90 degrees
                context.method_51448().pushMatrix();
                // A quarter turn sends the frame's y range 0..22 to x -22..0, so shifting by
                // BAR_THICKNESS first brings it back to x 0..22 while its length runs down y.
                context.method_51448().translate(BAR_THICKNESS, 0);
                context.method_51448().rotate((float) (Math.PI / 2.0));
                renderHorizontalFrame(context, count);
                context.method_51448().popMatrix();
            } else {
                renderHorizontalFrame(context, count);
            }
        }

        // pos counts only the slots laid out, so items pack with no gaps: with slots 0 and 3
        // filled they draw at offsets 3 and 23, matching the two-slot frame.
        int pos = 0;
        for (int i = 0; i < N; i++) {
            class_1799 stack = stacks[i];
            if (!editor && stack.method_7960()) continue;
            class_1799 draw = !stack.method_7960() ? stack : (editor ? FALLBACK[i] : class_1799.field_8037);
            int itemX = vertical ? 3 : 3 + pos * SLOT;
            int itemY = vertical ? 3 + pos * SLOT : 3;
            pos++;
            if (!draw.method_7960()) {
                context.method_51427(draw, itemX, itemY);
                context.method_51431(mc.field_1772, draw, itemX, itemY);
            }
        }

        context.method_51448().popMatrix();
    }

    // Builds the frame from the hotbar texture: left edge, slot pieces and right end
    private static void renderHorizontalFrame(class_332 context, int count) {
        // With count 3 this draws the edge (u 0, w 1) at x 0, the first slot (u 1, w 20) at x 1,
        // one middle piece (u 21, w 20) at x 21 and the end (u 161, w 21) at x 41, 62 px in all.
        blit(context, 0, 0, 1);
        if (count == 1) {
            // A single slot goes straight to the 21 px end piece, giving 1 + 21 = 22 px, which
            // still fits count * SLOT + 2.
            blit(context, 1, 161, 21);
            return;
        }
        blit(context, 1, 1, 20);
        // Middle pieces all reuse texture column 21; for count 2 this loop does not run.
        for (int k = 1; k < count - 1; k++) {
            blit(context, 1 + k * SLOT, 21, 20);
        }
        blit(context, 1 + (count - 1) * SLOT, 161, 21);
    }

    private static void blit(class_332 context, int x, int u, int w) {
        // Copies a full-height 22 px column of width w from texture x u to screen x; every piece
        // sits at y 0.
        context.method_25290(class_10799.field_56883, HOTBAR_TEX, x, 0, u, 0, w, BAR_THICKNESS, TEX_W, TEX_H);
    }

    /**
     * Position and scale edits here write WidgetConfig directly and take the widget out of docked
     * mode.
     */
    public static final EditableWidget EDITABLE = new EditableWidget() {
        @Override public String displayName() { return Tr.of("opbreak.gui.armor_widget"); }
        @Override public boolean editable(class_310 mc) { return ConfigManager.get().widgetsCategory.armorWidgetCategory.displayWidget; }

        @Override
        public Bounds bounds(class_310 mc) {
            boolean vertical = isVertical();
            // Bounds always cover all N slots, as the editor lays them out, even when fewer are
            // filled in play; horizontally at scale 1.5 that is 123 by 33 px.
            int len = N * SLOT + 2;
            int w = vertical ? BAR_THICKNESS : len;
            int h = vertical ? len : BAR_THICKNESS;
            float sc = effectiveScale();
            int[] p = effectivePos(mc, vertical, N, sc);
            return new Bounds(p[0], p[1], (int) (w * sc), (int) (h * sc));
        }

        @Override
        public void setBoxPosition(int x, int y, class_310 mc) {
            posX = x;
            posY = y;
            // A manual drag undocks and stores the absolute position, keeping the docked size.
            WidgetConfig.setArmorScale(effectiveScale());
            WidgetConfig.setArmorDocked(false);
            WidgetConfig.setArmorPosition(x, y);
        }

        @Override public float getScale() { return effectiveScale(); }

        @Override public float minScale() { return 0.5f; }

        @Override public float maxScale(class_310 mc) {
            // Caps the scale so the full 82 px length fits the screen height, e.g. height 240
            // allows about 240 / 82 = 2.93, and never more than 4.
            return Math.min(4f, (float) mc.method_22683().method_4502() / BAR_LENGTH);
        }

        @Override
        public void setScale(float s, class_310 mc) {
            // Docked placement is computed rather than stored, so the last drawn posX and posY are
            // written as the absolute position before undocking; without this the widget would
            // jump to an older stored spot.
            if (WidgetConfig.isArmorDocked()) {
                WidgetConfig.setArmorPosition(posX, posY);
                WidgetConfig.setArmorDocked(false);
            }
            scale = s;
            WidgetConfig.setArmorScale(s);
        }

        @Override public void reset(class_310 mc) { resetToDefault(); }

        // Cycles through the widget designs
        @Override
        public boolean onSecondaryAction(class_310 mc) {
            Property<GuiConfig.WidgetsCategory.ArmorWidgetCategory.WidgetDesignStream> prop =
                    ConfigManager.get().widgetsCategory.armorWidgetCategory.widgetDesignStream;
            GuiConfig.WidgetsCategory.ArmorWidgetCategory.WidgetDesignStream[] values =
                    GuiConfig.WidgetsCategory.ArmorWidgetCategory.WidgetDesignStream.values();
            // Adding one to the ordinal modulo the number of designs wraps the last design back to
            // the first; the change is saved at once and true is returned.
            prop.set(values[(prop.get().ordinal() + 1) % values.length]);
            ConfigManager.save();
            return true;
        }
    };

    private static final int OFFHAND_GAP = 7;
    private static final int OFFHAND_SLOT = 22;

    private static GuiConfig.WidgetsCategory.ArmorWidgetCategory.WidgetDesignStream getDesign() {
        return ConfigManager.get().widgetsCategory.armorWidgetCategory.widgetDesignStream.get();
    }

    private static boolean isVertical() {
        GuiConfig.WidgetsCategory.ArmorWidgetCategory.WidgetDesignStream d = getDesign();
        // VERTICAL and VERTICAL_BLANK count as vertical and HORIZONTAL_BLANK and VERTICAL_BLANK as
        // blank; any other design is horizontal with a frame.
        return d == GuiConfig.WidgetsCategory.ArmorWidgetCategory.WidgetDesignStream.VERTICAL
                || d == GuiConfig.WidgetsCategory.ArmorWidgetCategory.WidgetDesignStream.VERTICAL_BLANK;
    }

    private static boolean isBlank() {
        GuiConfig.WidgetsCategory.ArmorWidgetCategory.WidgetDesignStream d = getDesign();
        return d == GuiConfig.WidgetsCategory.ArmorWidgetCategory.WidgetDesignStream.HORIZONTAL_BLANK
                || d == GuiConfig.WidgetsCategory.ArmorWidgetCategory.WidgetDesignStream.VERTICAL_BLANK;
    }

    private static float effectiveScale() {
        // When docked, the widget follows the hotbar's scale; the stored armor scale only applies
        // once undocked.
        return WidgetConfig.isArmorDocked() ? WidgetConfig.getHotbarScale() : WidgetConfig.getArmorScale();
    }

    // Keeps the widget anchored to the screen side nearest to its stored position when fewer slots are shown
    private static int[] effectivePos(class_310 mc, boolean vertical, int count, float sc) {
        if (WidgetConfig.isArmorDocked()) {
            return dockPos(mc, vertical, count, sc);
        }
        int storedX = WidgetConfig.getArmorPosX();
        int storedY = WidgetConfig.getArmorPosY();
        int fullLen = N * SLOT + 2;
        int curLen  = count * SLOT + 2;
        float fullW = (vertical ? BAR_THICKNESS : fullLen) * sc;
        float fullH = (vertical ? fullLen       : BAR_THICKNESS) * sc;
        float curW  = (vertical ? BAR_THICKNESS : curLen) * sc;
        float curH  = (vertical ? curLen        : BAR_THICKNESS) * sc;
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        // The side is chosen from the center of the full-size box; on the right or bottom side the
        // shorter strip is shifted so its far edge stays put, e.g. horizontal, scale 1, width 400,
        // stored x 300, count 2: center 341 lies right of 200, so x = 300 + (82 - 42) = 340 and
        // the strip still ends at 382.
        boolean leftAlign = storedX + fullW / 2f < screenW / 2f;
        boolean topAlign  = storedY + fullH / 2f < screenH / 2f;
        int x = leftAlign ? storedX : Math.round(storedX + (fullW - curW));
        int y = topAlign  ? storedY : Math.round(storedY + (fullH - curH));
        return new int[]{x, y};
    }

    // Places the widget left of the hotbar, leaving room for the offhand slot when it is shown there
    private static int[] dockPos(class_310 mc, boolean vertical, int count, float sc) {
        int len = count * SLOT + 2;
        int w = vertical ? BAR_THICKNESS : len;
        int h = vertical ? len : BAR_THICKNESS;
        float pxW = w * sc;
        float pxH = h * sc;
        float hbScale = WidgetConfig.getHotbarScale();
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        // The strip's bottom lines up with the screen bottom plus the hotbar's y offset, and its
        // right edge sits left of the scaled hotbar's left edge, 91 being half the 182 px hotbar.
        float hotbarLeft   = screenW / 2f - 91f * hbScale + WidgetConfig.getHotbarOffsetX();
        float hotbarBottom = screenH + WidgetConfig.getHotbarOffsetY();
        boolean offhandOnLeft = mc.field_1724 != null && mc.field_1724.method_6068() == class_1306.field_6183;
        boolean offhand = offhandOnLeft && !mc.field_1724.method_6079().method_7960();
        // 36 px, scaled by the hotbar scale, are reserved when method_6068 equals
        // class_1306.field_6183 and method_6079 is not empty, else OFFHAND_GAP; e.g. width 640,
        // height 360, hotbar scale 1, no offsets, reserve 36, count 4 horizontal: left edge 229,
        // right edge 193, result (111, 338).
        int reservePx = offhand ? 36 : OFFHAND_GAP;
        float rightEdge = hotbarLeft - reservePx * hbScale;
        return new int[]{Math.round(rightEdge - pxW), Math.round(hotbarBottom - pxH)};
    }

    public static void resetToDefault() {
        // Once docked, effectivePos and effectiveScale ignore the loaded values; they only serve
        // as posX and posY until the next render.
        WidgetConfig.setArmorDocked(true);
        setPosFromConfig();
    }

    public static void setPosFromConfig() {
        // This only seeds the static fields; renderWidget overwrites them each time it draws.
        posX = WidgetConfig.getArmorPosX();
        posY = WidgetConfig.getArmorPosY();
        scale = WidgetConfig.getArmorScale();
    }
}
