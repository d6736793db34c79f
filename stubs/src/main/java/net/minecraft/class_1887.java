// Stand-in of Minecraft's Enchantment (class_1887) with the common enchantments as registry entries.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1887 {
    private static final Map<class_2960, class_6880<class_1887>> KNOWN = new LinkedHashMap<>();

    static {
        for (String id : new String[] {"efficiency", "unbreaking", "mending", "fortune", "silk_touch", "sharpness",
                "protection", "power", "looting", "sweeping_edge", "feather_falling", "respiration"}) {
            byId(class_2960.method_60656(id));
        }
    }

    private final class_2960 id;

    private class_1887(class_2960 id) {
        this.id = id;
    }

    /** The registry entry of the enchantment with this id, created on first use. */
    public static synchronized class_6880<class_1887> byId(class_2960 id) {
        // Any id gets an entry here, even one that names no enchantment; Minecraft looks
        // enchantments up in a data-driven registry.
        return KNOWN.computeIfAbsent(id, k -> new class_6880.class_6883<>(
                class_5321.of(class_2960.method_60656("enchantment"), k), new class_1887(k)));
    }

    @Override
    public String toString() {
        return "Enchantment " + id;
    }
}
