// Stand-in of Minecraft's HoeItem (class_1794).
package net.minecraft;

import java.util.Map;

/**
 * Each entry maps to a plain target state here, while Minecraft maps each block to a condition and
 * an action.
 */
public class class_1794 extends class_1792 {
    /** TILLING_ACTIONS: a block the hoe turns into another, with the state it becomes. */
    protected static final Map<class_2248, class_2680> field_8023 = Map.of(
            class_2246.get("grass_block"), class_2246.get("farmland").method_9564(),
            class_2246.get("dirt_path"), class_2246.get("farmland").method_9564(),
            class_2246.get("dirt"), class_2246.get("farmland").method_9564(),
            class_2246.get("coarse_dirt"), class_2246.get("dirt").method_9564(),
            class_2246.get("rooted_dirt"), class_2246.get("dirt").method_9564());
}
