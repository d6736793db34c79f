/*
 * Holds a process-wide override that swaps in preview stacks for the two hands, each with its own
 * stack, Mode and HandSet. set arms one hand and marks the override active, reset disarms both,
 * and the query methods read these static fields. A hand equal to class_1268.field_5808 uses the
 * main fields and any other value uses the off fields.
 */
package de.mivonex.opbreak.client.config.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1799;

@Environment(EnvType.CLIENT)
public final class HandPreviewOverride {

    private HandPreviewOverride() {}

    /**
     * While this is false, effectiveStack returns the real stack and isPreviewing returns false,
     * whatever stacks are stored.
     */
    public static boolean active = false;

    @Environment(EnvType.CLIENT)
    public enum Mode { WHEN_EMPTY, WHEN_EMPTY_OR_DIFFERENT, ALWAYS }

    public static class_1799 mainStack;
    public static Mode        mainMode = Mode.WHEN_EMPTY;
    public static HandTransformConfig.HandSet mainSet;

    public static class_1799 offStack;
    public static Mode        offMode = Mode.WHEN_EMPTY;
    public static HandTransformConfig.HandSet offSet;

    public static void reset() {
        active = false;
        mainStack = null; offStack = null;
        mainMode  = Mode.WHEN_EMPTY;
        offMode   = Mode.WHEN_EMPTY;
        mainSet   = null; offSet = null;
    }

    public static void set(class_1268 hand, class_1799 stack, Mode mode,
                           HandTransformConfig.HandSet s) {
        // Setting one hand leaves the other hand's earlier values in place until reset.
        active = true;
        if (hand == class_1268.field_5808) {
            mainStack = stack; mainMode = mode; mainSet = s;
        } else {
            offStack  = stack; offMode  = mode; offSet  = s;
        }
    }

    public static boolean isPreviewing(class_1268 hand) {
        if (!active) return false;
        class_1799 s = (hand == class_1268.field_5808) ? mainStack : offStack;
        return s != null;
    }

    /**
     * Unlike isPreviewing, this ignores active, so it can return a set left over from an earlier
     * set call.
     */
    public static HandTransformConfig.HandSet previewSet(class_1268 hand) {
        return (hand == class_1268.field_5808) ? mainSet : offSet;
    }

    public static class_1799 effectiveStack(class_1268 hand, class_1799 real) {
        if (!active) return real;
        class_1799 forced = (hand == class_1268.field_5808) ? mainStack : offStack;
        Mode       mode   = (hand == class_1268.field_5808) ? mainMode  : offMode;
        if (forced == null) return real;

        // Order matters: ALWAYS returns method_7972 of the forced stack before any method_7960
        // check. Next, if method_7960 is true for the forced stack, real is kept. If real is null
        // or its method_7960 is true, forced is used. WHEN_EMPTY_OR_DIFFERENT also substitutes
        // forced when real.method_31574 with forced's method_7909 is false.
        if (mode == Mode.ALWAYS) return forced.method_7972();
        if (forced.method_7960()) return real;

        if (real == null || real.method_7960()) return forced.method_7972();

        if (mode == Mode.WHEN_EMPTY_OR_DIFFERENT
                && !real.method_31574(forced.method_7909()))
            return forced.method_7972();

        return real;
    }
}
