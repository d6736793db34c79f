// Stand-in of Minecraft's HopperScreen (class_488): the handled screen of that container.
package net.minecraft;

public class class_488 extends class_465<class_1703> {
    public class_488(class_1703 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title, class_2960.method_60656("textures/gui/container/hopper.png"));
        this.field_2779 = 133;
    }
}
