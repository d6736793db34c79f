// Stand-in of Minecraft's Oxidizable (class_5955): copper blocks and the stage an axe scrapes them back to.
package net.minecraft;

import java.util.Map;
import java.util.Optional;

public interface class_5955 {
    /** getDecreasedOxidationBlock */
    static Optional<class_2248> method_34732(class_2248 block) {
        // Only three full blocks are mapped here, while Minecraft covers every oxidizable copper
        // variant.
        Map<class_2248, class_2248> previous = Map.of(
                class_2246.get("exposed_copper"), class_2246.get("copper_block"),
                class_2246.get("weathered_copper"), class_2246.get("exposed_copper"),
                class_2246.get("oxidized_copper"), class_2246.get("weathered_copper"));
        return Optional.ofNullable(previous.get(block));
    }
}
