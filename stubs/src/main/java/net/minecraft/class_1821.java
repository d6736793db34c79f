// Stand-in of Minecraft's ShovelItem (class_1821).
package net.minecraft;

import java.util.Map;

public class class_1821 extends class_1792 {
    /** PATH_STATES: a block the shovel flattens into a dirt path. */
    protected static final Map<class_2248, class_2680> field_8912 = Map.of(
            class_2246.get("grass_block"), class_2246.get("dirt_path").method_9564(),
            class_2246.get("dirt"), class_2246.get("dirt_path").method_9564(),
            class_2246.get("podzol"), class_2246.get("dirt_path").method_9564(),
            class_2246.get("coarse_dirt"), class_2246.get("dirt_path").method_9564(),
            class_2246.get("mycelium"), class_2246.get("dirt_path").method_9564(),
            class_2246.get("rooted_dirt"), class_2246.get("dirt_path").method_9564());
}
