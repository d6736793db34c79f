// Small replacement of MoulConfig's GuiComponent, written from the mod's calls: a sized piece of GUI drawn at its context's origin.
package io.github.notenoughupdates.moulconfig.gui;

import io.github.notenoughupdates.moulconfig.common.RenderContext;

import org.jetbrains.annotations.NotNull;

public abstract class GuiComponent {
    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws at (0, 0) of the context; the caller has translated the render context there. */
    public abstract void render(@NotNull GuiImmediateContext context);

    /** True when the event was taken. */
    public boolean mouseEvent(@NotNull MouseEvent mouseEvent, @NotNull GuiImmediateContext context) {
        return false;
    }

    /** True when the event was taken. */
    public boolean keyboardEvent(@NotNull KeyboardEvent event, @NotNull GuiImmediateContext context) {
        return false;
    }

    /** Renders a child at (x, y) of the context, sized width by height. */
    protected static void renderChild(GuiComponent child, GuiImmediateContext context, int x, int y, int width, int height) {
        RenderContext rc = context.getRenderContext();
        rc.pushMatrix();
        rc.translate(x, y);
        child.render(context.translated(x, y, width, height));
        rc.popMatrix();
    }
}
