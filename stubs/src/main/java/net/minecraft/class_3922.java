// Stand-in of Minecraft's CampfireBlock (class_3922): a campfire that is lit or not.
package net.minecraft;

public class class_3922 extends class_2248 {
    /** LIT */
    public static final class_2769<Boolean> field_17352 = new class_2769<>("lit");

    public class_3922() {
        method_9590(method_9564().method_11657(field_17352, true));
    }

    /** isLitCampfire */
    public static boolean method_23896(class_2680 state) {
        // Checks the block's class, while the game checks the campfires tag and that the state has
        // the lit property.
        return state.method_26204() instanceof class_3922 && state.method_11654(field_17352);
    }
}
