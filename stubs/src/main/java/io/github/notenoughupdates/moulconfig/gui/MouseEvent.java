// Small replacement of MoulConfig's MouseEvent, written from the mod's calls: a press or release, a move, or a scroll.
package io.github.notenoughupdates.moulconfig.gui;

public abstract class MouseEvent {
    private MouseEvent() {}

    /** A button pressed (state true) or released (state false). */
    public static final class Click extends MouseEvent {
        private final int mouseButton;
        private final boolean mouseState;

        public Click(int mouseButton, boolean mouseState) {
            this.mouseButton = mouseButton;
            this.mouseState = mouseState;
        }

        public int getMouseButton() {
            return mouseButton;
        }

        public boolean getMouseState() {
            return mouseState;
        }
    }

    /** The mouse moved; the new position comes with the event. */
    public static final class Move extends MouseEvent {
    }

    /** The wheel turned; positive is up. */
    public static final class Scroll extends MouseEvent {
        private final float amount;

        public Scroll(float amount) {
            this.amount = amount;
        }

        public float getAmount() {
            return amount;
        }
    }
}
