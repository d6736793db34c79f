// Small replacement of MoulConfig's RowComponent, written from the mod's calls: children side by side, left to right.
package io.github.notenoughupdates.moulconfig.gui.component;

import io.github.notenoughupdates.moulconfig.gui.GuiComponent;
import io.github.notenoughupdates.moulconfig.gui.GuiImmediateContext;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;

import org.jetbrains.annotations.NotNull;

public class RowComponent extends GuiComponent {
    private final GuiComponent[] children;

    public RowComponent(GuiComponent... children) {
        this.children = children;
    }

    @Override
    public int getWidth() {
        int width = 0;
        for (GuiComponent child : children) width += child.getWidth();
        return width;
    }

    @Override
    public int getHeight() {
        int height = 0;
        for (GuiComponent child : children) height = Math.max(height, child.getHeight());
        return height;
    }

    @Override
    public void render(@NotNull GuiImmediateContext context) {
        int x = 0;
        for (GuiComponent child : children) {
            renderChild(child, context, x, 0, child.getWidth(), context.getHeight());
            x += child.getWidth();
        }
    }

    @Override
    public boolean mouseEvent(@NotNull MouseEvent mouseEvent, @NotNull GuiImmediateContext context) {
        int x = 0;
        for (GuiComponent child : children) {
            if (child.mouseEvent(mouseEvent, context.translated(x, 0, child.getWidth(), context.getHeight()))) return true;
            x += child.getWidth();
        }
        return false;
    }
}
