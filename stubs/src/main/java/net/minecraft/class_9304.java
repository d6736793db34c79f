// Stand-in of Minecraft's ItemEnchantmentsComponent (class_9304): enchantments and their levels.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_9304 {
    public static final class_9304 field_49385 = new class_9304(Map.of());

    private final Map<class_6880<class_1887>, Integer> levels;

    public class_9304(Map<class_6880<class_1887>, Integer> levels) {
        // Insertion order is kept here, while Minecraft's component holds a hash map with no set
        // order.
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    public Set<class_6880<class_1887>> method_57534() {
        return levels.keySet();
    }

    public int method_57536(class_6880<class_1887> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public boolean method_57543() {
        return levels.isEmpty();
    }

    /** A copy with one more enchantment (or a new level for it). */
    public class_9304 with(class_6880<class_1887> enchantment, int level) {
        Map<class_6880<class_1887>, Integer> m = new LinkedHashMap<>(levels);
        m.put(enchantment, level);
        return new class_9304(m);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9304 other && other.levels.equals(levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        levels.forEach((e, l) -> sb.append(sb.length() > 1 ? ", " : "")
                .append(e.method_40230().map(k -> k.method_29177().toString()).orElse("?")).append('=').append(l));
        return sb.append('}').toString();
    }
}
