// Stand-in of Minecraft's Mouse (class_312): the cursor in window pixels; buttons, moves and scrolls go to
// the open screen at scaled GUI coordinates, else to the key bindings.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_312 {
    private final class_310 field_1779;
    private double field_1795;
    private double field_1794;
    private int heldButton = -1;

    public class_312(class_310 client) {
        this.field_1779 = client;
    }

    private double scaledX() {
        class_1041 window = field_1779.method_22683();
        return field_1795 * window.method_4486() / window.method_4480();
    }

    private double scaledY() {
        class_1041 window = field_1779.method_22683();
        return field_1794 * window.method_4502() / window.method_4507();
    }

    /** onMouseButton: a button went down (PRESS) or up (RELEASE). */
    public void method_1601(long window, class_11910 input, int action) {
        if (window != field_1779.method_22683().method_4490()) {
            return;
        }
        boolean down = action == GLFW.GLFW_PRESS;
        GLFW.setHeld(input.comp_4801(), down);
        heldButton = down ? input.comp_4801() : -1;
        class_437 screen = field_1779.field_1755;
        if (screen != null) {
            class_11909 click = new class_11909(scaledX(), scaledY(), input);
            if (down) {
                screen.method_25402(click, false);
            } else {
                screen.method_25406(click);
            }
            if (down) {
                return;
            }
        }
        for (class_304 binding : field_1779.field_1690.allKeys()) {
            class_3675.class_306 key = binding.getBoundKey();
            if (key.type() == class_3675.class_307.field_1672 && key.code() == input.comp_4801()) {
                binding.setPressed(down);
            }
        }
    }

    /** onCursorPos: the cursor moved to x, y (window pixels); drags while a button is held. */
    public void onCursorPos(long window, double x, double y) {
        class_437 screen = field_1779.field_1755;
        double oldX = scaledX();
        double oldY = scaledY();
        field_1795 = x;
        field_1794 = y;
        // Without a screen the move is dropped here; Minecraft turns the player's view when the
        // cursor is locked.
        if (screen != null) {
            screen.method_16014(scaledX(), scaledY());
            if (heldButton != -1) {
                class_11909 click = new class_11909(scaledX(), scaledY(), new class_11910(heldButton, GLFW.modifiers()));
                screen.method_25403(click, scaledX() - oldX, scaledY() - oldY);
            }
        }
    }

    /** onMouseScroll */
    public void onMouseScroll(long window, double horizontal, double vertical) {
        // With no screen open a scroll does nothing here; Minecraft changes the selected hotbar
        // slot.
        if (field_1779.field_1755 != null) {
            field_1779.field_1755.method_25401(scaledX(), scaledY(), horizontal, vertical);
        }
    }

    public double getX() {
        return field_1795;
    }

    public double getY() {
        return field_1794;
    }
}
