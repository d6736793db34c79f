// Stand-in of Minecraft's CharInput (class_11905, 1.21.9): one typed character (code point) with modifiers.
package net.minecraft;

public record class_11905(int comp_4793, int comp_4794) {
    /** The character as a string. */
    public String method_74226() {
        return Character.toString(comp_4793);
    }

    /** Whether the character may go into a text field (no control characters, no section sign). */
    public boolean method_74227() {
        return comp_4793 != 167 && comp_4793 >= 32 && comp_4793 != 127;
    }
}
