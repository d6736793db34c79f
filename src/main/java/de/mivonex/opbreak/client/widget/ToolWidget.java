/*
 * Draws a HUD widget for the stack from method_6047: an enlarged item icon, the item name, a
 * durability bar with an optional break marker, and one of four text readouts picked by config.
 * init loads WidgetConfig and registers a HUD callback. The callback filters out stacks that
 * should not show, refreshes a static cache when the stack changes or a second has passed, then
 * calls renderWidget. renderWidget reads that cache (colour, marker x, break seconds), so
 * updateCache must run before it, as renderEditorPreview also does. EDITABLE lets the widget
 * editor move, scale, reset and toggle the background, and writes changes back through
 * WidgetConfig.
 */
package de.mivonex.opbreak.client.widget;

import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;
import de.mivonex.opbreak.client.config.gui.WidgetConfig;
import de.mivonex.opbreak.client.util.BreakTimeTracker;
import de.mivonex.opbreak.client.util.ItemIdentity;
import de.mivonex.opbreak.client.util.Tr;

import java.awt.Color;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10799;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public class ToolWidget {

    /**
     * Unscaled size used by the editor bounds; the width matches the layout in renderWidget, which
     * is 24 + 140 + 24 = 188.
     */
    private static final int BASE_W = 188;
    private static final int BASE_H = 38;

    /**
     * Position and scale are read from WidgetConfig when the class loads, and again by init and
     * setPosFromConfig. EDITABLE writes them, and renderWidget translates and scales by them.
     */
    private static int posX = WidgetConfig.getPosX();
    private static int posY = WidgetConfig.getPosY();
    private static float scale = WidgetConfig.getScale();

    /**
     * Time in milliseconds of the last updateCache. With UPDATE_INTERVAL it forces a refresh at
     * least once a second, even when the stack still compares equal.
     */
    private static long lastUpdate = 0;
    private static final long UPDATE_INTERVAL = 1000;

    // Cache für Performance
    private static class_2561 cachedName = class_2561.method_43473();
    /**
     * ARGB colour from getVanillaDurabilityColor, shared by every readout mode.
     */
    private static int cachedColor = 0;
    private static int cachedFilled = 0;
    /**
     * Widget-local x of the break marker; -1 means no marker is drawn.
     */
    private static int cachedBreakX = -1;
    /**
     * Value from BreakTimeTracker. The TIME mode shows -1 as "--" and -2 as infinity.
     */
    private static long cachedBreakSeconds = -1L;
    /**
     * Break time has its own throttle, keyed by ItemIdentity, so it is not requeried on every
     * cache refresh for the same item.
     */
    private static long lastBreakTimeUpdate = 0;
    private static String cachedBreakKey = "";
    private static final long TIME_UPDATE_INTERVAL = 1000;
    /**
     * Stack from the last updateCache; the callback compares the current stack against it to
     * decide whether to refresh.
     */
    private static class_1799 cachedStack = class_1799.field_8037;

    /**
     * Sprite ids for the bar's background and fill.
     */
    private static final class_2960 XP_BAR_BACKGROUND =
            class_2960.method_60655("minecraft", "hud/experience_bar_background");
    private static final class_2960 XP_BAR_PROGRESS =
            class_2960.method_60655("minecraft", "hud/experience_bar_progress");

    // Initialisierung
    public static void init() {
        // Load first so the getters below return the stored values rather than those read at class
        // load.
        WidgetConfig.load();
        posX = WidgetConfig.getPosX();
        posY = WidgetConfig.getPosY();
        scale = WidgetConfig.getScale();

        // Cheap config checks run first, then client state, then the stack checks; each early
        // return skips drawing for that frame.
        HudRenderCallback.EVENT.register((context, tickDelta) -> {

            boolean itemwidgetEnable = ConfigManager.get().settingsCategory.opbreakMod && ConfigManager.get().widgetsCategory.itemWidgetCategory.displayWidget;
            if (!itemwidgetEnable) return;

            class_310 client = class_310.method_1551();
            // Skip while there is no window, and while the current screen is a WidgetEditor.
            if (client.method_22683() == null) return;
            if (client.field_1755 instanceof de.mivonex.opbreak.client.widget.WidgetEditor) return;
            // HUD ausgeblendet
            if (client.field_1690.field_1842) return;

            // Without a player there is no stack to read.
            if (client.field_1724 == null) return;

            // Nimmt Item in der Hand und bricht ab, wenn kein Item in der Hand ist
            class_1799 stack = client.field_1724.method_6047();
            // An empty stack has nothing to show.
            if (stack.method_7960()) return;

            // Überprüft ob Item in der Breaklist ist
            if (!ItemsConfig.contains(stack.method_7909())) return;

            // Only stacks whose method_7936 is positive go on, so max is never zero in the
            // divisions in updateCache and renderWidget.
            if (stack.method_7936() <= 0) return;
            // Enchanted Item Config
            if (ItemsConfig.get(stack.method_7909()).enchanted && !stack.method_7942()) return;

            // Überprüft Cache
            long now = System.currentTimeMillis();
            // Refresh only when the stack differs from cachedStack or UPDATE_INTERVAL has passed;
            // otherwise the cached values are reused as they are.
            if (!class_1799.method_7973(stack, cachedStack) || (now - lastUpdate >= UPDATE_INTERVAL)) {
                updateCache(stack);
            }

            // Rendert Item-Widget
            ToolWidget.renderWidget(context, stack);
        });
    }

    // Aktualisiert Cache für Name, Farbe, Balkenbreite
    private static void updateCache(class_1799 stack) {
        // lastUpdate is set here and not in the callback, so a preview refresh also restarts the
        // interval.
        cachedStack = stack.method_7972();
        lastUpdate = System.currentTimeMillis();

        // Item Name und Farbe
        cachedName = stack.method_7964();

        // Worked example: max 250 and damage 50 give durability 200 and percent 0.8, so
        // cachedFilled is 112. If method_7963 is false, percent is fixed at 1 and the fill is the
        // full 140.
        int max = stack.method_7936();
        boolean isUnbreakable = !stack.method_7963();
        int damage = isUnbreakable ? 0 : stack.method_7919();
        int durability = max - damage;

        float percent = isUnbreakable ? 1.0f : (float) durability / max;
        cachedFilled = (int) (140.0f * percent);

        // Colour follows the same percent, so the 0.8 example gets a yellow-green hue.
        cachedColor = getVanillaDurabilityColor(percent);

        // BreakList Position
        int breakDurability = ItemsConfig.getDurability(stack.method_7909());
        // A marker is shown only for break durabilities from 1 up to max. Example: max 250 and
        // break 25 give 0.1 and an offset of 14, so cachedBreakX = 24 + 14 + 14 = 52, which is
        // barX 38 plus 14.
        if (breakDurability > 0 && breakDurability <= max) {
            float breakPercent = (float) breakDurability / max;
            cachedBreakX = 24 + (int) (140.0f * breakPercent) + 14;
        } else {
            cachedBreakX = -1;
        }

        String breakKey = ItemIdentity.of(stack);
        // Reuses lastUpdate as the clock, so both throttles work from the same time reading; a new
        // identity key forces a fresh query at once.
        if (!breakKey.equals(cachedBreakKey) || (lastUpdate - lastBreakTimeUpdate >= TIME_UPDATE_INTERVAL)) {
            cachedBreakKey = breakKey;
            lastBreakTimeUpdate = lastUpdate;
            cachedBreakSeconds = BreakTimeTracker.getSecondsUntilBreak(stack);
        }
    }

    /**
     * Falls back to a fixed stack when there is no player or the slot is empty. It skips the
     * callback's filters, so any held item is previewed, and it refreshes the cache first because
     * renderWidget reads it.
     */
    static void renderEditorPreview(class_332 context, class_310 client) {
        class_1799 stack = (client.field_1724 != null && !client.field_1724.method_6047().method_7960())
                ? client.field_1724.method_6047()
                : new class_1799(class_1802.field_8802);
        updateCache(stack);
        renderWidget(context, stack);
    }

    // Berechnet Vanilla-Farbe basierend auf Haltbarkeit in Prozent Anteilen
    private static int getVanillaDurabilityColor(float percent) {
        // Hue is percent / 3: 1 gives 1/3 (green), 0.5 gives 1/6 (yellow) and 0 gives red. The
        // clamp keeps a negative percent red, and HSBtoRGB returns the colour with alpha 0xFF.
        float hue = Math.max(0.0f, percent) / 3.0f;
        return Color.HSBtoRGB(hue, 1.0f, 1.0f);
    }

    // Rendert das Widget im HUD
    static void renderWidget(class_332 context, class_1799 stack) {
        // All positions below are widget-local and unscaled; the outer matrix maps them to the
        // screen.
        class_310 client = class_310.method_1551();

        int itemSize = 24;
        int barWidth = 140;
        int barHeight = 5;

        int widgetWidth = itemSize + barWidth + 24;
        int widgetHeight = BASE_H;

        int baseX = 0;
        int baseY = 0;

        // The bar starts at x 38, leaving 38 pixels for the icon, and sits at y 21 below the name.
        int barX = baseX + itemSize + 14;
        int barY = baseY + 21;


        // Translate then scale, so the widget grows from its top-left corner at posX, posY; popped
        // at the very end.
        context.method_51448().pushMatrix();
        context.method_51448().translate(posX, posY);
        context.method_51448().scale(scale, scale);

        int transparency = ConfigManager.get().widgetsCategory.itemWidgetCategory.widgetTransparency;
        if (transparency > 0) {
            // Example: transparency 6 gives alpha (0.6 × 255) = 153, so bgColor is 0x99000000, a
            // black that is partly see-through. A value of 0 draws no background.
            int alpha = (int)((transparency / 10.0f) * 255);
            int bgColor = alpha << 24;
            context.method_25294(baseX, baseY, baseX + widgetWidth, baseY + widgetHeight, bgColor);
        }

        // verticalCenter 19 gives itemYCentered 7, and itemXCentered is (38 − 24) / 2 = 7.
        int verticalCenter = widgetHeight / 2;
        int itemYCentered = verticalCenter - itemSize / 2;
        int itemXCentered = (barX - baseX - itemSize) / 2;

        context.method_51448().pushMatrix();
        float itemScale = 1.8f;
        context.method_51448().scale(itemScale, itemScale);
        // Coordinates are divided by the 1.8 scale so the icon lands near 7,7 after scaling: 7 /
        // 1.8 truncates to 3, minus 1 gives 2, which draws at 3.6.
        context.method_51427(stack, (int)(itemXCentered / itemScale) -1, (int)(itemYCentered / itemScale) -1);
        context.method_51448().popMatrix();

        // Item-Name über der Haltbarkeit
        class_2561 displayName = getShortenedName(stack, client, barWidth);

        // Centred over the bar at x 38 + 70 minus half the text width, at y 8, drawn opaque white
        // with no shadow.
        context.method_51439(client.field_1772, displayName,
                barX + barWidth / 2 - client.field_1772.method_27525(displayName) / 2, baseY + 8, -1, false);

        // Haltbarkeitsbalken mit Vanilla-Texturen
        int textureWidth = 182;
        int textureHeight = 5;

        // The same check as in updateCache, so a stack without durability reads as unbreakable.
        boolean isUnbreakable = !stack.method_7963();

        // Percent is recomputed from the live stack each frame, so the fill follows damage at
        // once, while colour and marker come from the cache and can lag up to a second.
        float percent = isUnbreakable
                ? 1.0f
                : (float)(stack.method_7936() - stack.method_7919()) / stack.method_7936();
        // Example: 140 × 0.8 gives a fill 112 wide.
        int drawWidth = isUnbreakable ? barWidth : (int)(barWidth * percent);

        context.method_52706(class_10799.field_56883, XP_BAR_BACKGROUND, barX, barY, barWidth, barHeight);
        // The sprite's full 182x5 size and drawWidth are passed separately, so the fill width
        // follows drawWidth over the 140-wide background.
        context.method_70846(class_10799.field_56883, XP_BAR_PROGRESS, textureWidth, textureHeight, 0, 0, barX, barY, drawWidth, barHeight);

        // Zeichnet Marke der gewählten BreakList Haltbarkeit
        if (cachedBreakX != -1) {
            // One-pixel-wide white line across the full bar height.
            context.method_25294(cachedBreakX, barY, cachedBreakX + 1, barY + barHeight, -1);
        }

        // Zeichnet unter der Haltbarkeitsanzeige Haltbarkeit
        if (ConfigManager.get().widgetsCategory.itemWidgetCategory.widgetTypeStream.get()
                .equals(GuiConfig.WidgetsCategory.ItemWidgetCategory.WidgetTypeStream.DURABILITY)) {
            // Only the block matching the configured mode draws, so at most one readout appears
            // under the bar.
            int maxDamage = stack.method_7936();
            int currentDurability = isUnbreakable ? maxDamage : (maxDamage - stack.method_7919());

            // Example: 200 of 250 reads "200/250", with 200 in the cached colour and "/250" in
            // white.
            class_5250 durabilityText = isUnbreakable
                    ? class_2561.method_43470(Tr.of("opbreak.gui.unbreakable"))
                    .method_10862(class_2583.field_24360.method_36139(cachedColor))
                    : class_2561.method_43470("")
                    .method_10852(class_2561.method_43470(String.valueOf(currentDurability))
                            .method_10862(class_2583.field_24360.method_36139(cachedColor)))
                    .method_10852(class_2561.method_43470("/" + maxDamage)
                            .method_10862(class_2583.field_24360.method_36139(0xFFFFFF)));

            // Text is translated to the bar's centre 3 pixels below it, scaled to 0.6, and drawn
            // at minus half its width, so its centre stays at textX.
            int textX = barX + barWidth / 2;
            int textY = barY + barHeight + 3;
            float textScale = 0.6f;

            context.method_51448().pushMatrix();
            context.method_51448().translate(textX, textY);
            context.method_51448().scale(textScale, textScale);
            context.method_51439(client.field_1772, durabilityText, -client.field_1772.method_27525(durabilityText) / 2, 0, -1, false);
            context.method_51448().popMatrix();
        }

        // Zeichnet unter der Haltbarkeitsanzeige prozentuale Haltbarkeit
        if (ConfigManager.get().widgetsCategory.itemWidgetCategory.widgetTypeStream.get()
                .equals(GuiConfig.WidgetsCategory.ItemWidgetCategory.WidgetTypeStream.PERCENT)) {
            int maxDamage = stack.method_7936();
            int currentDurability = isUnbreakable ? maxDamage : (maxDamage - stack.method_7919());
            // Example: 200 / 250 gives 80; the int cast truncates, so 249 / 250 shows 99.
            int percentDurability = isUnbreakable ? 100 : (int)(((float)currentDurability / maxDamage) * 100f);

            class_5250 percentText = isUnbreakable
                    ? class_2561.method_43470("∞").method_10862(class_2583.field_24360.method_36139(cachedColor))
                    : class_2561.method_43470(percentDurability + "%").method_10862(class_2583.field_24360.method_36139(cachedColor));

            int textX = barX + barWidth / 2;
            int textY = barY + barHeight + 3;
            // The infinity sign is drawn larger and 1 pixel higher than the number text.
            float textScale = isUnbreakable ? 0.8f : 0.6f;
            float textOffsetY = isUnbreakable ? -1f : 0f;
            context.method_51448().pushMatrix();
            context.method_51448().translate(textX, textY + textOffsetY);
            context.method_51448().scale(textScale, textScale);
            context.method_51439(client.field_1772, percentText, -client.field_1772.method_27525(percentText) / 2, 0, -1, false);
            context.method_51448().popMatrix();
        }

        // Zeichnet unter der Haltbarkeitsanzeige die gespeicherte Break-Haltbarkeit
        if (ConfigManager.get().widgetsCategory.itemWidgetCategory.widgetTypeStream.get()
                .equals(GuiConfig.WidgetsCategory.ItemWidgetCategory.WidgetTypeStream.BREAK)) {
            // Shows the configured break durability as it is, with no range check like the one
            // that hides the marker.
            int breakDurability = ItemsConfig.getDurability(stack.method_7909());
            class_5250 breakText = class_2561.method_43470(String.valueOf(breakDurability))
                    .method_10862(class_2583.field_24360.method_36139(cachedColor));

            int textX = barX + barWidth / 2;
            int textY = barY + barHeight + 3;
            float textScale = 0.6f;

            context.method_51448().pushMatrix();
            context.method_51448().translate(textX, textY);
            context.method_51448().scale(textScale, textScale);
            context.method_51439(client.field_1772, breakText, -client.field_1772.method_27525(breakText) / 2, 0, -1, false);
            context.method_51448().popMatrix();
        }

        // Zeichnet unter der Haltbarkeitsanzeige verbliebene Zeit bis Kaputtgeht basierend auf dem Abbauen
        if (ConfigManager.get().widgetsCategory.itemWidgetCategory.widgetTypeStream.get()
                .equals(GuiConfig.WidgetsCategory.ItemWidgetCategory.WidgetTypeStream.TIME)) {
            long seconds = cachedBreakSeconds;
            // Unbreakable stacks and -2 both read as infinity; -1 reads "--"; any other value is
            // formatted. The value can be up to a second old.
            boolean showInfinite = isUnbreakable || seconds == -2L;
            String value = showInfinite
                    ? "∞"
                    : (seconds == -1L ? "--" : BreakTimeTracker.formatDuration(seconds));
            class_5250 timeText = class_2561.method_43470(value)
                    .method_10862(class_2583.field_24360.method_36139(cachedColor));

            int textX = barX + barWidth / 2;
            int textY = barY + barHeight + 3;
            float textScale = showInfinite ? 0.8f : 0.6f;
            float textOffsetY = showInfinite ? -1f : 0f;
            context.method_51448().pushMatrix();
            context.method_51448().translate(textX, textY + textOffsetY);
            context.method_51448().scale(textScale, textScale);
            context.method_51439(client.field_1772, timeText, -client.field_1772.method_27525(timeText) / 2, 0, -1, false);
            context.method_51448().popMatrix();
        }

        // Closes the outer translate and scale pushed before the background.
        context.method_51448().popMatrix();
    }

    // Kürzt Itemname, wenn der zu lang ist
    private static class_2561 getShortenedName(class_1799 stack, class_310 client, int maxWidth) {
        class_2561 original = stack.method_7964();
        // Names that fit in maxWidth (the 140-pixel bar here) are returned unchanged.
        if (client.field_1772.method_27525(original) <= maxWidth) {
            return original;
        }

        class_5250 result = class_2561.method_43473();
        // A one-element array, so the visitor lambda can update the running width.
        final int[] currentWidth = {0};
        int dotWidth = client.field_1772.method_1727(".");

        // Walks each styled segment one character at a time, measuring each in its own style. It
        // stops at the first character whose width plus a dot would pass maxWidth, then appends
        // the dot in that style. Example: at 134, a character 6 wide and a dot 2 wide give 142 >
        // 140. Returning a value ends the visit.
        original.method_27658((style, string) -> {
            for (int i = 0; i < string.length(); i++) {
                String ch = string.substring(i, i + 1);
                int charWidth = client.field_1772.method_27525(class_2561.method_43470(ch).method_10862(style));
                if (currentWidth[0] + charWidth + dotWidth > maxWidth) {
                    result.method_10852(class_2561.method_43470(".").method_10862(style));
                    return Optional.of(Boolean.TRUE);
                }
                result.method_10852(class_2561.method_43470(ch).method_10862(style));
                currentWidth[0] += charWidth;
            }
            return Optional.empty();
        }, class_2583.field_24360);

        return result;
    }

    // Hilft Namen gekürzt anhängen
    private static int appendShortenedPart(class_310 client, class_5250 result, class_2561 part, int currentWidth, int maxWidth) {
        String str = part.getString();
        for (int i = 0; i < str.length(); i++) {
            String letter = str.substring(i, i + 1);
            class_2561 charText = class_2561.method_43470(letter).method_10862(part.method_10866());
            int w = client.field_1772.method_27525(charText);
            if (currentWidth + w > maxWidth) {
                return maxWidth;
            }
            result.method_10852(charText);
            currentWidth += w;
        }
        return currentWidth;
    }

    // Klasse für Editor
    public static final EditableWidget EDITABLE = new EditableWidget() {
        @Override
        public String displayName() {
            return "Item Widget";
        }

        @Override
        public boolean editable(class_310 mc) {
            return ConfigManager.get().widgetsCategory.itemWidgetCategory.displayWidget;
        }

        @Override
        public Bounds bounds(class_310 mc) {
            // Bounds scale the base size: at scale 1.5 the box is 282x57.
            return new Bounds(posX, posY,
                    (int)(BASE_W * scale), (int)(BASE_H * scale));
        }

        @Override
        public void setBoxPosition(int x, int y, class_310 mc) {
            // Updates both the live fields and WidgetConfig, so rendering and the stored position
            // agree.
            posX = x;
            posY = y;
            WidgetConfig.setPosition(x, y);
        }

        @Override
        public float getScale() {
            return scale;
        }

        @Override
        public void setScale(float s, class_310 mc) {
            // The new scale takes effect on the next frame.
            scale = s;
            WidgetConfig.setScale(s);
        }

        @Override
        public float minScale() {
            return 0.5f;
        }

        @Override
        public float maxScale(class_310 mc) {
            return Math.min(1.5957447f, 2.1052632f);
        }

        @Override
        public void reset(class_310 mc) {
            // Centres horizontally from method_4486 at y 8 with scale 1; for a value of 480 the x
            // is 146. setPosFromConfig then copies the values back into the fields.
            WidgetConfig.setPosition((mc.method_22683().method_4486() - BASE_W) / 2, 8);
            WidgetConfig.setScale(1.0f);
            setPosFromConfig();
        }

        @Override
        public boolean onSecondaryAction(class_310 mc) {
            int current = ConfigManager.get().widgetsCategory.itemWidgetCategory.widgetTransparency;
            // Toggles between no background (0) and 6, which gives alpha 153; any other value
            // turns it off. The change is saved right away.
            ConfigManager.get().widgetsCategory.itemWidgetCategory.widgetTransparency = (current == 0) ? 6 : 0;
            ConfigManager.save();
            return true;
        }
    };

    /**
     * Resyncs the rendering fields after WidgetConfig changes outside EDITABLE's setters.
     */
    public static void setPosFromConfig() {
        posX = WidgetConfig.getPosX();
        posY = WidgetConfig.getPosY();
        scale = WidgetConfig.getScale();
    }
}
