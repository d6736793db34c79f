/*
 * Reads a number from a stack component: 0 when the component is absent or its list is empty,
 * otherwise the first value rounded to an int, e.g. 2.5 gives 3.
 */
package de.mivonex.opbreak.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public class ModelData {

    public static int getCustomModelData(class_1799 stack) {
        class_9280 comp = stack.method_58694(class_9334.field_49637);
        if (comp == null || comp.comp_3354().isEmpty()) return 0;
        return Math.round(comp.method_65362(0));
    }
}
