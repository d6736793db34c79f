// Small replacement of MoulConfig's boolean editor, written from the mod's calls: a toggle that flips a boolean field.
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.GuiTextures;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

public class GuiOptionEditorBoolean extends GuiOptionEditor {
    private static final int TOGGLE_W = 48;
    private static final int TOGGLE_H = 14;

    public GuiOptionEditorBoolean(ProcessedOption option) {
        super(option);
    }

    @Override
    public int getHeight() {
        return labelHeight(lastWidth);
    }

    private int toggleX(int x, int width) {
        return controlX(x, width) + (controlWidth(width) - TOGGLE_W) / 2;
    }

    private int toggleY(int y) {
        return y + (getHeight() - TOGGLE_H) / 2;
    }

    @Override
    public void render(RenderContext context, int x, int y, int width) {
        lastWidth = width;
        renderLabel(context, x, y, width, getHeight());
        boolean on = Boolean.TRUE.equals(option.get());
        int tx = toggleX(x, width), ty = toggleY(y);
        context.drawTexturedRect(GuiTextures.TOGGLE_BAR, tx, ty, TOGGLE_W, TOGGLE_H);
        context.drawTexturedRect(on ? GuiTextures.TOGGLE_ON : GuiTextures.TOGGLE_OFF,
                on ? tx + TOGGLE_W - 12 : tx, ty, 12, TOGGLE_H);
    }

    @Override
    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        if (isLeftPress(mouseEvent) && inside(mouseX, mouseY, toggleX(x, width), toggleY(y), TOGGLE_W, TOGGLE_H)) {
            option.set(!Boolean.TRUE.equals(option.get()));
            return true;
        }
        return false;
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        return false;
    }
}
