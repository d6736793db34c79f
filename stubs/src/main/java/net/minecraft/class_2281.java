// Stand-in of Minecraft's ChestBlock (class_2281): a chest facing a direction, single or one half of a double chest.
package net.minecraft;

public class class_2281 extends class_2248 {
    /** CHEST_TYPE */
    public static final class_2754<class_2745> field_10770 = new class_2754<>("type");
    /** FACING */
    public static final class_2754<class_2350> field_10768 = new class_2754<>("facing");

    public class_2281() {
        // No waterlogged property here, unlike Minecraft's chest, whose default state also has
        // waterlogged=false.
        method_9590(method_9564().method_11657(field_10768, class_2350.field_11043).method_11657(field_10770, class_2745.field_12569));
    }

    /** getFacing: the direction from this half towards the other half of a double chest. */
    public static class_2350 method_9758(class_2680 state) {
        class_2350 facing = state.method_11654(field_10768);
        return state.method_11654(field_10770) == class_2745.field_12574 ? facing.method_10170() : facing.method_10160();
    }
}
