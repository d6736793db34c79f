// Small replacement of MoulConfig's ComponentEditor, written from the mod's calls: an option editor that runs a component tree, plus one overlay component at an absolute position.
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.gui.GuiComponent;
import io.github.notenoughupdates.moulconfig.gui.GuiImmediateContext;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public abstract class ComponentEditor extends GuiOptionEditor {
    private GuiComponent overlay;
    private int overlayX;
    private int overlayY;

    public ComponentEditor(ProcessedOption option) {
        super(option);
    }

    /** The component tree this editor shows. */
    public abstract @NotNull GuiComponent getDelegate();

    /** Shows a component above everything, its top left at absolute (x, y); it takes every mouse event. */
    public void openOverlay(GuiComponent component, int x, int y) {
        overlay = component;
        overlayX = x;
        overlayY = y;
    }

    public void closeOverlay() {
        overlay = null;
    }

    public boolean isOverlayOpen() {
        return overlay != null;
    }

    public GuiComponent getOverlayDelegate() {
        return overlay;
    }

    /**
     * The option's name and description on the left, and on the right the top component with the
     * body component below it, the body as wide as the right column.
     */
    protected GuiComponent wrapComponent(GuiComponent top, GuiComponent body) {
        return new GuiComponent() {
            @Override
            public int getWidth() {
                return 0;
            }

            @Override
            public int getHeight() {
                return Math.max(labelHeight(lastWidth), 5 + top.getHeight() + 3 + body.getHeight() + 5);
            }

            @Override
            public void render(@NotNull GuiImmediateContext context) {
                renderLabel(context.getRenderContext(), 0, 0, context.getWidth(), context.getHeight());
                int x = controlX(0, context.getWidth());
                int w = controlWidth(context.getWidth());
                renderChild(top, context, x, 5, top.getWidth(), top.getHeight());
                renderChild(body, context, x, 5 + top.getHeight() + 3, w, body.getHeight());
            }

            @Override
            public boolean mouseEvent(@NotNull MouseEvent mouseEvent, @NotNull GuiImmediateContext context) {
                int x = controlX(0, context.getWidth());
                int w = controlWidth(context.getWidth());
                return top.mouseEvent(mouseEvent, context.translated(x, 5, top.getWidth(), top.getHeight()))
                        || body.mouseEvent(mouseEvent, context.translated(x, 5 + top.getHeight() + 3, w, body.getHeight()));
            }
        };
    }

    private static GuiImmediateContext contextAt(RenderContext renderContext, int x, int y, int width, int height) {
        Pair<Integer, Integer> mouse = IMinecraft.INSTANCE.getMousePosition();
        return new GuiImmediateContext(renderContext, x, y, width, height, mouse.getFirst(), mouse.getSecond());
    }

    private static GuiImmediateContext contextAt(int x, int y, int width, int height, int mouseX, int mouseY) {
        return new GuiImmediateContext(null, x, y, width, height, mouseX, mouseY);
    }

    @Override
    public int getHeight() {
        return getDelegate().getHeight();
    }

    @Override
    public void render(RenderContext context, int x, int y, int width) {
        lastWidth = width;
        context.pushMatrix();
        context.translate(x, y);
        getDelegate().render(contextAt(context, x, y, width, getHeight()));
        context.popMatrix();
    }

    @Override
    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        return getDelegate().mouseEvent(mouseEvent, contextAt(x, y, width, getHeight(), mouseX, mouseY));
    }

    /**
     * Keyboard events never reach the component tree in this stub, unlike MoulConfig's
     * ComponentEditor, which hands them on to its delegate.
     */
    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        return false;
    }

    @Override
    public void renderOverlay(RenderContext context, int x, int y, int width) {
        GuiComponent shown = overlay;
        if (shown == null) return;
        context.pushMatrix();
        context.translate(overlayX, overlayY);
        shown.render(contextAt(context, overlayX, overlayY, shown.getWidth(), shown.getHeight()));
        context.popMatrix();
    }

    @Override
    public boolean mouseInputOverlay(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        GuiComponent shown = overlay;
        if (shown == null) return false;
        shown.mouseEvent(mouseEvent, contextAt(overlayX, overlayY, shown.getWidth(), shown.getHeight(), mouseX, mouseY));
        return true;
    }
}
