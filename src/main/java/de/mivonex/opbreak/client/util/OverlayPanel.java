/*
 * Paints a bevelled panel as rectangles given by corner coordinates: one-pixel edges inset two
 * pixels at each end, single-pixel corner dots, a body fill, a highlight band under the top edge,
 * and a darker row above the bottom edge. A hot panel gets a lighter body, highlight and default
 * border. The two short overloads only choose border colours, either one shared colour or the
 * accent set, and delegate to the full overload.
 */
package de.mivonex.opbreak.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class OverlayPanel {

    public static final int ACCENT_TOP = 0xFF5000FF;
    public static final int ACCENT_BOTTOM = 0xFF280050;
    public static final int ACCENT_CORNER = 0xFF3C00BF;

    private static final int BORDER_DARK = 0xFF07080A;

    private OverlayPanel() {
    }

    public static void draw(class_332 context, int x, int y, int w, int h, boolean hot) {
        int border = hot ? 0xFF3E4350 : BORDER_DARK;
        draw(context, x, y, w, h, hot, border, border, border);
    }

    public static void drawAccent(class_332 context, int x, int y, int w, int h, boolean hot) {
        draw(context, x, y, w, h, hot, ACCENT_TOP, ACCENT_BOTTOM, ACCENT_CORNER);
    }

    public static void draw(class_332 context, int x, int y, int w, int h, boolean hot,
                            int borderTop, int borderBottom, int corner) {
        int body = hot ? 0xFF262A34 : 0xFF1E1F26;

        // Top and bottom edges span x+2 to x+w-2, which leaves two pixels at each corner for the
        // diagonal dots.
        context.method_25294(x + 2, y, x + w - 2, y + 1, borderTop);
        context.method_25294(x + 2, y + h - 1, x + w - 2, y + h, borderBottom);
        // Side edges run from y+2 to y+h-2 and take both the top and bottom colours, so accent
        // panels shade between them.
        context.method_25296(x, y + 2, x + 1, y + h - 2, borderTop, borderBottom);
        context.method_25296(x + w - 1, y + 2, x + w, y + h - 2, borderTop, borderBottom);

        // Dots one pixel in from each corner close the gap between the edges, e.g. with w=20 the
        // right-hand dots sit at x+18.
        context.method_25294(x + 1, y + 1, x + 2, y + 2, corner);
        context.method_25294(x + w - 2, y + 1, x + w - 1, y + 2, corner);
        context.method_25294(x + 1, y + h - 2, x + 2, y + h - 1, corner);
        context.method_25294(x + w - 2, y + h - 2, x + w - 1, y + h - 1, corner);

        // The body is laid in three rectangles so that the corner dots and edges stay uncovered.
        context.method_25294(x + 2, y + 1, x + w - 2, y + 2, body);
        context.method_25294(x + 1, y + 2, x + w - 1, y + h - 2, body);
        context.method_25294(x + 2, y + h - 2, x + w - 2, y + h - 1, body);

        int highlight = hot ? 0xFF4E5566 : 0xFF3F4453;
        // Drawn after the body, so the two-row band from the highlight colour to the body colour
        // sits on top of it.
        context.method_25296(x + 2, y + 1, x + w - 2, y + 3, highlight, body);

        context.method_25294(x + 2, y + h - 2, x + w - 2, y + h - 1, 0xFF15161C);
    }
}
