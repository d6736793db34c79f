/*
 * Adjusts one item render call. At its start, when HandTransformState is active with an item
 * transform, it pushes the matrix stack and applies that transform's translation and uniform
 * scale. When AnimationManager reports active, it also sets the "pipeline" field of each entry in
 * the "layers" field to ITEM_NO_DEPTH through reflection. At return, a per-instance flag decides
 * whether the pushed matrix is popped.
 */
package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.config.animations.AnimationManager;
import de.mivonex.opbreak.client.config.animations.OPrenderPipelines;
import de.mivonex.opbreak.client.config.gui.HandTransformConfig;
import de.mivonex.opbreak.client.config.gui.HandTransformState;

import java.lang.reflect.Field;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_10444.class)
public class ItemRenderStateMixin {

    /**
     * Set only when beforeRender pushed, so the RETURN handler pops exactly once and only its own
     * push, then resets it for the next call.
     */
    @Unique
    private boolean opbreak$didPushItem = false;

    @Inject(method = "method_65604", at = @At("HEAD"))
    private void opbreak$beforeRender(class_4587 matrices, class_11659 queue, int light, int overlay, int seed, CallbackInfo ci) {
        // Apply hand transform
        if (HandTransformState.active && HandTransformState.itemTransform != null) {
            HandTransformConfig.Transform t = HandTransformState.itemTransform;
            // Push comes before translate and scale so both stay scoped to this render and are
            // undone by the pop in afterRender.
            matrices.method_22903();
            matrices.method_46416(t.x, t.y, t.z);
            matrices.method_22905(t.scale, t.scale, t.scale);
            opbreak$didPushItem = true;
        }

        // No-depth pipeline swap (only when animations active)
        if (!AnimationManager.isActive()) return;
        try {
            // Searched on the runtime class only, since getDeclaredField skips superclasses; a
            // missing field throws and is swallowed by the outer catch.
            Field layersField = this.getClass().getDeclaredField("layers");
            layersField.setAccessible(true);
            Object layers = layersField.get(this);
            Object[] arr = null;
            // Accepts array or List storage; any other type leaves arr null and the pipelines
            // unchanged.
            if (layers instanceof Object[] a) arr = a;
            else if (layers instanceof List<?> l) arr = l.toArray();
            if (arr == null) return;
            for (Object layer : arr) {
                if (layer == null) continue;
                try {
                    Field pipelineField = layer.getClass().getDeclaredField("pipeline");
                    pipelineField.setAccessible(true);
                    pipelineField.set(layer, OPrenderPipelines.ITEM_NO_DEPTH);
                } catch (NoSuchFieldException ignored) {}
            }
        } catch (Throwable t) {
            // reflection failures leave the pipelines unchanged
        }
    }

    @Inject(method = "method_65604", at = @At("RETURN"))
    private void opbreak$afterRender(class_4587 matrices, class_11659 queue, int light, int overlay, int seed, CallbackInfo ci) {
        if (opbreak$didPushItem) {
            matrices.method_22909();
            opbreak$didPushItem = false;
        }
    }
}
