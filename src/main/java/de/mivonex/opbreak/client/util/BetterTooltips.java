/*
 * Turns the colors found in an item stack's text into a list of RGB stops, then paints a tooltip
 * frame and tinted fill that blend across them. Stops pass through two static slots: setPending
 * computes them for a stack, commitPending copies the pending array into the active slot, and
 * consumeActive hands the active array out once and clears it. A commit must therefore come before
 * each consume. Rendering takes the consumed array and draws a horizontal gradient whose alpha
 * follows the configured intensity.
 */
package de.mivonex.opbreak.client.util;

import de.mivonex.opbreak.client.config.gui.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_5251;

@Environment(EnvType.CLIENT)
public final class BetterTooltips {

    private static final class_2960 BACKGROUND_TEXTURE = class_2960.method_60656("tooltip/background");

    /**
     * Upper bound on stops per stack; both the text visitor and collectSegment stop adding once it
     * is reached.
     */
    private static final int MAX_STOPS = 64;

    /**
     * Share of the frame alpha used for the interior fill, so the wash stays fainter than the
     * border.
     */
    private static final float WASH_RATIO = 0.3f;

    /**
     * Null in either slot means no gradient; pendingStops keeps the latest computed result until
     * commitPending publishes it into activeStops.
     */
    private static int[] pendingStops;
    private static int[] activeStops;

    private BetterTooltips() {
    }

    /**
     * All three settings must hold, so an intensity of zero or below turns the feature off even
     * when both switches are on.
     */
    public static boolean isEnabled() {
        return ConfigManager.get().settingsCategory.opbreakMod
                && ConfigManager.get().inventoryCategory.subTooltipCategory.betterTooltips
                && ConfigManager.get().inventoryCategory.subTooltipCategory.tooltipIntensity > 0;
    }

    public static void setPending(class_1799 stack) {
        // When disabled, the pending slot is nulled rather than keeping an older stack's stops.
        pendingStops = isEnabled() ? extractStops(stack) : null;
    }

    public static void clearPending() {
        pendingStops = null;
    }

    public static void commitPending() {
        activeStops = pendingStops;
    }

    /**
     * Read-once: a second call without a new commit returns null. The enabled check is repeated
     * here, so turning the feature off between commit and consume also yields null.
     */
    public static int[] consumeActive() {
        int[] stops = activeStops;
        activeStops = null;
        return stops != null && isEnabled() ? stops : null;
    }

    /**
     * Returns null for an empty stack, for text with no visible characters, and when every stop
     * equals the default color, so uncolored text keeps the normal tooltip.
     */
    private static int[] extractStops(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;

        Integer rarityColor = stack.method_7932().method_58413().method_532();
        // Only the RGB bits are kept; with no color the default is white 0xFFFFFF.
        int defaultRgb = rarityColor != null ? rarityColor & 0x00FFFFFF : 0x00FFFFFF;

        List<Integer> stops = new ArrayList<>();
        // The visitor receives each styled segment in order; returning a non-empty Optional ends
        // the walk early once the cap is hit.
        stack.method_7964().method_27658((style, string) -> {
            collectSegment(stops, style, string, defaultRgb);
            return stops.size() >= MAX_STOPS ? Optional.of(Boolean.TRUE) : Optional.empty();
        }, class_2583.field_24360);

        if (stops.isEmpty()) return null;

        boolean allDefault = true;
        for (int stop : stops) {
            if (stop != defaultRgb) {
                allDefault = false;
                break;
            }
        }
        if (allDefault) return null;

        int[] result = new int[stops.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = stops.get(i);
        }
        return result;
    }

