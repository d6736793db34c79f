// Stand-in of Minecraft's RenderPipelines (class_10799): the pipelines the mod draws with.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;

public final class class_10799 {
    /** The shared settings of the item pipelines (depth tested). */
    public static final RenderPipeline.Snippet ITEM_SNIPPET = RenderPipeline.builder()
            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST).buildSnippet();
    /** GUI_TEXTURED */
    public static final RenderPipeline field_56883 = RenderPipeline.builder()
            .withLocation(class_2960.method_60656("pipeline/gui_textured"))
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).build();
    /** The pipeline held items are drawn with. */
    public static final RenderPipeline ITEM = RenderPipeline.builder(ITEM_SNIPPET)
            .withLocation(class_2960.method_60656("pipeline/item")).build();

    private class_10799() {}
}
