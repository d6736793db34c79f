// Stand-in of Minecraft's AttributeModifiersComponent (class_9285): the attribute modifiers of a stack.
package net.minecraft;

import java.util.List;

public record class_9285(List<class_9287> comp_2393) {
    /** Entry: one attribute and the amount the stack adds to it. */
    public record class_9287(class_6880<class_1320> comp_2395, double amount) {
    }
}
