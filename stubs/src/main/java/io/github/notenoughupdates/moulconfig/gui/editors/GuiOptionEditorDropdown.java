// Small replacement of MoulConfig's dropdown editor, written from the mod's calls: picks an enum constant (labels from toString) from a list drawn as an overlay.
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GuiOptionEditorDropdown extends GuiOptionEditor {
    private static final int BOX_H = 14;
    private static final int ROW_H = 12;
    private final Object[] values;
    private boolean open;

    public GuiOptionEditorDropdown(ProcessedOption option) {
        super(option);
        // The constants come from the field's type, or from the type argument of a Property field.
        Field field = ((ProcessedOption.HasField) option).getField();
        Type type = field.getGenericType();
        Class<?> valueType = field.getType();
        if (type instanceof ParameterizedType pt && pt.getActualTypeArguments()[0] instanceof Class<?> c) {
            valueType = c;
        }
        Object[] constants = valueType.getEnumConstants();
        this.values = constants == null ? new Object[0] : constants;
    }

    @Override
    public int getHeight() {
        return labelHeight(lastWidth);
    }

    private int boxY(int y) {
        return y + (getHeight() - BOX_H) / 2;
    }

    /** The top of the open list: below the box, or above it when the screen ends first. */
    private int listY(int y) {
        int below = boxY(y) + BOX_H;
        int listHeight = values.length * ROW_H + 2;
        return below + listHeight > IMinecraft.INSTANCE.getScaledHeight() ? boxY(y) - listHeight : below;
    }

    @Override
    public void render(RenderContext context, int x, int y, int width) {
        lastWidth = width;
        renderLabel(context, x, y, width, getHeight());
        IFontRenderer fr = IMinecraft.INSTANCE.getDefaultFontRenderer();
        int bx = controlX(x, width), by = boxY(y), bw = controlWidth(width);
        context.drawDarkRect(bx, by, bw, BOX_H, false);
        context.drawStringScaledMaxWidth(StructuredText.of(String.valueOf(option.get())), fr, bx + 3, by + 3, false,
                bw - 16, 0xFFA0A0A0);
        context.drawOpenCloseTriangle(open, bx + bw - 10, by + 4, 6, 6, 0xFFFFFFFF);
    }

    @Override
    public void renderOverlay(RenderContext context, int x, int y, int width) {
        if (!open) return;
        IFontRenderer fr = IMinecraft.INSTANCE.getDefaultFontRenderer();
        int bx = controlX(x, width), by = listY(y), bw = controlWidth(width);
        context.drawColoredRect(bx, by, bx + bw, by + values.length * ROW_H + 2, 0xFFFFFFFF);
        context.drawColoredRect(bx + 1, by + 1, bx + bw - 1, by + values.length * ROW_H + 1, 0xFF202026);
        Object current = option.get();
        for (int i = 0; i < values.length; i++) {
            int rowY = by + 1 + i * ROW_H;
            if (values[i] == current) context.drawColoredRect(bx + 1, rowY, bx + bw - 1, rowY + ROW_H, 0xFF2E2E38);
            context.drawStringScaledMaxWidth(StructuredText.of(String.valueOf(values[i])), fr, bx + 3, rowY + 2, false,
                    bw - 6, 0xFFA0A0A0);
        }
    }

    @Override
    public boolean mouseInputOverlay(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        if (!open || !(mouseEvent instanceof MouseEvent.Click click) || !click.getMouseState()) return false;
        // While open, every press lands here: a row picks its constant, anywhere else just closes.
        int bx = controlX(x, width), by = listY(y) + 1, bw = controlWidth(width);
        for (int i = 0; i < values.length; i++) {
            if (inside(mouseX, mouseY, bx, by + i * ROW_H, bw, ROW_H)) option.set(values[i]);
        }
        open = false;
        return true;
    }

    @Override
    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        if (isLeftPress(mouseEvent)
                && inside(mouseX, mouseY, controlX(x, width), boxY(y), controlWidth(width), BOX_H)) {
            open = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        return false;
    }
}
