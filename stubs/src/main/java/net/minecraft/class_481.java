// Stand-in of Minecraft's CreativeInventoryScreen (class_481): the creative inventory (the host never opens it).
package net.minecraft;

public class class_481 extends class_465<class_1703> {
    public class_481(class_1657 player) {
        // Built on the player's own handler, while the game's creative screen has its own handler
        // holding the item tabs.
        super(player.field_7498, player.method_31548(), class_2561.method_43470("Creative"),
                class_2960.method_60656("textures/gui/container/creative_inventory/tab_items.png"));
    }
}
