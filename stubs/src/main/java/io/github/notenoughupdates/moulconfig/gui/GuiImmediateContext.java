// Small replacement of MoulConfig's GuiImmediateContext, written from the mod's calls: where a component sits, its size, and the mouse relative to it.
package io.github.notenoughupdates.moulconfig.gui;

import io.github.notenoughupdates.moulconfig.common.RenderContext;

public final class GuiImmediateContext {
    private final RenderContext renderContext;
    private final int renderOffsetX;
    private final int renderOffsetY;
    private final int width;
    private final int height;
    private final int mouseX;
    private final int mouseY;
    private final int absoluteMouseX;
    private final int absoluteMouseY;

    public GuiImmediateContext(RenderContext renderContext, int renderOffsetX, int renderOffsetY, int width, int height,
                               int absoluteMouseX, int absoluteMouseY) {
        this.renderContext = renderContext;
        this.renderOffsetX = renderOffsetX;
        this.renderOffsetY = renderOffsetY;
        this.width = width;
        this.height = height;
        this.absoluteMouseX = absoluteMouseX;
        this.absoluteMouseY = absoluteMouseY;
        this.mouseX = absoluteMouseX - renderOffsetX;
        this.mouseY = absoluteMouseY - renderOffsetY;
    }

    /** The context of an area at (x, y) inside this one, sized width by height. */
    public GuiImmediateContext translated(int x, int y, int width, int height) {
        return new GuiImmediateContext(renderContext, renderOffsetX + x, renderOffsetY + y, width, height,
                absoluteMouseX, absoluteMouseY);
    }

    public boolean isHovered() {
        return mouseX >= 0 && mouseX < width && mouseY >= 0 && mouseY < height;
    }

    public RenderContext getRenderContext() {
        return renderContext;
    }

    public int getRenderOffsetX() {
        return renderOffsetX;
    }

    public int getRenderOffsetY() {
        return renderOffsetY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMouseX() {
        return mouseX;
    }

    public int getMouseY() {
        return mouseY;
    }

    public int getAbsoluteMouseX() {
        return absoluteMouseX;
    }

    public int getAbsoluteMouseY() {
        return absoluteMouseY;
    }
}
