/*
 * Hooks class_465 rendering in two places. Around method_2380 it hands the stack in field_2787 to
 * BetterTooltips for the length of that call. Around method_2385, on class_490 screens only, it
 * tints slots whose item is listed in ItemsConfig and then draws ItemMarkers for them. The pending
 * tooltip stack is set at the call's head and cleared at its return, so BetterTooltips sees it
 * only while method_2380 runs.
 */
package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.util.BetterTooltips;
import de.mivonex.opbreak.client.util.ItemMarkers;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Captures the hovered stack for better tooltips and, on the player inventory
 * screen, tints highlighted item slots and draws their markers.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class HandledScreenMixin {

    /**
     * Shadowed slot reference from the target. It can be null, so the capture hook checks it
     * before reading its stack.
     */
    @Shadow protected class_1735 field_2787;

    /// Better tooltips: capture the hovered stack for the tooltip component hook.
    @Inject(method = "method_2380", at = @At("HEAD"))
    private void opbreak$captureTooltipStack(class_332 context, int x, int y, CallbackInfo ci) {
        // Only an occupied slot's stack is passed on. Otherwise nothing is set for this call.
        if (this.field_2787 != null && this.field_2787.method_7681()) {
            BetterTooltips.setPending(this.field_2787.method_7677());
        }
    }

    /**
     * Clears at every return of method_2380, so a stack captured for one call does not carry into
     * later tooltip building.
     */
    @Inject(method = "method_2380", at = @At("RETURN"))
    private void opbreak$releaseTooltipStack(class_332 context, int x, int y, CallbackInfo ci) {
        BetterTooltips.clearPending();
    }

    @Inject(method = "method_2385", at = @At("HEAD"))
    private void opbreak$highlightSlot(class_332 context, class_1735 slot, int mouseX, int mouseY, CallbackInfo ci) {
        // The mixin targets every class_465, so this runtime check limits highlighting to
        // class_490 screens.
        if (!(((Object) this) instanceof class_490)) return;
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;
        if (!slot.method_7681()) return;
        // Matching uses only the stack's method_7909 result, so every stack of a listed item is
        // tinted whatever its count.
        if (!ItemsConfig.contains(slot.method_7677().method_7909())) return;
        if (!ConfigManager.get().featuresCategory.itemHighlightCategory.itemHighlight) return;
        // The tint is drawn at HEAD, before method_2385's own drawing for the slot.
        int x = slot.field_7873;
        int y = slot.field_7872;
        context.method_25294(x, y, x + 16, y + 16, 0x4000FF00); // green tint 25%
    }

    @Inject(method = "method_2385", at = @At("TAIL"))
    private void opbreak$drawSlotMarkers(class_332 context, class_1735 slot, int mouseX, int mouseY, CallbackInfo ci) {
        // Markers are drawn at TAIL, after method_2385 finishes. They use the same five checks as
        // the tint in a different order, so a slot gets both or neither.
        if (!(((Object) this) instanceof class_490)) return;
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;
        if (!ConfigManager.get().featuresCategory.itemHighlightCategory.itemHighlight) return;
        if (!slot.method_7681()) return;
        if (!ItemsConfig.contains(slot.method_7677().method_7909())) return;
        ItemMarkers.render(context, slot.method_7677(), slot.field_7873, slot.field_7872);
    }
}
