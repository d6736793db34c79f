// Small replacement of MoulConfig's keybind editor, written from the mod's calls: click the box, then press a key to store its GLFW code (Esc restores the default).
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

public class GuiOptionEditorKeybind extends GuiOptionEditor {
    private static final int BOX_H = 16;
    private static final int F1 = 290;
    private final int defaultKey;
    private boolean listening;

    public GuiOptionEditorKeybind(ProcessedOption option, int defaultKey) {
        super(option);
        this.defaultKey = defaultKey;
    }

    @Override
    public int getHeight() {
        return labelHeight(lastWidth);
    }

    /** A short name of a GLFW key code. */
    static String keyName(int key) {
        if (key == GLFW.GLFW_KEY_UNKNOWN) return "NONE";
        if (key >= GLFW.GLFW_KEY_0 && key <= GLFW.GLFW_KEY_9 || key >= GLFW.GLFW_KEY_A && key <= GLFW.GLFW_KEY_A + 25) {
            return String.valueOf((char) key);
        }
        if (key >= F1 && key <= F1 + 24) return "F" + (key - F1 + 1);
        return switch (key) {
            case GLFW.GLFW_KEY_SPACE -> "SPACE";
            case GLFW.GLFW_KEY_TAB -> "TAB";
            case GLFW.GLFW_KEY_ENTER -> "ENTER";
            case GLFW.GLFW_KEY_BACKSPACE -> "BACKSPACE";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "LSHIFT";
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> "RSHIFT";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "LCTRL";
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> "RCTRL";
            case GLFW.GLFW_KEY_LEFT_ALT -> "LALT";
            case GLFW.GLFW_KEY_RIGHT_ALT -> "RALT";
            default -> "KEY " + key;
        };
    }

    private int key() {
        return option.get() instanceof Number n ? n.intValue() : defaultKey;
    }

    @Override
    public void render(RenderContext context, int x, int y, int width) {
        lastWidth = width;
        renderLabel(context, x, y, width, getHeight());
        IFontRenderer fr = IMinecraft.INSTANCE.getDefaultFontRenderer();
        int bx = controlX(x, width), by = y + (getHeight() - BOX_H) / 2, bw = controlWidth(width);
        context.drawColoredRect(bx, by, bx + bw, by + BOX_H, listening ? 0xFFFFFF55 : 0xFF808080);
        context.drawColoredRect(bx + 1, by + 1, bx + bw - 1, by + BOX_H - 1, 0xFF303036);
        String label = listening ? "> " + keyName(key()) + " <" : keyName(key());
        context.drawStringCenteredScaledMaxWidth(StructuredText.of(label), fr, bx + bw / 2f, by + BOX_H / 2f, false,
                bw - 4, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        if (!isLeftPress(mouseEvent)) return false;
        listening = inside(mouseX, mouseY, controlX(x, width), y + (getHeight() - BOX_H) / 2, controlWidth(width), BOX_H);
        return listening;
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        if (!listening || !(event instanceof KeyboardEvent.KeyPressed key) || !key.getPressed()) return false;
        option.set(key.getKeycode() == GLFW.GLFW_KEY_ESCAPE ? defaultKey : key.getKeycode());
        listening = false;
        return true;
    }
}
