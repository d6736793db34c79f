// Stand-in of Minecraft's Click (class_11909, 1.21.9): a mouse click at scaled GUI coordinates.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, class_11910 comp_4800) {
    /** The mouse button (0 left, 1 right, 2 middle). */
    public int method_74245() {
        return comp_4800.comp_4801();
    }
}
