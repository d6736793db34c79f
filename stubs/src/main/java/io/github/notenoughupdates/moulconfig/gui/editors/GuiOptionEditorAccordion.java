// Small replacement of MoulConfig's accordion editor, written from the mod's calls: a header that shows or hides the options of its group.
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

public class GuiOptionEditorAccordion extends GuiOptionEditor {
    private static final int HEIGHT = 20;
    private boolean open;

    public GuiOptionEditorAccordion(ProcessedOption option) {
        super(option);
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public void render(RenderContext context, int x, int y, int width) {
        context.drawDarkRect(x, y, width, HEIGHT, true);
        context.drawOpenCloseTriangle(open, x + 6, y + 6, 6, 6, 0xFFFFFFFF);
        context.drawString(IMinecraft.INSTANCE.getDefaultFontRenderer(), StructuredText.of(option.getName()),
                x + 18, y + 6, 0xFFFFFFFF, true);
    }

    @Override
    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        if (isLeftPress(mouseEvent) && inside(mouseX, mouseY, x, y, width, HEIGHT)) {
            open = !open;
            return true;
        }
        return false;
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        return false;
    }
}
