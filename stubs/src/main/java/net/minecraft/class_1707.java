// Stand-in of Minecraft's GenericContainerScreenHandler (class_1707): a chest (9x3) or double chest (9x6)
// above the player's inventory.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final int rows;

    public class_1707(int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        // Unlike Minecraft, the inventory's size is not checked against rows times nine and its
        // onOpen is never called.
        super(syncId);
        this.rows = rows;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(inventory, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        addPlayerSlots(playerInventory, 8, 103 + (rows - 4) * 18);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        int size = rows * 9;
        return index < size ? moveTo(index, size, field_7761.size(), true) : moveTo(index, 0, size, false);
    }
}
