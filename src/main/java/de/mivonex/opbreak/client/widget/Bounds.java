/*
 * A pixel rectangle with hit tests that count the right and bottom edges as inside, matching the
 * border that is drawn. inResizeCorner narrows contains to the corner grip area.
 */
package de.mivonex.opbreak.client.widget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A widget's box in screen pixels, scale applied. Like the border WidgetEditor draws, the right and
 * bottom edges are inclusive.
 */
@Environment(EnvType.CLIENT)
public record Bounds(int x, int y, int w, int h) {
    /** Size of the L-shaped resize grip WidgetEditor draws in the bottom-right corner. */
    public static final int GRIP = 6;

    /**
     * The test is inclusive on all four sides. For Bounds(10, 20, 100, 50), x runs from 10 to 110
     * and y from 20 to 70, and (110, 70) is inside.
     */
    public boolean contains(double px, double py) {
        return px >= x && px <= x + w && py >= y && py <= y + h;
    }

    /** Whether the point is on the resize grip, the GRIP x GRIP square at the bottom-right corner. */
    public boolean inResizeCorner(double px, double py) {
        // The point must first be inside the box. For Bounds(10, 20, 100, 50), the grip needs px
        // >= 104 and py >= 64.
        return contains(px, py) && px >= x + w - GRIP && py >= y + h - GRIP;
    }
}
