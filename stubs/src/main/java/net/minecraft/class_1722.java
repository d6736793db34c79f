// Stand-in of Minecraft's HopperScreenHandler (class_1722): five slots above the player's inventory.
package net.minecraft;

public class class_1722 extends class_1703 {
    public class_1722(int syncId, class_1661 playerInventory, class_1263 inventory) {
        // Unlike Minecraft, there is no check for five slots and no onOpen call.
        super(syncId);
        for (int col = 0; col < 5; col++) {
            method_7621(new class_1735(inventory, col, 44 + col * 18, 20));
        }
        addPlayerSlots(playerInventory, 8, 51);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        return index < 5 ? moveTo(index, 5, field_7761.size(), true) : moveTo(index, 0, 5, false);
    }
}
