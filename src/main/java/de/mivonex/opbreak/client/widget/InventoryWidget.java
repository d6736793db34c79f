/*
 * Draws the 27 main inventory slots (indices 9 to 35) as a HUD overlay that can be moved, scaled
 * and restyled. The static position and scale are shared between the render path and the EDITABLE
 * handle that the editor uses, and both write through to WidgetConfig. init must run first,
 * because it loads those fields and registers the per-frame callback. Each frame pushes a
 * transform, draws a background chosen by the design setting, then draws each slot's frame and
 * contents in widget-local coordinates.
 */
package de.mivonex.opbreak.client.widget;

import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;
import de.mivonex.opbreak.client.config.gui.WidgetConfig;
import de.mivonex.opbreak.client.util.Tr;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10799;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class InventoryWidget {
    /**
     * One slot is 18 units on each side. With nine columns and a 3 or 4 unit inset, the grid fits
     * inside the 168 by 62 widget, because 3 + 9 * 18 = 165 and 4 + 3 * 18 = 58.
     */
    private static final int SLOT_SIZE = 18;
    private static final int COLS = 9;

    private static final int TEX_SRC_X = 4;
    private static final int TEX_SRC_Y = 79;
    private static final int TEX_SRC_W = 168;
    private static final int TEX_SRC_H = 62;
    private static final int WIDGET_W = 168;
    private static final int WIDGET_H = 62;
    private static final int ITEM_OFFSET_X = 3;
    private static final int ITEM_OFFSET_Y = 4;

    private static final class_2960 INVENTORY_TEX = class_2960.method_60655("minecraft", "textures/gui/container/inventory.png");
    private static final int TEX_W = 256;
    private static final int TEX_H = 256;

    /**
     * These are zero until init or setPosFromConfig runs, so a render before then uses scale 0.
     */
    private static int posX;
    private static int posY;
    private static float scale;

    public static void init() {
        WidgetConfig.load();
        posX = WidgetConfig.getInvPosX();
        posY = WidgetConfig.getInvPosY();
        scale = WidgetConfig.getInvScale();
        // Drawing is skipped when the mod or this widget is turned off, when there is no window,
        // while WidgetEditor is the open screen, when field_1690.field_1842 is set, or when
        // field_1724 is null.
        HudRenderCallback.EVENT.register((context, tickDelta) -> {
            if (!ConfigManager.get().settingsCategory.opbreakMod) return;
            if (!ConfigManager.get().widgetsCategory.inventoryWidgetCategory.displayWidget) return;
            class_310 client = class_310.method_1551();
            if (client.method_22683() == null) return;
            if (client.field_1755 instanceof WidgetEditor) return;
            if (client.field_1690.field_1842) return;
            if (client.field_1724 == null) return;

            renderWidget(context, client);
        });
    }

    static void renderWidget(class_332 context, class_310 client) {
        boolean vertical = isVertical();
        context.method_51448().pushMatrix();
        // Translating before scaling keeps posX and posY in screen units, while everything drawn
        // afterwards is scaled around the widget's corner.
        context.method_51448().translate(posX, posY);
        context.method_51448().scale(scale, scale);

        renderBackground(context, vertical);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < COLS; col++) {
                // Row and column map onto indices 9 to 35. For example, row 2 and column 8 give 9
                // + 18 + 8 = 35.
                int invSlot = 9 + row * COLS + col;
                // The vertical layout swaps the axes and the insets. For example, row 1 and column
                // 2 sit at x = 4 + 18 = 22 and y = 3 + 36 = 39, inside the 62 by 168 box.
                int x = vertical ? (ITEM_OFFSET_Y + row * SLOT_SIZE) : (ITEM_OFFSET_X + col * SLOT_SIZE);
                int y = vertical ? (ITEM_OFFSET_X + col * SLOT_SIZE) : (ITEM_OFFSET_Y + row * SLOT_SIZE);
                drawSlot(context, client, x, y, invSlot);
            }
        }

        // This pop restores the push made above, so later HUD drawing is not shifted or scaled.
        context.method_51448().popMatrix();
    }

    private static void renderBackground(class_332 context, boolean vertical) {
        switch (getDesign()) {
            case VANILLA -> renderVanillaBackground(context, vertical);
            case TOOLTIP -> renderTooltipBackground(context, vertical);
            case PANEL -> renderPanelBackground(context, vertical);
        }
    }

    private static void renderVanillaBackground(class_332 context, boolean vertical) {
        // Rotate the horizontal texture a quarter turn for the vertical layout
        if (vertical) {
            context.method_51448().pushMatrix();
            // Rotating by a quarter turn moves the 62-unit height onto negative x. Translating by
            // 62 first brings the result back into the range 0 to 62, so it lines up with the
            // vertical slot positions.
            context.method_51448().translate(WIDGET_H, 0);
            context.method_51448().rotate((float)(Math.PI / 2.0));
        }
        context.method_25290(class_10799.field_56883, INVENTORY_TEX, 0, 0, TEX_SRC_X, TEX_SRC_Y, TEX_SRC_W, TEX_SRC_H, TEX_W, TEX_H);
        if (vertical) {
            context.method_51448().popMatrix();
        }
    }

    private static void renderTooltipBackground(class_332 context, boolean vertical) {
        // Width and height swap when the layout is vertical, so the same edge-drawing code fits
        // both layouts.
        int w = vertical ? WIDGET_H : WIDGET_W;
        int h = vertical ? WIDGET_W : WIDGET_H;

        // Later calls paint over earlier ones, so the fill goes first and the border lines and
        // corners are drawn on top.
        context.method_25294(1, 1, w - 1, h - 1, 0xF0100018);
        context.method_25296(2, 1, w - 2, 3, 0x30AAAAFF, 0);
        context.method_25296(2, h - 3, w - 2, h - 1, 0, 0x20555588);
        int borderTop = 0xFF5000FF;
        int borderBtm = 0xFF280050;
        context.method_25296(1, 0, w - 1, 1, borderTop, borderTop);
        context.method_25296(1, h - 1, w - 1, h, borderBtm, borderBtm);
        context.method_25296(0, 0, 1, h, borderTop, borderBtm);
        context.method_25296(w - 1, 0, w, h, borderTop, borderBtm);

        int innerTop = 0xFF28007F;
        int innerBtm = 0xFF14003F;
        context.method_25296(2, 1, w - 2, 2, innerTop, innerTop);
        context.method_25296(2, h - 2, w - 2, h - 1, innerBtm, innerBtm);
        context.method_25296(1, 1, 2, h - 1, innerTop, innerBtm);
        context.method_25296(w - 2, 1, w - 1, h - 1, innerTop, innerBtm);

        int corner = 0xFF3C00BF;
        // These single-unit squares are drawn last and overwrite the four points where the inner
        // edge lines meet.
        context.method_25294(1, 1, 2, 2, corner);
        context.method_25294(w - 2, 1, w - 1, 2, corner);
        context.method_25294(1, h - 2, 2, h - 1, corner);
        context.method_25294(w - 2, h - 2, w - 1, h - 1, corner);
    }

    private static void renderPanelBackground(class_332 context, boolean vertical) {
        int w = vertical ? WIDGET_H : WIDGET_W;
        int h = vertical ? WIDGET_W : WIDGET_H;
        // A one-unit outer border comes from filling the whole box and then refilling it inset by
        // one.
        context.method_25294(0, 0, w, h, 0xFF050505);
        context.method_25294(1, 1, w - 1, h - 1, 0xFF1E1F26);
        context.method_25296(1, 1, w - 1, 3, 0xFF4C5266, 0xFF1E1F26);
        context.method_25296(1, h - 3, w - 1, h - 1, 0xFF1E1F26, 0xFF4C5266);
        context.method_25294(1, 1, 2, h - 1, 0xFF3A3D4D);
        context.method_25294(w - 2, 1, w - 1, h - 1, 0xFF0A0B0E);
        context.method_25294(2, 2, w - 2, 3, 0xFF303543);
        context.method_25294(2, h - 3, w - 2, h - 2, 0xFF303543);
    }

    private static void drawSlot(class_332 context, class_310 client, int x, int y, int invSlot) {
        switch (getDesign()) {
            case TOOLTIP -> drawTooltipSlot(context, x, y);
            case PANEL -> drawPanelSlot(context, x, y);
            // VANILLA draws no frame for each slot and only draws the item.
            default -> {}
        }

        // This repeats the null check from the render callback, so renderWidget can also be called
        // without going through it.
        if (client.field_1724 != null) {
            class_1799 stack = client.field_1724.method_31548().method_5438(invSlot);
            if (!stack.method_7960()) {
                // Both calls use the same origin, inset one unit from the slot's corner, so the
                // overlay lines up with the item.
                context.method_51427(stack, x + 1, y + 1);
                context.method_51431(client.field_1772, stack, x + 1, y + 1);
            }
        }
    }

    private static void drawTooltipSlot(class_332 context, int x, int y) {
        context.method_25294(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, 0x33000000);
        int bc = 0x554466BB;
        context.method_25294(x, y, x + SLOT_SIZE, y + 1, bc);
        context.method_25294(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, bc);
        context.method_25294(x, y + 1, x + 1, y + SLOT_SIZE - 1, bc);
        context.method_25294(x + SLOT_SIZE - 1, y + 1, x + SLOT_SIZE, y + SLOT_SIZE - 1, bc);
    }

    private static void drawPanelSlot(class_332 context, int x, int y) {
        context.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFF0E1015);
        context.method_25294(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, 0xFF2A2E39);
        context.method_25294(x + 1, y + 1, x + SLOT_SIZE - 1, y + 2, 0xFF586074);
        context.method_25294(x + 1, y + 1, x + 2, y + SLOT_SIZE - 1, 0xFF586074);
        context.method_25294(x + 1, y + SLOT_SIZE - 2, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, 0xFF111318);
        context.method_25294(x + SLOT_SIZE - 2, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, 0xFF111318);
    }

    public static final EditableWidget EDITABLE = new EditableWidget() {
        @Override public String displayName() { return Tr.of("opbreak.gui.inventory_widget"); }
        @Override public boolean editable(class_310 mc) { return ConfigManager.get().widgetsCategory.inventoryWidgetCategory.displayWidget; }
        // The bounds are scaled and truncated. For example, scale 0.75 in the horizontal layout
        // gives 126 by 46, because 62 * 0.75 = 46.5.
        @Override public Bounds bounds(class_310 mc) { return new Bounds(posX, posY, (int)(widgetW() * scale), (int)(widgetH() * scale)); }
        // The static fields are updated together with the stored config, so the next frame shows
        // the new position without a reload.
        @Override public void setBoxPosition(int x, int y, class_310 mc) { posX = x; posY = y; WidgetConfig.setInvPosition(x, y); }
        @Override public float getScale() { return scale; }
        @Override public void setScale(float s, class_310 mc) { scale = s; WidgetConfig.setInvScale(s); }
        @Override public float minScale() { return 0.5f; }
        @Override public float maxScale(class_310 mc) {
            // Both branches yield 1.7857143, whatever the orientation.
            return isVertical()
                    ? Math.min(3.2258065f, 1.7857143f)
                    : Math.min(1.7857143f, 3.2258065f);
        }
        @Override public void reset(class_310 mc) { resetToDefault(); }
        @Override public boolean onSecondaryAction(class_310 mc) {
            var designs = GuiConfig.WidgetsCategory.InventoryWidgetCategory.WidgetDesignStream.values();
            var current = ConfigManager.get().widgetsCategory.inventoryWidgetCategory.widgetDesignStream.get();
            // The modulo wraps the last design back to the first, and the config is saved right
            // away so the choice persists.
            var next = designs[(current.ordinal() + 1) % designs.length];
            ConfigManager.get().widgetsCategory.inventoryWidgetCategory.widgetDesignStream.set(next);
            ConfigManager.save();
            return true;
        }
    };

    private static GuiConfig.WidgetsCategory.InventoryWidgetCategory.WidgetDesignStream getDesign() {
        return ConfigManager.get().widgetsCategory.inventoryWidgetCategory.widgetDesignStream.get();
    }

    private static boolean isVertical() {
        return ConfigManager.get().widgetsCategory.inventoryWidgetCategory.widgetOrientationStream.get()
                == GuiConfig.WidgetsCategory.InventoryWidgetCategory.WidgetOrientationStream.VERTICAL;
    }

    /**
     * These sizes are unscaled. Callers multiply by scale when they need screen extents.
     */
    private static int widgetW() { return isVertical() ? WIDGET_H : WIDGET_W; }
    private static int widgetH() { return isVertical() ? WIDGET_W : WIDGET_H; }

    public static void resetToDefault() {
        class_310 mc = class_310.method_1551();
        // The widget is centred using its unscaled size, which is correct here because the scale
        // is reset to 1.0 just below. For example, a value of 480 gives (480 - 168) / 2 = 156 in
        // the horizontal layout. This needs a window, since method_22683 is called with no null
        // check.
        WidgetConfig.setInvPosition(
            (mc.method_22683().method_4486() - widgetW()) / 2,
            (mc.method_22683().method_4502() - widgetH()) / 2);
        WidgetConfig.setInvScale(1.0f);
        setPosFromConfig();
    }

    /**
     * Copies the stored values back into the static fields, so code that changes WidgetConfig
     * directly can call this to bring the next frame in line.
     */
    public static void setPosFromConfig() {
        posX = WidgetConfig.getInvPosX();
        posY = WidgetConfig.getInvPosY();
        scale = WidgetConfig.getInvScale();
    }

}
