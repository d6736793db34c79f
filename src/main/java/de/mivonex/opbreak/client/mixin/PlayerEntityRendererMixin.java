/*
 * Hides chosen armour pieces by blanking them in the player render state after it has been filled,
 * so only the drawing changes and the equipped items stay. The mod switch, the hide-armour switch,
 * the own/other player mode and the chosen parts all gate the change, and shouldHide decides for
 * each piece whether another player's item may be hidden.
 */
package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart;
import de.mivonex.opbreak.client.config.gui.GuiConfig.InventoryCategory.SubArmorCategory.HideArmorStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class PlayerEntityRendererMixin {
		/**
		 * Removes the configured armour pieces from the player render state, limited to the
		 * configured players (own, other or both).
		 */
		@Inject(method = "method_62604", at = @At("TAIL"))
		private void opbreak$hideArmor(class_11890 entity, class_10055 state, float tickProgress, CallbackInfo ci) {
			if (!ConfigManager.get().settingsCategory.opbreakMod) {
				return;
			}

			var armorConfig = ConfigManager.get().inventoryCategory.subArmorCategory;

			if(!armorConfig.hideArmor) return;

			// Own means this entity is the client's current player, compared by reference.
			boolean own = entity == class_310.method_1551().field_1724;

			var mode = armorConfig.hideArmorStream.get();
			// Any mode other than OWN and OTHER lets both own and other players through.
			if (mode == HideArmorStream.OWN && !own) return;
			if (mode == HideArmorStream.OTHER && own) return;

			var parts = armorConfig.hideArmorParts;
			// A null or empty part list hides nothing.
			if (parts == null || parts.isEmpty()) return;

			if (parts.contains(HideArmorPart.HELMET) && shouldHide(state.field_55309, own)) {
				state.field_55309 = class_1799.field_8037;
			}

			// The chest slot counts as ELYTRA when its stack carries the field_54197 component and
			// as CHESTPLATE otherwise, so each can be hidden independently.
			boolean chestIsElytra = state.field_53418.method_57826(class_9334.field_54197);
			var chestPart = chestIsElytra ? HideArmorPart.ELYTRA : HideArmorPart.CHESTPLATE;
			if (parts.contains(chestPart) && shouldHide(state.field_53418, own)) {
				state.field_53418 = class_1799.field_8037;
			}

			if (parts.contains(HideArmorPart.LEGGINGS) && shouldHide(state.field_53419, own)) {
				state.field_53419 = class_1799.field_8037;
			}
			if (parts.contains(HideArmorPart.BOOTS) && shouldHide(state.field_53420, own)) {
				state.field_53420 = class_1799.field_8037;
			}
		}

		@Unique
		private static boolean shouldHide(class_1799 stack, boolean own) {
			// Own pieces are always hidden; others only when the stack lacks the component
			return own || !stack.method_57826(class_9334.field_49637);
		}
}
