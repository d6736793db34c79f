// Stand-in of Minecraft's Keyboard (class_309): key events go to the open screen, else to the key
// bindings; the clipboard is kept in memory.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_309 {
    private final class_310 client;
    private String clipboard = "";

    public class_309(class_310 client) {
        this.client = client;
    }

    /** setClipboard */
    public void method_1455(String text) {
        clipboard = text;
    }

    /** getClipboard */
    public String method_1460() {
        return clipboard;
    }

    /** onKey: a key went down (PRESS) or up (RELEASE). */
    public void onKey(long window, int action, class_11908 input) {
        GLFW.setHeld(input.comp_4795(), action != GLFW.GLFW_RELEASE);
        class_437 screen = client.field_1755;
        if (screen != null) {
            // A key repeat reaches neither screen handler here; Minecraft passes repeats to the
            // screen's key-press handler.
            if (action == GLFW.GLFW_PRESS) {
                screen.method_25404(input);
            } else if (action == GLFW.GLFW_RELEASE) {
                screen.method_16803(input);
            }
            if (action == GLFW.GLFW_PRESS) {
                return;
            }
        } else if (action == GLFW.GLFW_PRESS && input.comp_4795() == 290) {
            // F1 hides or shows the HUD
            client.field_1690.field_1842 = !client.field_1690.field_1842;
        }
        for (class_304 binding : client.field_1690.allKeys()) {
            class_3675.class_306 key = binding.getBoundKey();
            if (key.type() == class_3675.class_307.field_1668 && key.code() == input.comp_4795()) {
                binding.setPressed(action != GLFW.GLFW_RELEASE);
            }
        }
    }

    /** onChar: a typed character goes to the open screen. */
    public void onChar(long window, class_11905 input) {
        if (client.field_1755 != null) {
            client.field_1755.method_25400(input);
        }
    }
}
