// Stand-in of Minecraft's Slot (class_1735): one index of an inventory shown at x, y in a handled screen.
package net.minecraft;

public class class_1735 {
    /** inventory */
    public final class_1263 field_7871;
    private final int index;
    /** id: the slot's number in its screen handler. */
    public int field_7874;
    /** x */
    public final int field_7873;
    /** y */
    public final int field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public int method_34266() {
        return index;
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    /** canTakeItems */
    public boolean method_7674(class_1657 player) {
        return true;
    }

    /** setStackNoCallbacks */
    public void method_7673(class_1799 stack) {
        // Unlike Minecraft, no markDirty call follows the write.
        field_7871.method_5447(index, stack);
    }

    /** getMaxItemCount */
    public int method_7675() {
        // Fixed at 99 here; Minecraft asks the inventory's getMaxCountPerStack, which defaults to
        // 99.
        return 99;
    }

    /** getMaxItemCount(stack) */
    public int method_7676(class_1799 stack) {
        return Math.min(method_7675(), stack.method_7914());
    }

    /** takeStack */
    public class_1799 method_7671(int amount) {
        return field_7871.method_5434(index, amount);
    }
}