    /**
     * Walks one segment char by char, tracking the color set by legacy section-sign (0xA7) codes
     * on top of the segment's style color. It appends a stop for each non-whitespace char whose
     * color differs from the previous stop, so a run of same-colored letters yields one stop. For
     * example, "§cAB §9C" with no style color gives two stops, the colors looked up for 'c' and
     * '9'.
     */
    private static void collectSegment(List<Integer> stops, class_2583 style, String string, int defaultRgb) {
        class_5251 styleColor = style.method_10973();
        int base = styleColor != null ? styleColor.method_27716() & 0x00FFFFFF : defaultRgb;
        int current = base;

        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // A section sign at the very end has no code char after it and is treated as an
            // ordinary visible char.
            if (c == 0xA7 && i + 1 < string.length()) {
                char code = string.charAt(++i);
                // The hex form is 'x' followed by six section-sign/digit pairs, twelve chars in
                // all. On success i skips them; on failure only the 'x' is consumed and the pairs
                // are then read as ordinary codes.
                if (code == 'x' || code == 'X') {
                    Integer hex = parseLegacyHex(string, i + 1);
                    if (hex != null) {
                        current = hex;
                        i += 12;
                    }
                    continue;
                }
                // Reset returns to the segment's base color, not to the stack's default.
                if (code == 'r' || code == 'R') {
                    current = base;
                    continue;
                }
                // Codes are matched in lowercase; a code whose lookup fails, or whose method_543
                // is false, leaves the color unchanged.
                class_124 formatting = class_124.method_544(Character.toLowerCase(code));
                if (formatting != null && formatting.method_543()) {
                    Integer value = formatting.method_532();
                    if (value != null) {
                        current = value & 0x00FFFFFF;
                    }
                }
            } else if (!Character.isWhitespace(c)) {
                // Checked per char because the visitor only tests the cap between segments.
                if (stops.size() >= MAX_STOPS) return;
                if (stops.isEmpty() || stops.get(stops.size() - 1) != current) {
                    stops.add(current);
                }
            }
        }
    }

    /**
     * Reads six pairs from start, each a section sign then one hex digit, building the value four
     * bits at a time: "§f§f§0§0§8§0" gives 0xFF0080. A missing section sign, a bad digit or a
     * too-short string gives null.
     */
    private static Integer parseLegacyHex(String string, int start) {
        if (start + 12 > string.length()) return null;
        int rgb = 0;
        for (int i = 0; i < 6; i++) {
            if (string.charAt(start + i * 2) != 0xA7) return null;
            int digit = Character.digit(string.charAt(start + i * 2 + 1), 16);
            if (digit < 0) return null;
            rgb = (rgb << 4) | digit;
        }
        return rgb;
    }

    /**
     * Requires stops to hold at least one element, since stops[0] and the last element are read
     * unguarded. The background sprite extends 9 px beyond the 3 px frame on each side, starting
     * at x-12 with width+24.
     */
    public static void render(class_332 context, int x, int y, int width, int height, int[] stops) {
        context.method_52706(
                class_10799.field_56883, BACKGROUND_TEXTURE,
                x - 3 - 9, y - 3 - 9, width + 6 + 18, height + 6 + 18
        );

        int intensity = Math.min(ConfigManager.get().inventoryCategory.subTooltipCategory.tooltipIntensity, 10);
        // Intensity is capped at 10 and scaled to 0..255: intensity 4 gives frameAlpha 102 and
        // washAlpha 30 (102 × 0.3 = 30.6, truncated).
        int frameAlpha = (int) ((intensity / 10.0f) * 255);
        int washAlpha = (int) (frameAlpha * WASH_RATIO);

        int left = x - 3;
        int top = y - 3;
        int right = x + width + 3;
        int bottom = y + height + 3;

        // The wash is inset one pixel so it does not sit under the frame rows and columns drawn
        // next.
        fillHorizontalGradient(context, left + 1, top + 1, right - 1, bottom - 1, stops, washAlpha);
        fillHorizontalGradient(context, left, top, right, top + 1, stops, frameAlpha);
        fillHorizontalGradient(context, left, bottom - 1, right, bottom, stops, frameAlpha);
        // The side columns use the end stops, matching the first and last columns of the top and
        // bottom rows.
        context.method_25294(left, top + 1, left + 1, bottom - 1, withAlpha(stops[0], frameAlpha));
        context.method_25294(right - 1, top + 1, right, bottom - 1, withAlpha(stops[stops.length - 1], frameAlpha));
    }

    /**
     * Empty or inverted rectangles draw nothing. With several stops it fills one-pixel columns,
     * mapping column i to t = i/(width-1). A 5 px row samples t = 0, 0.25, 0.5, 0.75 and 1, so
     * both ends land exactly on the first and last stop.
     */
    private static void fillHorizontalGradient(class_332 context, int x1, int y1, int x2, int y2, int[] stops, int alpha) {
        if (x2 <= x1 || y2 <= y1) return;
        if (stops.length == 1) {
            context.method_25294(x1, y1, x2, y2, withAlpha(stops[0], alpha));
            return;
        }

        int width = x2 - x1;
        for (int i = 0; i < width; i++) {
            float t = width == 1 ? 0.0f : (float) i / (width - 1);
            context.method_25294(x1 + i, y1, x1 + i + 1, y2, withAlpha(sampleGradient(stops, t), alpha));
        }
    }

    /**
     * Maps t onto the stop list and blends the two neighbors: with 3 stops and t = 0.75, scaled is
     * 1.5, so stops[1] and stops[2] are mixed half and half.
     */
    private static int sampleGradient(int[] stops, float t) {
        if (t <= 0) return stops[0];
        if (t >= 1) return stops[stops.length - 1];
        float scaled = t * (stops.length - 1);
        int index = (int) scaled;
        int next = Math.min(index + 1, stops.length - 1);
        return lerpRgb(stops[index], stops[next], scaled - index);
    }

    /**
     * Interpolates each 8-bit channel separately and truncates: halfway from 0xFF0000 to 0x0000FF
     * gives 0x7F007F. Any alpha bits in the inputs are dropped.
     */
    private static int lerpRgb(int from, int to, float t) {
        int r = (int) ((from >> 16 & 0xFF) + t * ((to >> 16 & 0xFF) - (from >> 16 & 0xFF)));
        int g = (int) ((from >> 8 & 0xFF) + t * ((to >> 8 & 0xFF) - (from >> 8 & 0xFF)));
        int b = (int) ((from & 0xFF) + t * ((to & 0xFF) - (from & 0xFF)));
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Alpha is shifted into the top byte without masking, so it must stay within 0..255.
     */
    private static int withAlpha(int rgb, int alpha) {
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }
}
