// Small replacement of MoulConfig's Rect, written from the mod's calls: an area in absolute screen coordinates.
package io.github.notenoughupdates.moulconfig.internal;

import io.github.notenoughupdates.moulconfig.gui.GuiImmediateContext;

public record Rect(int x, int y, int width, int height) {
    /** The area a component was given, at its absolute position. */
    public static Rect ofGuiImmediateContext(GuiImmediateContext context) {
        return new Rect(context.getRenderOffsetX(), context.getRenderOffsetY(), context.getWidth(), context.getHeight());
    }

    public boolean includesPoint(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}
