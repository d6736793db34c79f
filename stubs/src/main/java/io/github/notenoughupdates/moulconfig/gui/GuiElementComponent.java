// Small replacement of MoulConfig's GuiElementComponent, written from the mod's calls: shows a config editor as a component filling its context.
package io.github.notenoughupdates.moulconfig.gui;

import org.jetbrains.annotations.NotNull;

public final class GuiElementComponent extends GuiComponent {
    private final MoulConfigEditor<?> element;

    public GuiElementComponent(MoulConfigEditor<?> element) {
        this.element = element;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void render(@NotNull GuiImmediateContext context) {
        element.render(context.getRenderContext(), context.getWidth(), context.getHeight());
    }

    @Override
    public boolean mouseEvent(@NotNull MouseEvent mouseEvent, @NotNull GuiImmediateContext context) {
        return element.mouseInput(mouseEvent, context.getMouseX(), context.getMouseY());
    }

    @Override
    public boolean keyboardEvent(@NotNull KeyboardEvent event, @NotNull GuiImmediateContext context) {
        return element.keyboardInput(event);
    }
}
