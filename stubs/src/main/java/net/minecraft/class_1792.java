// Stand-in of Minecraft's Item (class_1792): stack size, durability, equipment slot, rarity, attack damage
// and how much a mined block or a hit wears it; its id and English name come from the item registry.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_1792 {
    int maxCount = 64;
    int maxDamage;
    class_1304 equipSlot;
    class_1814 rarity = class_1814.field_8906;
    double attackDamage = -1;
    int mineWear;
    boolean glider;
    class_2960 id;
    String name;

    public class_1792() {}

    class_1792 stack(int count) {
        this.maxCount = count;
        return this;
    }

    class_1792 durability(int maxDamage) {
        this.maxDamage = maxDamage;
        this.maxCount = 1;
        return this;
    }

    class_1792 equip(class_1304 slot) {
        this.equipSlot = slot;
        this.maxCount = 1;
        return this;
    }

    class_1792 rarity(class_1814 rarity) {
        this.rarity = rarity;
        return this;
    }

    /** A melee item: its attack damage modifier, and the wear of a mined block. */
    class_1792 tool(double attackDamage, int mineWear) {
        this.attackDamage = attackDamage;
        this.mineWear = mineWear;
        return this;
    }

    class_1792 glider() {
        this.glider = true;
        return this;
    }

    /** The components every new stack of this item starts with. */
    Map<class_9331<?>, Object> defaultComponents() {
        // Only attribute modifiers and the glider flag land here; stack size, max damage and
        // rarity stay fields, while in Minecraft they are default components too.
        Map<class_9331<?>, Object> m = new LinkedHashMap<>();
        if (attackDamage >= 0) {
            m.put(class_9334.field_49636, new class_9285(List.of(new class_9285.class_9287(class_5134.field_23721, attackDamage))));
        }
        if (glider) {
            m.put(class_9334.field_54197, Boolean.TRUE);
        }
        return m;
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    public class_2561 method_63680() {
        // Gives a literal English name built from the id, where Minecraft gives a translatable
        // text.
        return class_2561.method_43470(name == null ? "Air" : name);
    }

    /** The armour (or elytra) slot this item is worn in, or null. */
    public class_1304 getEquipSlot() {
        return equipSlot;
    }

    /** How much mining one block wears this item; 0 for non-tools. */
    public int getWear() {
        return mineWear;
    }

    @Override
    public String toString() {
        return id == null ? "unregistered" : id.method_12832();
    }
}
