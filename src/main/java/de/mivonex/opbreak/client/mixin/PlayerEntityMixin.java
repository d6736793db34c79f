package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.config.StatsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

	/** Last main-hand stack seen while the player was ticking (see {@link #opbreak$snapshotHands}). */
	@Unique
	private class_1799 opbreak$lastMainhand = class_1799.field_8037;

	/** Last off-hand stack seen while the player was ticking. */
	@Unique
	private class_1799 opbreak$lastOffhand = class_1799.field_8037;

	/**
	 * Runs at TAIL of each tick so the break hook has the hands as they were on the last tick.
	 */
	@Inject(method = "method_5773", at = @At("TAIL"))
	private void opbreak$snapshotHands(CallbackInfo ci) {
		class_1657 self = (class_1657)(Object)this;
		// Only the client's own player is tracked.
		if(self != class_310.method_1551().field_1724) return;
		this.opbreak$lastMainhand = self.method_6118(class_1304.field_6173).method_7972();
		this.opbreak$lastOffhand = self.method_6118(class_1304.field_6171).method_7972();
	}

	@Inject(method = "method_5711", at = @At("HEAD"))
	private void opbreak$onItemBreak(byte status, CallbackInfo ci) {
		class_1657 self = (class_1657)(Object)this;
		if(self != class_310.method_1551().field_1724) return;
		if (!ConfigManager.get().settingsCategory.opbreakMod) {
			return;
		}

		// 47 and 48 are the main-hand and off-hand item break statuses
		class_1304 slot;
		// Any other status is ignored.
		if (status == 47) {
			slot = class_1304.field_6173;
		} else if (status == 48) {
			slot = class_1304.field_6171;
		} else {
			return;
		}

		class_1799 broken = self.method_6118(slot);
		// Falls back when the live slot is empty or fails method_7963().
		if (broken.method_7960() || !broken.method_7963()) {
			// The slot no longer holds the broken tool; fall back to the stored stack.
			broken = slot == class_1304.field_6173 ? opbreak$lastMainhand : opbreak$lastOffhand;
		}
		// The stored stacks start as class_1799.field_8037, so a break before any tick records
		// nothing.
		if (broken == null || broken.method_7960()) {
			return;
		}

		StatsConfig.recordBroken(broken);
	}
}
