// Small replacement of MoulConfig's GuiOptionEditor, written from the mod's calls: draws one option at the x, y and width the editor gives it and takes its input.
package io.github.notenoughupdates.moulconfig.gui;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

import java.util.List;
import java.util.Locale;

public abstract class GuiOptionEditor {
    protected final ProcessedOption option;
    /** The width of the last render; the default editors' heights depend on it. */
    protected int lastWidth = 300;

    public GuiOptionEditor(ProcessedOption option) {
        this.option = option;
    }

    public abstract int getHeight();

    public abstract void render(RenderContext context, int x, int y, int width);

    /** True when the event was taken. Coordinates are absolute. */
    public abstract boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent);

    /** True when the event was taken. */
    public abstract boolean keyboardInput(KeyboardEvent event);

    /** Drawn after every option, above them. */
    public void renderOverlay(RenderContext context, int x, int y, int width) {
    }

    /** Asked before any option's mouseInput; true when the event was taken. */
    public boolean mouseInputOverlay(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        return false;
    }

    /** Whether the option's name or description contains the word. */
    public boolean fulfillsSearch(String word) {
        String w = word.toLowerCase(Locale.ROOT);
        return option.getName().toLowerCase(Locale.ROOT).contains(w)
                || option.getDescription().toLowerCase(Locale.ROOT).contains(w);
    }

    // The default editors' shared row: name and description on the left two thirds, the control
    // in the right third.

    protected static int labelWidth(int width) {
        return width * 2 / 3 - 12;
    }

    protected static int controlX(int x, int width) {
        return x + width * 2 / 3;
    }

    protected static int controlWidth(int width) {
        return width / 3 - 8;
    }

    protected int labelHeight(int width) {
        IFontRenderer fr = IMinecraft.INSTANCE.getDefaultFontRenderer();
        int lines = option.getDescription().isEmpty() ? 0
                : fr.splitText(StructuredText.of(option.getDescription()), labelWidth(width)).size();
        return Math.max(30, 6 + fr.getHeight() + 3 + lines * (fr.getHeight() + 1) + 5);
    }

    protected void renderLabel(RenderContext context, int x, int y, int width, int height) {
        IFontRenderer fr = IMinecraft.INSTANCE.getDefaultFontRenderer();
        context.drawDarkRect(x, y, width, height, true);
        context.drawStringScaledMaxWidth(StructuredText.of(option.getName()), fr, x + 6, y + 6, true,
                labelWidth(width), 0xFFFFFFFF);
        if (option.getDescription().isEmpty()) return;
        List<StructuredText> lines = fr.splitText(StructuredText.of(option.getDescription()), labelWidth(width));
        int lineY = y + 6 + fr.getHeight() + 3;
        for (StructuredText line : lines) {
            context.drawString(fr, line, x + 6, lineY, 0xFFA0A0A0, false);
            lineY += fr.getHeight() + 1;
        }
    }

    protected static boolean inside(int mouseX, int mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    protected static boolean isLeftPress(MouseEvent event) {
        return event instanceof MouseEvent.Click click && click.getMouseState() && click.getMouseButton() == 0;
    }
}
