// Stand-in of Minecraft's ItemModelManager (class_10442): fills an item render state from a stack (one layer,
// drawn with the item pipeline).
package net.minecraft;

public class class_10442 {
    /** update */
    public void method_65596(class_10444 state, class_1799 stack, class_811 displayContext, class_1937 world,
                             class_1297 entity, int seed) {
        state.clear();
        if (stack.method_7960()) {
            return;
        }
        // Always one item-pipeline layer, and context, world, entity and seed go unused, unlike
        // Minecraft.
        class_10444.LayerRenderState layer = state.newLayer();
        layer.setStack(stack);
        layer.setPipeline(class_10799.ITEM);
    }

    /** updateForLivingEntity */
    public void method_65598(class_10444 state, class_1799 stack, class_811 displayContext, class_1937 world,
                             class_1297 entity, int seed) {
        method_65596(state, stack, displayContext, world, entity, seed);
    }
}
