/*
 * Hooks the client's attack, block-breaking and item-use paths to warn when a configured tool's
 * remaining durability drops to its threshold, to block use of tools that ToolChecker flags, and
 * to count uses, prevented uses and warnings in StatsConfig. checkWarning is shared by all three
 * paths and keeps a reading per item in lastDurability, so a warning fires once per crossing
 * instead of on every frame. The item-use head and return hooks work as a pair: the head resets
 * UseTracker and computes opbreak$firstUse, and the return hook reads both.
 */
package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.OPClient;
import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.StatsConfig;
import de.mivonex.opbreak.client.config.animations.AnimationManager;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.util.Command;
import de.mivonex.opbreak.client.util.ItemIdentity;
import de.mivonex.opbreak.client.util.ToolChecker;
import de.mivonex.opbreak.client.util.Tr;
import de.mivonex.opbreak.client.util.UseTracker;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class MinecraftClientMixin {

	/**
	 * Use-key state from the previous item-use call, used to detect the press edge; the
	 * input-event hook clears it whenever the key is up.
	 */
	@Unique
	private boolean wasUseKeyPressed = false;

	/**
	 * Last remaining-durability reading per ItemIdentity key; a missing key reads as
	 * Integer.MAX_VALUE, so the first reading counts as coming from above any threshold.
	 */
	@Unique
	private final Map<String, Integer> lastDurability = new HashMap<>();

	@Shadow
	public class_636 field_1761;

	@Shadow
	public class_746 field_1724;

	@Unique
	private void checkWarning(class_1799 stack) {
		if (stack.method_7960()) return;
		if (!ItemsConfig.contains(stack.method_7909())) return;
		if (!stack.method_7963()) return;
		if (ItemsConfig.get(stack.method_7909()).enchanted && !stack.method_7942()) return;
		String key = ItemIdentity.of(stack);
		// Remaining durability is maximum damage minus damage taken, e.g. 250 - 245 = 5.
		int current = stack.method_7936() - stack.method_7919();
		int warnAt = ItemsConfig.getDurability(stack.method_7909());
		int last = lastDurability.getOrDefault(key, Integer.MAX_VALUE);
		// Fires only on the downward crossing: with warnAt 10, a reading of 10 after 11 warns,
		// while a following reading of 10 or 9 finds last at 10 and stays silent.
		if (last > warnAt && current <= warnAt) {
			OPClient.warnedTools.add(key);

			// warnedTools is updated even with the anti-break setting off, but then sound, title,
			// stats, the command and the store at the end are all skipped.
			if (!ConfigManager.get().settingsCategory.toolBreakCategory.antiToolBreak) {
				return;
			}

			StatsConfig.recordWarning(stack);
			if (ConfigManager.get().settingsCategory.toolBreakCategory.toolBreakSound && field_1724 != null) {
				field_1724.method_5783(class_3417.field_14622.comp_349(), 1F, 1.0F);
			}

			if (ConfigManager.get().settingsCategory.toolBreakCategory.toolBreakTitle && field_1724 != null) {
				class_310.method_1551().field_1705.method_34004(class_2561.method_43470(Tr.of("opbreak.msg.tool_title")));
				class_310.method_1551().field_1705.method_34002(class_2561.method_43470("§7(§b" + stack.method_7964().getString() + "§7)"));
			}

			if (!ConfigManager.get().featuresCategory.autoCommand.onBreakCommand.isEmpty() && field_1724 != null) {
				String message = ConfigManager.get().featuresCategory.autoCommand.onBreakCommand;
				// A leading slash is dropped, so "/spawn" and "spawn" reach runCommand the same
				// way.
				if (message.startsWith("/")) message = message.substring(1);

				Command.runCommand(message);
			}
		}

		lastDurability.put(key, current);
	}

	@Unique
	private boolean shouldPreventUsage(class_1799 stack) {
		return ToolChecker.shouldPreventUsage(stack);
	}

	@Inject(
		method = "method_1590",
		at = @At("HEAD"),
		cancellable = true
	)
	public void onHandleBlockBreaking(boolean breaking, CallbackInfo info) {
		// Only calls with a true argument are checked; false passes straight through.
		if (!breaking)
			return;

		if (!ConfigManager.get().settingsCategory.opbreakMod) {
			return;
		}

		class_1799 main = field_1724.method_6047();
		if (main.method_7960()) return;

		// The warning check runs before the block decision, so a tool that is about to be blocked
		// still gets its reading updated.
		checkWarning(main);

		if (shouldPreventUsage(main)) {
			if (!ConfigManager.get().settingsCategory.toolBreakCategory.antiToolBreak) {
				return;
			}
			// Calls method_2925 on the shadowed field_1761 and then cancels, so the hooked method
			// body never runs for a blocked tool.
			field_1761.method_2925();
			info.cancel();
		}
	}

	@Inject(
		method = "method_1536",
		at = @At("HEAD"),
		cancellable = true
	)
	public void onDoAttack(CallbackInfoReturnable<Boolean> info) {
		class_1799 main = field_1724.method_6047();

		if (!ConfigManager.get().settingsCategory.opbreakMod) {
			return;
		}

		if (main.method_7960()) return; // Empty item -> no checks needed
		checkWarning(main);

		// With blocking off, a flagged tool still counts as a normal use; with it on, the attack
		// reports false and is counted as prevented.
		if (shouldPreventUsage(main)) {
			if (!ConfigManager.get().settingsCategory.toolBreakCategory.antiToolBreak) {
				StatsConfig.recordUse(main);
				return;
			}

			StatsConfig.recordPreventUses(main);
			info.setReturnValue(false);
			info.cancel();
		} else {
			StatsConfig.recordUse(main);
		}
	}

	/**
	 * Runs at the swing call inside the attack method, so a cancel in the head hook also skips
	 * this hook.
	 */
	@Inject(method = "method_1536", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_6104(Lnet/minecraft/class_1268;)V"))
	private void opbreak$onAttackSwing(CallbackInfoReturnable<Boolean> info) {
		AnimationManager.cancelOnSwing();
	}

	@Inject(method = "method_1583", at = @At("HEAD"))
	private void opbreak$onDoItemUseHead(CallbackInfo ci) {
		if (!ConfigManager.get().settingsCategory.opbreakMod) {
			return;
		}
		UseTracker.reset();
		// compute if this is the first use frame for held key in this tick
		// Use the use key's pressed state
		boolean useKeyPressed = class_310.method_1551().field_1690.field_1904.method_1434();
		// True only on the call where the key goes from up to down, e.g. pressed on three calls in
		// a row gives true, false, false.
		opbreak$firstUse = useKeyPressed && !wasUseKeyPressed;
		// Update last state for next tick
		wasUseKeyPressed = useKeyPressed;
		// Evaluate possible input sources: main hand and offhand (if enabled)
		class_1799 main = field_1724.method_6047();
		class_1799 off = field_1724.method_6079();

		// The offhand stack is only checked for warnings when offhand interaction blocking is
		// enabled.
		var blockOffhand = ConfigManager.get().settingsCategory.blockedActionsCategory.blockOffhandInteraction;

		// If held item isn't empty run check
		if (!main.method_7960()) checkWarning(main);

		// If offhand blocking is enabled and offhand isn't empty run check
		if (blockOffhand && !off.method_7960()) checkWarning(off);
	}

	/**
	 * Written by the head hook and read by the return hook of the same item-use call.
	 */
	@Unique
	private boolean opbreak$firstUse = false;

	@Inject(method = "method_1583", at = @At("RETURN"))
	private void opbreak$onDoItemUseReturn(CallbackInfo ci) {
		if (!ConfigManager.get().settingsCategory.opbreakMod) {
			return;
		}

		// Only record once per key press
		if (!opbreak$firstUse) return;
		// UseTracker is filled during the item-use call after the head reset; nothing is recorded
		// if it stayed empty.
		if (!UseTracker.has) return;

		if (UseTracker.prevented) {
			StatsConfig.recordPreventUses(UseTracker.stack);
		} else {
			StatsConfig.recordUse(UseTracker.stack);
		}
	}

	@Inject(method = "method_1508", at = @At("HEAD"))
	private void opbreak$handleInputEvents(CallbackInfo ci) {
		// Clears the edge state whenever the key is up, even on ticks where the item-use method is
		// not reached, so the next press counts as a first use.
		if (!class_310.method_1551().field_1690.field_1904.method_1434()) {
			wasUseKeyPressed = false;
		}
	}
}
