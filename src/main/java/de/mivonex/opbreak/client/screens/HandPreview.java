/*
 * Copies the color texture of the render target from the client object into a private GPU texture
 * of the same size. It then registers that texture under TEX_ID so other code can draw the
 * snapshot by that id. capture runs the steps and records each in stage for diagnostics; it sets
 * ready only after the copy succeeds. ensure reallocates the texture and view only when the size
 * changes, and reuses one sampler and one wrapper. Failures are caught, named in stage and logged
 * once.
 */
package de.mivonex.opbreak.client.screens;

import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import de.mivonex.opbreak.client.OPClient;

import java.util.OptionalDouble;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1044;
import net.minecraft.class_12137;
import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class HandPreview {

    public static final class_2960 TEX_ID = class_2960.method_60655("opbreak", "hand_preview");

    public static boolean FLIP_V = true;

    private static GpuTexture tex;
    private static GpuTextureView view;
    private static class_12137 sampler;
    private static SnapshotTexture wrapper;
    /**
     * Size of the current texture; a different source size forces reallocation.
     */
    private static int texW, texH;
    private static boolean ready;
    private static boolean failedLogged;
    /**
     * Counts registrations under TEX_ID, one for each successful ensure call.
     */
    private static int regCount;
    private static String stage = "init";

    private HandPreview() {}

    public static boolean isReady() { return ready; }
    public static int width() { return texW; }
    public static int height() { return texH; }
    public static int regCount() { return regCount; }
    public static String stage() { return stage; }

    public static void capture() {
        // ready is cleared first, so an early return or exception leaves it false.
        ready = false;
        stage = "enter";
        try {
            class_310 mc = class_310.method_1551();
            if (mc == null) { stage = "no-mc"; return; }
            class_276 main = mc.method_1522();
            if (main == null) { stage = "no-fb"; return; }

            GpuTexture src = main.method_30277();
            if (src == null) { stage = "no-color"; return; }

            int w = main.field_1482;
            int h = main.field_1481;
            if (w <= 0 || h <= 0) { stage = "bad-size"; return; }

            GpuDevice dev = RenderSystem.getDevice();
            if (dev == null) { stage = "no-dev"; return; }

            stage = "ensure";
            ensure(mc, dev, w, h);

            stage = "copy";
            // Copies the whole w by h area from the source into tex at the origin.
            dev.createCommandEncoder().copyTextureToTexture(src, tex, 0, 0, 0, 0, 0, w, h);
            ready = true;
            stage = "ok";
        } catch (Throwable t) {
            stage = "ex:" + t.getClass().getSimpleName();
            if (!failedLogged) {
                failedLogged = true;
                OPClient.LOGGER.warn("[HandPreview] capture failed", t);
            }
        }
    }

    private static void ensure(class_310 mc, GpuDevice dev, int w, int h) {
        // The old texture and view are closed before new ones are created, ignoring close errors.
        // Registration under TEX_ID repeats on every call, not only after a resize.
        boolean resize = tex == null || texW != w || texH != h;
        if (resize) {
            if (tex != null) { try { tex.close(); } catch (Throwable ignored) {} }
            if (view != null) { try { view.close(); } catch (Throwable ignored) {} }
            tex = dev.createTexture("opbreak_hand_preview", 5,
                    TextureFormat.RGBA8, w, h, 1, 1);
            view = dev.createTextureView(tex);
            texW = w; texH = h;
            if (sampler == null) {
                sampler = dev.createSampler(AddressMode.CLAMP_TO_EDGE, AddressMode.CLAMP_TO_EDGE,
                        FilterMode.LINEAR, FilterMode.LINEAR, 1, OptionalDouble.empty());
            }
            if (wrapper == null) wrapper = new SnapshotTexture();
            wrapper.set(tex, view, sampler);
        }
        if (wrapper != null) {
            mc.method_1531().method_4616(TEX_ID, wrapper);
            regCount++;
        }
    }

    // Wraps the GPU objects owned by HandPreview; closing through the texture manager is a no-op
    @Environment(EnvType.CLIENT)
    private static final class SnapshotTexture extends class_1044 {
        /**
         * Points the wrapper's fields at the current texture, view and sampler; ensure calls this
         * after each reallocation.
         */
        void set(GpuTexture t, GpuTextureView v, class_12137 s) {
            this.field_56974 = t;
            this.field_60597 = v;
            this.field_63613 = s;
        }
        @Override public void close() {}
    }
}
