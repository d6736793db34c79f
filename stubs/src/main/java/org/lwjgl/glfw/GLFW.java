// Stand-in of LWJGL's GLFW: the constants the mod uses, and the host's keyboard (keys held by the console).
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_MOD_SHIFT = 1;
    public static final int GLFW_MOD_CONTROL = 2;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_KEY_UNKNOWN = -1;
    public static final int GLFW_KEY_SPACE = 32;
    public static final int GLFW_KEY_0 = 48;
    public static final int GLFW_KEY_9 = 57;
    public static final int GLFW_KEY_A = 65;
    public static final int GLFW_KEY_C = 67;
    public static final int GLFW_KEY_Q = 81;
    public static final int GLFW_KEY_V = 86;
    public static final int GLFW_KEY_X = 88;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_TAB = 258;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_DELETE = 261;
    public static final int GLFW_KEY_KP_ENTER = 335;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_LEFT_ALT = 342;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
    public static final int GLFW_KEY_RIGHT_CONTROL = 345;
    public static final int GLFW_KEY_RIGHT_ALT = 346;

    private static final Set<Integer> HELD = new HashSet<>();

    private GLFW() {}

    /** PRESS while the host holds the key (or mouse button code), else RELEASE. */
    public static int glfwGetKey(long window, int key) {
        return HELD.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    public static int glfwGetMouseButton(long window, int button) {
        // Mouse buttons share the key set here, unlike GLFW, which tracks them apart.
        return glfwGetKey(window, button);
    }

    /** The host's device: a key goes down or up. */
    public static void setHeld(int key, boolean down) {
        if (down) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
    }

    /** The modifier bits of the keys held now. */
    public static int modifiers() {
        int mods = 0;
        if (HELD.contains(GLFW_KEY_LEFT_SHIFT) || HELD.contains(GLFW_KEY_RIGHT_SHIFT)) mods |= GLFW_MOD_SHIFT;
        if (HELD.contains(GLFW_KEY_LEFT_CONTROL) || HELD.contains(GLFW_KEY_RIGHT_CONTROL)) mods |= GLFW_MOD_CONTROL;
        return mods;
    }
}
