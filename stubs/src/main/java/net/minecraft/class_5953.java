// Stand-in of Minecraft's HoneycombItem (class_5953) with its waxed-to-unwaxed copper block map.
package net.minecraft;

import com.google.common.base.Suppliers;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

import java.util.function.Supplier;

/**
 * Only four full copper blocks are mapped here, while Minecraft also maps cut copper, stairs,
 * slabs, doors and more.
 */
public class class_5953 extends class_1792 {
    /** WAXED_TO_UNWAXED_BLOCKS */
    public static final Supplier<BiMap<class_2248, class_2248>> field_29561 = Suppliers.memoize(() -> ImmutableBiMap.of(
            class_2246.get("waxed_copper_block"), class_2246.get("copper_block"),
            class_2246.get("waxed_exposed_copper"), class_2246.get("exposed_copper"),
            class_2246.get("waxed_weathered_copper"), class_2246.get("weathered_copper"),
            class_2246.get("waxed_oxidized_copper"), class_2246.get("oxidized_copper")));
}
