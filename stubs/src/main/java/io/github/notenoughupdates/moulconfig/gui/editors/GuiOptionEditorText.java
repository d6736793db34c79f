// Small replacement of MoulConfig's text editor, written from the mod's calls: a text box that writes a String field as it is typed.
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

import org.lwjgl.glfw.GLFW;

public class GuiOptionEditorText extends GuiOptionEditor {
    private static final int BOX_H = 14;
    private boolean focused;

    public GuiOptionEditorText(ProcessedOption option) {
        super(option);
    }

    @Override
    public int getHeight() {
        return labelHeight(lastWidth);
    }

    private String text() {
        Object value = option.get();
        return value == null ? "" : value.toString();
    }

    @Override
    public void render(RenderContext context, int x, int y, int width) {
        lastWidth = width;
        renderLabel(context, x, y, width, getHeight());
        IFontRenderer fr = IMinecraft.INSTANCE.getDefaultFontRenderer();
        int bx = controlX(x, width), by = y + (getHeight() - BOX_H) / 2, bw = controlWidth(width);
        context.drawColoredRect(bx - 1, by - 1, bx + bw + 1, by + BOX_H + 1, focused ? 0xFFAAAAAA : 0xFF555555);
        context.drawColoredRect(bx, by, bx + bw, by + BOX_H, 0xFF000000);
        StructuredText shown = StructuredText.of(text() + (focused ? "|" : ""));
        // Text wider than the box shifts left so its end stays visible.
        int scroll = Math.max(0, fr.getStringWidth(shown) - (bw - 6));
        context.pushScissor(bx, by, bx + bw, by + BOX_H);
        context.drawString(fr, shown, bx + 3 - scroll, by + 3, 0xFFFFFFFF, false);
        context.popScissor();
    }

    @Override
    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        if (!isLeftPress(mouseEvent)) return false;
        focused = inside(mouseX, mouseY, controlX(x, width), y + (getHeight() - BOX_H) / 2, controlWidth(width), BOX_H);
        return focused;
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        if (!focused) return false;
        if (event instanceof KeyboardEvent.KeyPressed key) {
            if (!key.getPressed()) return false;
            // Only Backspace at the end and appending typed characters change the text; there is
            // no cursor, selection or paste, unlike MoulConfig's text field, which edits at a
            // movable cursor.
            switch (key.getKeycode()) {
                case GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> focused = false;
                case GLFW.GLFW_KEY_BACKSPACE -> {
                    String text = text();
                    if (!text.isEmpty()) option.set(text.substring(0, text.length() - 1));
                }
                default -> {
                    return false;
                }
            }
            return true;
        }
        if (event instanceof KeyboardEvent.CharTyped typed) {
            char c = typed.getChar();
            if (c >= ' ' && c != '\u00a7' && c != 127) option.set(text() + c);
            return true;
        }
        return false;
    }
}
