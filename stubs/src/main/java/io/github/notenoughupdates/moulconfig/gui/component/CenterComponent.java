// Small replacement of MoulConfig's CenterComponent, written from the mod's calls: draws its child centred in the area it is given.
package io.github.notenoughupdates.moulconfig.gui.component;

import io.github.notenoughupdates.moulconfig.gui.GuiComponent;
import io.github.notenoughupdates.moulconfig.gui.GuiImmediateContext;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;

import org.jetbrains.annotations.NotNull;

public class CenterComponent extends GuiComponent {
    private final GuiComponent child;

    public CenterComponent(GuiComponent child) {
        this.child = child;
    }

    @Override
    public int getWidth() {
        return child.getWidth();
    }

    @Override
    public int getHeight() {
        return child.getHeight();
    }

    private int offsetX(GuiImmediateContext context) {
        return (context.getWidth() - child.getWidth()) / 2;
    }

    private int offsetY(GuiImmediateContext context) {
        return (context.getHeight() - child.getHeight()) / 2;
    }

    @Override
    public void render(@NotNull GuiImmediateContext context) {
        renderChild(child, context, offsetX(context), offsetY(context), child.getWidth(), child.getHeight());
    }

    @Override
    public boolean mouseEvent(@NotNull MouseEvent mouseEvent, @NotNull GuiImmediateContext context) {
        return child.mouseEvent(mouseEvent,
                context.translated(offsetX(context), offsetY(context), child.getWidth(), child.getHeight()));
    }
}
