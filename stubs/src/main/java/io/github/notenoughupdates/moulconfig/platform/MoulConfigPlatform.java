// Small replacement of MoulConfig's MoulConfigPlatform, written from the mod's calls: hands the game's item stacks to RenderContext.
package io.github.notenoughupdates.moulconfig.platform;

import net.minecraft.class_1799;

public final class MoulConfigPlatform {
    private MoulConfigPlatform() {}

    /** The stack as RenderContext.renderItemStack takes it. */
    public static class_1799 wrap(class_1799 stack) {
        return stack;
    }
}
