// Stand-in of Minecraft's KeyBinding (class_304): a named binding to a key, pressed state and press count,
// plus the static list of bindings mods register (Fabric's KeyBindingHelper adds to it).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> EXTRA = new ArrayList<>();

    private final String translationKey;
    private final class_11900 category;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.boundKey = new class_3675.class_306(type, code);
        this.category = category;
    }

    /** Keeps a binding a mod registered; the client's options include it. */
    public static class_304 registerExtra(class_304 binding) {
        EXTRA.add(binding);
        return binding;
    }

    public static List<class_304> extras() {
        return EXTRA;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    /** Binds another key (as the Controls screen does). */
    public void setBoundKey(class_3675.class_306 key) {
        boundKey = key;
    }

    /** isPressed: the key is held. */
    public boolean method_1434() {
        return pressed;
    }

    /** wasPressed: takes one press that has not been handled yet. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public class_3675.class_306 getBoundKey() {
        return boundKey;
    }

    /** The key went down (counts one press) or up. */
    public void setPressed(boolean down) {
        // A press is counted here as the key goes down; Minecraft's setPressed only sets the held
        // state and counts presses separately.
        if (down && !pressed) {
            timesPressed++;
        }
        pressed = down;
    }

    /** Stand-in of KeyBinding.Category (1.21.9): a category named by an identifier. */
    public record class_11900(class_2960 id) {
    }
}
