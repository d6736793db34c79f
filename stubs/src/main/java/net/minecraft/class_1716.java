// Stand-in of Minecraft's Generic3x3ContainerScreenHandler (class_1716): a dispenser's or dropper's 3x3 slots.
package net.minecraft;

public class class_1716 extends class_1703 {
    public class_1716(int syncId, class_1661 playerInventory, class_1263 inventory) {
        // Unlike Minecraft, there is no check that the inventory has nine slots and no onOpen
        // call.
        super(syncId);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                method_7621(new class_1735(inventory, col + row * 3, 62 + col * 18, 17 + row * 18));
            }
        }
        addPlayerSlots(playerInventory, 8, 84);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        return index < 9 ? moveTo(index, 9, field_7761.size(), true) : moveTo(index, 0, 9, false);
    }
}
