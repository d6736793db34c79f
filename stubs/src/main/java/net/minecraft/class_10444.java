// Stand-in of Minecraft's ItemRenderState (class_10444): the layers an item model resolved to (each with the
// pipeline it is drawn with); rendering submits them to the command queue.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;

public class class_10444 {
    private final List<LayerRenderState> layers = new ArrayList<>();

    /** clear */
    public void clear() {
        layers.clear();
    }

    public LayerRenderState newLayer() {
        LayerRenderState layer = new LayerRenderState();
        layers.add(layer);
        return layer;
    }

    /** render: every layer, in order. */
    public void method_65604(class_4587 matrices, class_11659 queue, int light, int overlay, int seed) {
        for (LayerRenderState layer : layers) {
            layer.render(matrices, queue, light, overlay);
        }
    }

    /** Stand-in of ItemRenderState.LayerRenderState: one model layer of a stack and its pipeline. */
    public static class LayerRenderState {
        private class_1799 stack = class_1799.field_8037;
        private RenderPipeline pipeline = class_10799.ITEM;

        public void setStack(class_1799 stack) {
            this.stack = stack;
        }

        public void setPipeline(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        void render(class_4587 matrices, class_11659 queue, int light, int overlay) {
            queue.submitItem(matrices, stack, pipeline, light, overlay);
        }
    }
}
