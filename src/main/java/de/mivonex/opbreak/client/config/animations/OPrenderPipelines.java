/*
 * Holds one render pipeline that is built from class_10799.ITEM_SNIPPET with the depth test turned
 * off and registered under opbreak:pipeline/item_no_depth. Code reading ITEM_NO_DEPTH must run
 * after init(), because the field stays null until then.
 */
package de.mivonex.opbreak.client.config.animations;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2960;

/**
 * Render pipelines shared by the pull-out animations.
 */
@Environment(EnvType.CLIENT)
public final class OPrenderPipelines {

    /**
     * The item pipeline without depth testing, so an animated item is never hidden behind the
     * hand or the world.
     */
    public static RenderPipeline ITEM_NO_DEPTH;

    /**
     * The class only holds static state, so it is never instantiated.
     */
    private OPrenderPipelines() {}

    /** Builds the pipelines once; later calls keep them. */
    public static void init() {
        // A repeated call returns here and keeps the first instance, so every reader of the field
        // sees one and the same pipeline object.
        if (ITEM_NO_DEPTH != null) return;
        ITEM_NO_DEPTH = RenderPipeline.builder(class_10799.ITEM_SNIPPET)
                .withLocation(class_2960.method_60655("opbreak", "pipeline/item_no_depth"))
                .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                .build();
    }
}
