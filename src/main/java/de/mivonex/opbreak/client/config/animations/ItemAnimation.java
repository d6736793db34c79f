package de.mivonex.opbreak.client.config.animations;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;

/**
 * Shared rendering interface for item-apply animations.
 *
 * ── Output callbacks ─────────────────────────────────────────────────────────
 *
 *  ItemRenderCallback  — called for each item-rendering phase.
 *                        Signature: (x, y, z, rotX, rotY, rotZ)
 *
 *  ArmRenderCallback   — called for each arm-rendering phase.
 *                        Signature: (x, y, z, rotX, rotY, rotZ)
 */
@Environment(EnvType.CLIENT)
public interface ItemAnimation {

    /* ------------------------------------------------------------------ */
    /* Callbacks                                                            */
    /* ------------------------------------------------------------------ */

    /** Receives item-rendering instructions from the animation renderer. */
    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    interface ItemRenderCallback {
        /**
         * The only abstract method, so a lambda implements this six-argument form.
         */
        void render(float x, float y, float z, float rotX, float rotY, float rotZ);

        /** Extended render with scale. Default ignores scale. */
        default void render(float x, float y, float z, float rotX, float rotY, float rotZ, float scale) {
            // Callers may always pass a scale, but a lambda-based callback drops it. An
            // implementation that needs scale must override this overload.
            render(x, y, z, rotX, rotY, rotZ);
        }
    }

    /**
     * Receives ghost-item render instructions, including a scale.
     */
    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    interface GhostItemRenderCallback {
        /**
         * Unlike ItemRenderCallback, scale is required here and there is no six-argument form.
         */
        void render(float x, float y, float z, float rotX, float rotY, float rotZ, float scale);
    }

    /** Receives arm-rendering instructions from the animation renderer. */
    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    interface ArmRenderCallback {
        /**
         * There is no scale variant, so arm geometry is always drawn at the model scale.
         */
        void render(float x, float y, float z, float rotX, float rotY, float rotZ);
    }

    /* ------------------------------------------------------------------ */
    /* Render entry point                                                   */
    /* ------------------------------------------------------------------ */

    /**
     * Renders the animation for the current frame.
     *
     * @param stage       active AnimationManager stage
     * @param t           render-time interpolated progress [0, 1]
     * @param mainArm     which arm holds the item
     * @param ctx         model-transform baseline
     * @param item        sink for item-rendering geometry
     * @param arm         sink for arm-rendering geometry
     */
    void render(
            AnimationManager.Stage stage,
            float t,
            class_1306 mainArm,
            ModelContext ctx,
            ItemRenderCallback item,
            ArmRenderCallback arm
    );

    /**
     * Extended render entry point — default delegates to the single-callback overload (no ghost).
     */
    default void render(
            AnimationManager.Stage stage,
            float t,
            class_1306 mainArm,
            ModelContext ctx,
            ItemRenderCallback item,
            ArmRenderCallback arm,
            GhostItemRenderCallback ghostItem,
            ArmRenderCallback ghostArm
    ) {
        // ghostItem and ghostArm are discarded, so an implementation that does not override this
        // overload never draws a ghost.
        render(stage, t, mainArm, ctx, item, arm);
    }

    /* ------------------------------------------------------------------ */
    /* Model context                                                        */
    /* ------------------------------------------------------------------ */

    /** Snapshot of a camera / entity model transform. */
    @Environment(EnvType.CLIENT)
    record ModelContext(
            float pivotX, float pivotY, float pivotZ,
            float scaleX, float scaleY, float scaleZ,
            float qx, float qy, float qz, float qw,
            float centerX, float centerY, float centerZ
    ) {
        /**
         * Identity: no offset, scale 1, no rotation.
         */
        public static final ModelContext ZERO = new ModelContext(
                0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 0, 0, 0);
    }
}
