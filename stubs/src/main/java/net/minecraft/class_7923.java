// Stand-in of Minecraft's Registries (class_7923): the item and block registries.
package net.minecraft;

public final class class_7923 {
    /** BLOCK */
    public static final class_7922<class_2248> field_41175 = new class_7922<>("minecraft:air");
    /** ITEM */
    public static final class_7922<class_1792> field_41178 = new class_7922<>("minecraft:air");

    static {
        class_2246.bootstrap();
        class_1802.bootstrap();
    }

    private class_7923() {}
}
