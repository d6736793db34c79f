// Stand-in of Minecraft's ShulkerBoxScreenHandler (class_1733): 27 slots that take no shulker boxes.
package net.minecraft;

public class class_1733 extends class_1703 {
    public class_1733(int syncId, class_1661 playerInventory, class_1263 inventory) {
        // Unlike Minecraft, there is no check that the inventory has 27 slots and no onOpen call.
        super(syncId);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(inventory, col + row * 9, 8 + col * 18, 18 + row * 18) {
                    @Override
                    public boolean method_7680(class_1799 stack) {
                        return !class_7923.field_41178.method_10221(stack.method_7909()).method_12832().endsWith("shulker_box");
                    }
                });
            }
        }
        addPlayerSlots(playerInventory, 8, 84);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        return index < 27 ? moveTo(index, 27, field_7761.size(), true) : moveTo(index, 0, 27, false);
    }
}
