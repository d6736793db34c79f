// Small replacement of MoulConfig's IMinecraft, written from the mod's calls: the client's font, mouse and window as the editors see them.
package io.github.notenoughupdates.moulconfig.common;

import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

import kotlin.Pair;

import net.minecraft.class_1041;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

public class IMinecraft {
    public static final IMinecraft INSTANCE = new IMinecraft();
    private final IFontRenderer fontRenderer = new IFontRenderer();

    public IFontRenderer getDefaultFontRenderer() {
        return fontRenderer;
    }

    public StructuredText.Mutable createLiteral(String text) {
        return new StructuredText.Mutable(text);
    }

    /** The mouse in scaled GUI coordinates. */
    public Pair<Integer, Integer> getMousePosition() {
        class_310 client = class_310.method_1551();
        class_1041 window = client.method_22683();
        int x = (int) (client.field_1729.getX() * window.method_4486() / window.method_4480());
        int y = (int) (client.field_1729.getY() * window.method_4502() / window.method_4507());
        return new Pair<>(x, y);
    }

    public boolean isMouseButtonDown(int button) {
        return GLFW.glfwGetMouseButton(class_310.method_1551().method_22683().method_4490(), button) == GLFW.GLFW_PRESS;
    }

    public int getScaledHeight() {
        return class_310.method_1551().method_22683().method_4502();
    }
}
