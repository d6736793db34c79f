/*
 * Wraps one HUD render method between HotbarWidget's apply and remove transform calls. After each
 * item draw in another method, it paints ItemMarkers over non-empty stacks, but only when the mod
 * switch is on, the item-highlight switch is on and the item is listed in ItemsConfig.
 */
package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.util.ItemMarkers;
import de.mivonex.opbreak.client.widget.HotbarWidget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class InGameHudMixin {

    @Inject(method = "method_55805", at = @At("HEAD"))
    private void opbreak$pushHotbarTransform(class_332 context, class_9779 counter, CallbackInfo ci) {
        HotbarWidget.applyTransform(context);
    }

    /**
     * RETURN instead of TAIL so the removal runs on every return path, which keeps each
     * applyTransform paired with exactly one removeTransform.
     */
    @Inject(method = "method_55805", at = @At("RETURN"))
    private void opbreak$popHotbarTransform(class_332 context, class_9779 counter, CallbackInfo ci) {
        HotbarWidget.removeTransform(context);
    }

    @Inject(method = "method_1762", at = @At("TAIL"))
    private void opbreak$drawHotbarMarkers(class_332 context, int x, int y,
                                           class_9779 counter, class_1657 player,
                                           class_1799 stack, int seed, CallbackInfo ci) {
        // Empty stacks are skipped before any config lookup, and config is read on every call, so
        // a toggle takes effect on the next draw.
        if (stack.method_7960()) return;
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;
        if (!ConfigManager.get().featuresCategory.itemHighlightCategory.itemHighlight) return;
        if (!ItemsConfig.contains(stack.method_7909())) return;
        ItemMarkers.render(context, stack, x, y);
    }
}
