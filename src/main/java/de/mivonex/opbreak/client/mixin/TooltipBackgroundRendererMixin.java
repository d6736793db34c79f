package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.util.BetterTooltips;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_8002;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the default tooltip background with {@link BetterTooltips}' rendering whenever
 * colour stops are pending for the current tooltip.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_8002.class)
public abstract class TooltipBackgroundRendererMixin {

	@Inject(method = "method_47946", at = @At("HEAD"), cancellable = true)
	private static void opbreak$betterTooltip(class_332 context, int x, int y, int width, int height,
	                                          class_2960 background, CallbackInfo ci) {
		// Consumed before the background check, so pending stops are used up even when a textured
		// tooltip keeps its own look.
		int[] stops = BetterTooltips.consumeActive();
		if (stops == null) {
			return;
		}
		// Only the default background (no texture) is replaced; textured tooltips stay as they are.
		if (background != null) {
			return;
		}

		// Cancelling skips the default background drawing.
		BetterTooltips.render(context, x, y, width, height, stops);
		ci.cancel();
	}
}
