// Stand-in of Minecraft's GenericContainerScreen (class_476): the handled screen of that container.
package net.minecraft;

public class class_476 extends class_465<class_1703> {
    public class_476(class_1703 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title, class_2960.method_60656("textures/gui/container/generic_54.png"));
        // Rows come from the slot count less the 36 player slots, so 63 slots give 3 rows and a
        // height of 168; the game asks the handler for its rows.
        this.field_2779 = 114 + (handler.field_7761.size() - 36) / 9 * 18;
    }
}
