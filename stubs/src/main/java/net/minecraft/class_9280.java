// Stand-in of Minecraft's CustomModelDataComponent (class_9280): floats, flags, strings and colours.
package net.minecraft;

import java.util.List;

public record class_9280(List<Float> comp_3354, List<Boolean> comp_3355, List<String> comp_3356, List<Integer> comp_3357) {
    /** getFloat: the value at the index, or null. */
    public Float method_65362(int index) {
        return index >= 0 && index < comp_3354.size() ? comp_3354.get(index) : null;
    }
}
