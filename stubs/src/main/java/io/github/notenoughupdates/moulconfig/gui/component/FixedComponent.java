// Small replacement of MoulConfig's FixedComponent, written from the mod's calls: gives its child a fixed width and height.
package io.github.notenoughupdates.moulconfig.gui.component;

import io.github.notenoughupdates.moulconfig.gui.GuiComponent;
import io.github.notenoughupdates.moulconfig.gui.GuiImmediateContext;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;

import org.jetbrains.annotations.NotNull;

public class FixedComponent extends GuiComponent {
    private final GuiComponent child;
    private final int width;
    private final int height;

    public FixedComponent(GuiComponent child, int width, int height) {
        this.child = child;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void render(@NotNull GuiImmediateContext context) {
        renderChild(child, context, 0, 0, width, height);
    }

    @Override
    public boolean mouseEvent(@NotNull MouseEvent mouseEvent, @NotNull GuiImmediateContext context) {
        return child.mouseEvent(mouseEvent, context.translated(0, 0, width, height));
    }
}
