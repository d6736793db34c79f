// Stand-in of Minecraft's ItemStack (class_1799): an item, a count, damage and data components
// (custom name, lore, enchantments, custom model data, glint override, attribute modifiers).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    private final class_1792 item;
    private int count;
    private int damage;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
        if (item != null) {
            components.putAll(item.defaultComponents());
        }
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount */
    public void method_7939(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    /** increment */
    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    /** decrement */
    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    /** split: takes up to amount off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int n = Math.min(amount, method_7947());
        class_1799 part = method_46651(n);
        method_7934(n);
        return part;
    }

    public int method_7914() {
        // This always comes from the item; unlike Minecraft, a max stack size component on the
        // stack is not read.
        return method_7909().maxCount;
    }

    /** isStackable */
    public boolean method_7946() {
        // Only the max count decides here; Minecraft also treats a damaged damageable stack as
        // unstackable.
        return method_7914() > 1;
    }

    public int method_7936() {
        return method_7960() ? 0 : item.maxDamage;
    }

    public boolean method_7963() {
        return !method_7960() && item.maxDamage > 0 && !method_57826(class_9334.field_49630);
    }

    public int method_7919() {
        return Math.max(0, Math.min(damage, method_7936()));
    }

    /** setDamage, kept between 0 and the max damage. */
    public void method_7974(int damage) {
        this.damage = Math.max(0, Math.min(damage, method_7936()));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        // Damage, max damage, stack size and rarity are fields here, not map entries, and a plain
        // stack has no empty lore or enchantment entries either, so asking for those components
        // gives null, unlike Minecraft's default components.
        return (T) components.get(type);
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    /** set; a null value removes the component. Returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public class_9304 method_58657() {
        class_9304 e = method_58694(class_9334.field_49633);
        return e == null ? class_9304.field_49385 : e;
    }

    public boolean method_7942() {
        return !method_58657().method_57543();
    }

    /** addEnchantment */
    public void method_7978(class_6880<class_1887> enchantment, int level) {
        method_57379(class_9334.field_49633, method_58657().with(enchantment, level));
    }

    /** getName: the custom name, else the item's name. */
    public class_2561 method_7964() {
        class_2561 custom = method_58694(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_63680();
    }

    public class_1814 method_7932() {
        class_1814 base = method_7909().rarity;
        if (!method_7942()) {
            return base;
        }
        return switch (base) {
            case field_8906, field_8907 -> class_1814.field_8903;
            case field_8903 -> class_1814.field_8904;
            default -> base;
        };
    }

    public class_1799 method_7972() {
        return method_46651(method_7947());
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        copy.damage = damage;
        return copy;
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) {
            return a.method_7960() && b.method_7960();
        }
        return a.item == b.item && a.method_7919() == b.method_7919() && a.components.equals(b.components);
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    public static boolean method_7984(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    /** The stack as the host prints it: count, id, damage and the components a player can see. */
    public String describe() {
        if (method_7960()) {
            return "empty";
        }
        StringBuilder sb = new StringBuilder().append(count).append("x ").append(item.id);
        if (method_7963()) {
            sb.append(" damage=").append(method_7919()).append('/').append(method_7936());
        }
        class_2561 name = method_58694(class_9334.field_49631);
        if (name != null) {
            sb.append(" name=\"").append(name.getString()).append('"');
        }
        if (method_7942()) {
            sb.append(" enchantments=").append(method_58657());
        }
        Boolean glint = method_58694(class_9334.field_49641);
        if (glint != null ? glint : method_7942()) {
            sb.append(" glint");
        }
        class_9280 cmd = method_58694(class_9334.field_49637);
        if (cmd != null && !cmd.comp_3354().isEmpty()) {
            sb.append(" cmd=").append(Math.round(cmd.method_65362(0)));
        }
        class_9290 lore = method_58694(class_9334.field_49632);
        if (lore != null) {
            sb.append(" lore=").append(lore.comp_2400().stream().map(class_2561::getString).toList());
        }
        return sb.toString();
    }

    /** Sets the custom name, lore lines or custom model data as the host's give command asks. */
    public class_1799 withName(String name) {
        method_57379(class_9334.field_49631, class_2561.method_43470(name));
        return this;
    }

    public class_1799 withLore(String... lines) {
        method_57379(class_9334.field_49632, new class_9290(java.util.Arrays.stream(lines).map(l -> (class_2561) class_2561.method_43470(l)).toList()));
        return this;
    }

    public class_1799 withCustomModelData(int value) {
        method_57379(class_9334.field_49637, new class_9280(List.of((float) value), List.of(), List.of(), List.of()));
        return this;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
