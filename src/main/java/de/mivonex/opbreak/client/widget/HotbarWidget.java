/*
 * Keeps the hotbar's offset and scale from WidgetConfig in static fields and applies them as a
 * matrix transform around the bottom center of the screen. applyTransform and removeTransform must
 * be called as a pair, since each push is matched by the single pop. EDITABLE converts between an
 * absolute editor box and the stored offset, with a default box of 182 by 40 unscaled px centered
 * at the bottom.
 */
package de.mivonex.opbreak.client.widget;

import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.WidgetConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class HotbarWidget {

    private static final int BASE_W = 182;
    private static final int BASE_H = 40;
    private static final int HALF_W = 91;

    private static int   offsetX;
    private static int   offsetY;
    private static float scale;

    public static void init() {
        WidgetConfig.load();
        setPosFromConfig();
    }

    // Always pushes a matrix so that removeTransform can pop it unconditionally
    public static void applyTransform(class_332 context) {
        class_310 client = class_310.method_1551();
        if (!ConfigManager.get().settingsCategory.opbreakMod) {
            context.method_51448().pushMatrix();
            return;
        }
        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();

        // Scale around the bottom center of the screen
        float pivotX = screenW / 2f;
        float pivotY = (float) screenH;

        context.method_51448().pushMatrix();
        // The offset is applied after the pivot scaling, so it stays in unscaled screen pixels: at
        // scale 2 on a 400 by 300 screen, a point at (309, 280) lands at (418, 260) plus the
        // offset.
        context.method_51448().translate(offsetX, offsetY);
        context.method_51448().translate(pivotX, pivotY);
        context.method_51448().scale(scale, scale);
        context.method_51448().translate(-pivotX, -pivotY);
    }

    public static void removeTransform(class_332 context) {
        context.method_51448().popMatrix();
    }

    private static int defaultBoxX(int screenW) {
        // Left edge of the scaled hotbar box centered horizontally, e.g. width 400 at scale 1.5
        // gives (int) (200 - 136.5) = 63.
        return (int) (screenW / 2f - HALF_W * scale);
    }

    private static int defaultBoxY(int screenH) {
        return (int) (screenH - BASE_H * scale);
    }

    public static void setPosFromConfig() {
        offsetX = WidgetConfig.getHotbarOffsetX();
        offsetY = WidgetConfig.getHotbarOffsetY();
        scale   = WidgetConfig.getHotbarScale();
    }

    public static final EditableWidget EDITABLE = new EditableWidget() {
        @Override public String displayName() { return "Hotbar"; }
        @Override public boolean editable(class_310 mc) { return true; }

        @Override
        public Bounds bounds(class_310 mc) {
            int screenW = mc.method_22683().method_4486();
            int screenH = mc.method_22683().method_4502();
            return new Bounds(
                    defaultBoxX(screenW) + offsetX,
                    defaultBoxY(screenH) + offsetY,
                    (int) (BASE_W * scale),
                    (int) (BASE_H * scale)
            );
        }

        @Override
        public void setBoxPosition(int x, int y, class_310 mc) {
            // Inverse of bounds: the offset is the dragged corner minus the default corner at the
            // current scale.
            offsetX = x - defaultBoxX(mc.method_22683().method_4486());
            offsetY = y - defaultBoxY(mc.method_22683().method_4502());
            WidgetConfig.setHotbarOffset(offsetX, offsetY);
        }

        @Override public float getScale() { return scale; }

        @Override
        public void setScale(float s, class_310 mc) {
            scale = s;
            WidgetConfig.setHotbarScale(s);
        }

        @Override public float minScale() { return 0.5f; }

        @Override public float maxScale(class_310 mc) {
            // Keeps the scaled 182 px width on screen and never above 3, e.g. width 427 allows
            // about 2.35.
            return Math.min(3f, mc.method_22683().method_4486() / (float) BASE_W);
        }

        @Override
        public void reset(class_310 mc) {
            // Defaults go into the config first, then the static fields are reloaded from it.
            WidgetConfig.setHotbarOffset(0, 0);
            WidgetConfig.setHotbarScale(1.0f);
            setPosFromConfig();
        }
    };
}
