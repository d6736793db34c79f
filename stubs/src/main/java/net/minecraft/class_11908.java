// Stand-in of Minecraft's KeyInput (class_11908, 1.21.9): a GLFW key code with scancode and modifier bits.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public record class_11908(int comp_4795, int comp_4796, int comp_4797) {
    private boolean ctrl(int key) {
        // Only the Control modifier bit counts here, unlike Minecraft, which takes the Command key
        // instead on macOS.
        return comp_4795 == key && (comp_4797 & GLFW.GLFW_MOD_CONTROL) != 0;
    }

    /** Ctrl+A. */
    public boolean method_74241() {
        return ctrl(GLFW.GLFW_KEY_A);
    }

    /** Ctrl+C. */
    public boolean method_74242() {
        return ctrl(GLFW.GLFW_KEY_C);
    }

    /** Ctrl+V. */
    public boolean method_74243() {
        return ctrl(GLFW.GLFW_KEY_V);
    }

    /** Ctrl+X. */
    public boolean method_74244() {
        return ctrl(GLFW.GLFW_KEY_X);
    }
}
