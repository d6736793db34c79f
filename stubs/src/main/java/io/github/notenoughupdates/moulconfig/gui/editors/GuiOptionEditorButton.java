// Small replacement of MoulConfig's button editor, written from the mod's calls: a button that runs a Runnable field.
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

public class GuiOptionEditorButton extends GuiOptionEditor {
    private static final int BUTTON_H = 16;
    private final StructuredText buttonText;

    public GuiOptionEditorButton(ProcessedOption option, String buttonText) {
        super(option);
        this.buttonText = StructuredText.of(buttonText);
    }

    @Override
    public int getHeight() {
        return labelHeight(lastWidth);
    }

    private int buttonWidth(int width) {
        IFontRenderer fr = IMinecraft.INSTANCE.getDefaultFontRenderer();
        return Math.min(controlWidth(width), fr.getStringWidth(buttonText) + 16);
    }

    private int buttonX(int x, int width) {
        return controlX(x, width) + (controlWidth(width) - buttonWidth(width)) / 2;
    }

    private int buttonY(int y) {
        return y + (getHeight() - BUTTON_H) / 2;
    }

    @Override
    public void render(RenderContext context, int x, int y, int width) {
        lastWidth = width;
        renderLabel(context, x, y, width, getHeight());
        IFontRenderer fr = IMinecraft.INSTANCE.getDefaultFontRenderer();
        int bx = buttonX(x, width), by = buttonY(y), bw = buttonWidth(width);
        context.drawColoredRect(bx, by, bx + bw, by + BUTTON_H, 0xFF808080);
        context.drawColoredRect(bx + 1, by + 1, bx + bw - 1, by + BUTTON_H - 1, 0xFF303036);
        context.drawStringCenteredScaledMaxWidth(buttonText, fr, bx + bw / 2f, by + BUTTON_H / 2f, false,
                bw - 4, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        if (isLeftPress(mouseEvent)
                && inside(mouseX, mouseY, buttonX(x, width), buttonY(y), buttonWidth(width), BUTTON_H)) {
            if (option.get() instanceof Runnable action) action.run();
            return true;
        }
        return false;
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        return false;
    }
}
