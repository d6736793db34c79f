// Stand-in of Minecraft's InputUtil (class_3675): key types and keys; the keyboard is the host's (GLFW stand-in).
package net.minecraft;

public final class class_3675 {
    /** The "no key" key (code -1). */
    public static final class_306 field_16237 = new class_306(class_307.field_1668, -1);

    private class_3675() {}

    /** Stand-in of InputUtil.Type: keyboard key or mouse button. */
    public enum class_307 {
        field_1668,
        field_1672
    }

    /** Stand-in of InputUtil.Key: a typed key code. */
    public record class_306(class_307 type, int code) {
        public int method_1444() {
            return code;
        }
    }
}
