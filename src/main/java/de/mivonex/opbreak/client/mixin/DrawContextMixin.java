/*
 * Brackets the drawing of an item tooltip in method_51446 so that BetterTooltips holds the hovered
 * stack as pending from the start of that call until it returns. The pending stack is committed
 * when method_71273 is about to store a Runnable into field_60305.
 */
package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.util.BetterTooltips;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the hovered item stack of an item tooltip to {@link BetterTooltips} while the
 * tooltip is being drawn.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_332.class)
public abstract class DrawContextMixin {

    @Inject(method = "method_51446", at = @At("HEAD"))
    private void opbreak$captureItemTooltip(class_327 textRenderer, class_1799 stack, int x, int y, CallbackInfo ci) {
        BetterTooltips.setPending(stack);
    }

    @Inject(method = "method_51446", at = @At("RETURN"))
    private void opbreak$releaseItemTooltip(class_327 textRenderer, class_1799 stack, int x, int y, CallbackInfo ci) {
        // Clearing on return limits the pending stack to the span of one method_51446 call.
        BetterTooltips.clearPending();
    }

    /**
     * A FIELD injection runs just before the matched PUTFIELD, so the commit happens before
     * field_60305 is assigned.
     */
    @Inject(
            method = "method_71273",
            at = @At(
                    value = "FIELD",
                    target = "Lnet/minecraft/class_332;field_60305:Ljava/lang/Runnable;",
                    opcode = Opcodes.PUTFIELD))
    private void opbreak$commitTooltip(CallbackInfo ci) {
        BetterTooltips.commitPending();
    }
}
