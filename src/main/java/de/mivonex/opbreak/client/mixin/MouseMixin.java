/*
 * Gives overlay buttons on handled screens first claim on mouse presses, before the screen
 * processes them. On a press in the client's own window, it converts the cursor position to scaled
 * GUI coordinates and offers it first to the lock target, then to the search target. Whichever
 * target handles the press cancels the rest of the click handling.
 */
package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.util.OverlayClickTargets;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs before the screen receives the click so OPBreak overlay buttons always win while a
 * handled screen is open.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public abstract class MouseMixin {

	@Shadow @Final
	private class_310 field_1779;

	@Shadow private double field_1795;

	@Shadow private double field_1794;

	@Inject(method = "method_1601", at = @At("HEAD"), cancellable = true)
	private void opbreak$overlayClickPriority(long window, class_11910 input, int action, CallbackInfo ci) {
		// Releases and any other non-press actions pass through untouched.
		if (action != GLFW.GLFW_PRESS) {
			return;
		}
		if (window != this.field_1779.method_22683().method_4490()) {
			return;
		}

		class_437 screen = field_1779.field_1755;
		if (!(screen instanceof class_465<?> handledScreen)) {
			return;
		}

		// Raw cursor coordinates are scaled by the ratio of the two window sizes, e.g. 960 * 480 /
		// 1920 = 240.
		double mx = this.field_1795 * (double)this.field_1779.method_22683().method_4486() / (double)this.field_1779.method_22683().method_4480();
		double my = this.field_1794 * (double)this.field_1779.method_22683().method_4502() / (double)this.field_1779.method_22683().method_4507();
		int button = input.comp_4801();

		// A handled lock click returns at once, so the search target never sees the same press.
		if (handledScreen instanceof OverlayClickTargets.LockClickTarget lock && lock.opbreak$handleLockClick(mx, my, button)) {
			ci.cancel();
			return;
		}
		if (handledScreen instanceof OverlayClickTargets.SearchClickTarget search && search.opbreak$handleSearchClick(mx, my, button)) {
			ci.cancel();
		}
	}
}
