// Stand-in of Minecraft's AxeItem (class_1743).
package net.minecraft;

import java.util.Map;

/**
 * Only four strip pairs, unlike Minecraft's map of every log and wood.
 */
public class class_1743 extends class_1792 {
    /** STRIPPED_BLOCKS: log or wood to its stripped form. */
    protected static final Map<class_2248, class_2248> field_7898 = Map.of(
            class_2246.get("oak_log"), class_2246.get("stripped_oak_log"),
            class_2246.get("spruce_log"), class_2246.get("stripped_spruce_log"),
            class_2246.get("birch_log"), class_2246.get("stripped_birch_log"),
            class_2246.get("oak_wood"), class_2246.get("stripped_oak_wood"));
}
