// Small replacement of MoulConfig's KeyboardEvent, written from the mod's calls: a key pressed or released, or a character typed.
package io.github.notenoughupdates.moulconfig.gui;

public abstract class KeyboardEvent {
    private KeyboardEvent() {}

    /** A GLFW key pressed (true) or released (false). */
    public static final class KeyPressed extends KeyboardEvent {
        private final int keycode;
        private final boolean pressed;

        public KeyPressed(int keycode, boolean pressed) {
            this.keycode = keycode;
            this.pressed = pressed;
        }

        public int getKeycode() {
            return keycode;
        }

        public boolean getPressed() {
            return pressed;
        }
    }

    /** A character typed. */
    public static final class CharTyped extends KeyboardEvent {
        private final char character;

        public CharTyped(char character) {
            this.character = character;
        }

        public char getChar() {
            return character;
        }
    }
}
