// Stand-in of Minecraft's PlayerScreenHandler (class_1723): the player's own inventory screen. Slots:
// 0 crafting result, 1-4 crafting grid, 5-8 head/chest/legs/feet, 9-35 main, 36-44 hotbar, 45 offhand.
package net.minecraft;

public class class_1723 extends class_1703 {
    private static final class_1304[] ARMOR = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};

    private final class_1263 craftingInput = new class_1277(4);

    public class_1723(class_1661 inventory, class_1657 owner) {
        super(0);
        // This result slot's own one-slot inventory is never filled, so it always stays empty; in
        // Minecraft it shows the recipe output of the 2x2 grid.
        method_7621(new class_1735(new class_1277(1), 0, 154, 28) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return false;
            }
        });
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                method_7621(new class_1735(craftingInput, col + row * 2, 98 + col * 18, 18 + row * 18));
            }
        }
        for (int i = 0; i < 4; i++) {
            class_1304 slot = ARMOR[i];
            // Taking an item out is never refused here, not even one with Curse of Binding, unlike
            // Minecraft's armour slots.
            method_7621(new class_1735(inventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return stack.method_7909().getEquipSlot() == slot;
                }

                @Override
                public int method_7675() {
                    return 1;
                }
            });
        }
        addPlayerSlots(inventory, 8, 84);
        method_7621(new class_1735(inventory, class_1661.OFF_HAND_SLOT, 77, 62));
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        if (index >= 1 && index < 9) {
            return moveTo(index, 9, 45, false);
        }
        class_1799 stack = method_7611(index).method_7677();
        class_1304 equip = stack.method_7909().getEquipSlot();
        if (index >= 9 && equip != null && equip.method_46643()) {
            int armorSlot = 8 - equip.method_5927();
            if (!method_7611(armorSlot).method_7681()) {
                return moveTo(index, armorSlot, armorSlot + 1, false);
            }
        }
        if (index >= 9 && index < 36) {
            return moveTo(index, 36, 45, false);
        }
        if (index >= 36 && index < 45) {
            return moveTo(index, 9, 36, false);
        }
        return index == 45 ? moveTo(index, 9, 45, false) : class_1799.field_8037;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        for (int i = 0; i < craftingInput.method_5439(); i++) {
            class_1799 stack = craftingInput.method_5441(i);
            if (!stack.method_7960() && !player.method_31548().method_7394(stack)) {
                player.dropStack(stack);
            }
        }
    }
}
