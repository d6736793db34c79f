// Small replacement of MoulConfig's ButtonComponent, written from the mod's calls: a framed child with padding that runs an action when pressed.
package io.github.notenoughupdates.moulconfig.gui.component;

import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.gui.GuiComponent;
import io.github.notenoughupdates.moulconfig.gui.GuiImmediateContext;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;

import org.jetbrains.annotations.NotNull;

public class ButtonComponent extends GuiComponent {
    private final GuiComponent child;
    private final int padding;
    private final Runnable action;

    public ButtonComponent(GuiComponent child, int padding, Runnable action) {
        this.child = child;
        this.padding = padding;
        this.action = action;
    }

    @Override
    public int getWidth() {
        return child.getWidth() + 2 * padding;
    }

    @Override
    public int getHeight() {
        return child.getHeight() + 2 * padding;
    }

    @Override
    public void render(@NotNull GuiImmediateContext context) {
        RenderContext rc = context.getRenderContext();
        int w = context.getWidth(), h = context.getHeight();
        rc.drawColoredRect(0, 0, w, h, context.isHovered() ? 0xFFFFFFFF : 0xFF808080);
        rc.drawColoredRect(1, 1, w - 1, h - 1, 0xFF303036);
        renderChild(child, context, padding, padding, w - 2 * padding, h - 2 * padding);
    }

    @Override
    public boolean mouseEvent(@NotNull MouseEvent mouseEvent, @NotNull GuiImmediateContext context) {
        if (mouseEvent instanceof MouseEvent.Click click && click.getMouseState() && click.getMouseButton() == 0
                && context.isHovered()) {
            action.run();
            return true;
        }
        return false;
    }
}
