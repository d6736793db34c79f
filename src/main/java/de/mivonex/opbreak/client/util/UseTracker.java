/*
 * Records the first use reported since the last reset. report stores the stack and whether the use
 * was prevented, then ignores further calls until reset restores the defaults.
 */
package de.mivonex.opbreak.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

@Environment(EnvType.CLIENT)
public final class UseTracker {

    private UseTracker() {
    }

    public static boolean has = false;
    public static boolean prevented = false;
    public static class_1799 stack = class_1799.field_8037;

    public static void reset() {
        has = false;
        prevented = false;
        stack = class_1799.field_8037;
    }

    public static void report(class_1799 actedStack, boolean wasPrevented) {
        // Only the first report after reset counts, so callers must reset before each new tracking
        // window.
        if (has) return;
        has = true;
        prevented = wasPrevented;
        stack = actedStack;
    }
}
