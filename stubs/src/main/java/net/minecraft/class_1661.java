// Stand-in of Minecraft's PlayerInventory (class_1661): 36 main slots (0-8 the hotbar), the selected
// hotbar slot, and the worn equipment: indices 36-39 are feet, legs, chest, head, 40 the offhand.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1661 implements class_1263 {
    public static final int MAIN_SIZE = 36;
    public static final int OFF_HAND_SLOT = 40;
    private static final class_1304[] EQUIPMENT_BY_INDEX = {class_1304.field_6166, class_1304.field_6172,
            class_1304.field_6174, class_1304.field_6169, class_1304.field_6171};

    /** main */
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(MAIN_SIZE, class_1799.field_8037);
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private int selectedSlot;

    public class_1661() {
        for (class_1304 slot : class_1304.values()) {
            if (slot != class_1304.field_6173) {
                equipment.put(slot, class_1799.field_8037);
            }
        }
    }

    @Override
    public int method_5439() {
        return MAIN_SIZE + EQUIPMENT_BY_INDEX.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        if (slot >= 0 && slot < MAIN_SIZE) {
            return field_7547.get(slot);
        }
        if (slot >= MAIN_SIZE && slot < method_5439()) {
            return equipment.get(EQUIPMENT_BY_INDEX[slot - MAIN_SIZE]);
        }
        return class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < MAIN_SIZE) {
            field_7547.set(slot, stack);
        } else if (slot >= MAIN_SIZE && slot < method_5439()) {
            equipment.put(EQUIPMENT_BY_INDEX[slot - MAIN_SIZE], stack);
        }
    }

    /** The stack in an equipment slot (the main hand is the selected hotbar stack). */
    public class_1799 getEquipped(class_1304 slot) {
        return slot == class_1304.field_6173 ? method_7391() : equipment.get(slot);
    }

    public void setEquipped(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) {
            field_7547.set(selectedSlot, stack);
        } else {
            equipment.put(slot, stack);
        }
    }

    /** getSelectedSlot */
    public int method_67532() {
        return selectedSlot;
    }

    /** setSelectedSlot, 0-8. */
    public void method_61496(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Invalid selected slot: " + slot);
        }
        selectedSlot = slot;
    }

    /** getSelectedStack */
    public class_1799 method_7391() {
        return field_7547.get(selectedSlot);
    }

    /** insertStack: merges into equal stacks, then fills empty slots; false when some is left. */
    public boolean method_7394(class_1799 stack) {
        // Merging scans main slots from 0 upward only; Minecraft first tries the selected hotbar
        // stack and then the offhand.
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            class_1799 present = field_7547.get(i);
            if (!present.method_7960() && class_1799.method_31577(present, stack)) {
                int move = Math.min(stack.method_7947(), present.method_7914() - present.method_7947());
                if (move > 0) {
                    present.method_7933(move);
                    stack.method_7934(move);
                }
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                field_7547.set(i, stack.method_7971(stack.method_7947()));
            }
        }
        return stack.method_7960();
    }

    /** dropSelectedItem: takes one item (or the whole stack) out of the selected slot. */
    public class_1799 method_7374(boolean entireStack) {
        class_1799 stack = method_7391();
        if (stack.method_7960()) {
            return class_1799.field_8037;
        }
        return method_5434(selectedSlot, entireStack ? stack.method_7947() : 1);
    }
}
