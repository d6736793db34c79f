// Stand-in of Minecraft's InventoryScreen (class_490): the player's own inventory.
package net.minecraft;

public class class_490 extends class_465<class_1703> {
    public class_490(class_1657 player) {
        super(player.field_7498, player.method_31548(), class_2561.method_43470("Crafting"),
                class_2960.method_60656("textures/gui/container/inventory.png"));
    }

    /** Draws the player (with the armour it is rendered with) in the box beside the armour slots. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        class_1657 player = field_22787.field_1724;
        // The mouse position is not passed on, while the game turns the drawn player toward the
        // cursor.
        context.addEntity(field_22787.getPlayerRenderer().render(player, delta), field_2776 + 26, field_2800 + 8, field_2776 + 75, field_2800 + 78);
    }
}
