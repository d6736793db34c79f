// Stand-in of Minecraft's ShulkerBoxScreen (class_495): the handled screen of that container.
package net.minecraft;

public class class_495 extends class_465<class_1703> {
    public class_495(class_1703 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title, class_2960.method_60656("textures/gui/container/shulker_box.png"));
    }
}
