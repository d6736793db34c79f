// Stand-in of Minecraft's Block (class_2248): a block type with its default state; its id comes from the block registry.
package net.minecraft;

public class class_2248 {
    private class_2680 defaultState = new class_2680(this, java.util.Map.of());

    public class_2248() {}

    /** getDefaultState */
    public class_2680 method_9564() {
        return defaultState;
    }

    /** setDefaultState */
    protected void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
