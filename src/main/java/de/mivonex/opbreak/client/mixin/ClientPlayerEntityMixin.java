/*
 * Hooks the client player to guard item drops and to warn about wearing armor. The drop hook runs
 * at the start of method_7290 and cancels it with a false result in two cases: for untracked
 * safety items while the inventory-drop guard is on, and for tracked items whose rules forbid the
 * drop. A one-shot latch lets only the first drop of each drop-key press reach those rules, and a
 * hook at the start of method_5773 clears the latch while the key is up. A hook at the end of
 * method_5773 compares each armor slot's remaining durability with the previous call's value and
 * warns when it crosses the item's threshold or half of it.
 */
package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.StatsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.entrys.ToolEntry;
import de.mivonex.opbreak.client.tracker.ClientArmorToast;
import de.mivonex.opbreak.client.tracker.InventoryChecker;
import de.mivonex.opbreak.client.util.Tr;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(value = EnvType.CLIENT)
@Mixin(class_746.class)
public class ClientPlayerEntityMixin {

    /**
     * Latch shared by the two hooks below: set when a drop-key press is first handled, cleared by
     * opbreak$resetDropKey only once the key is released.
     */
    @Unique
    private boolean wasDropKeyPressed = false;

    /**
     * Every call that is not the first while the drop key is held, including a call made with the
     * key up, is cancelled; only a fresh press is checked against the item's rules and counted in
     * the stats.
     */
    @Inject(method = "method_7290", at = @At("HEAD"), cancellable = true)
    private void opbreak$controlledDrop(boolean entireStack, CallbackInfoReturnable<Boolean> cir) {
        // Item-drop protection follows the master toggle.
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;
        class_746 player = (class_746) (Object) this;
        class_1799 stack = player.method_6047();

        // An empty hand has nothing to protect, so the drop goes ahead untouched and the latch
        // stays as it was.
        if(stack.method_7960()) return;

        class_1792 item = stack.method_7909();

        if (!ItemsConfig.contains(stack.method_7909())) {
            // Item is not tracked, but still block dropping safety items.
            if (InventoryChecker.isSafetyItem(stack)) {
                // Drop guard follows its own switch but stays under the master toggle.
                if(!ConfigManager.get().settingsCategory.blockedActionsCategory.blockInventoryDrop) return;
                cir.setReturnValue(false);
                cir.cancel();
            }
            return;
        }

        // Only the first drop of a key press is considered; held-key repeats are cancelled.
        boolean dropKeyDown = class_310.method_1551().field_1690.field_1869.method_1434();
        // The latch is set before the rules are checked, so later calls during the same press are
        // cancelled even when this first drop was allowed.
        if (dropKeyDown && !wasDropKeyPressed) {
            wasDropKeyPressed = true;
            boolean droppable = ItemsConfig.get(item).droppable;
            boolean enchantedRule = ItemsConfig.get(item).enchanted;
            boolean hasEnchant = !stack.method_58657().method_57543();

            // A tracked item may be dropped when droppable is set, or when the enchanted rule is
            // set and the stack has no enchantment. For example, droppable false with enchanted
            // true lets an unenchanted stack drop but blocks an enchanted one.
            if (!droppable && !(enchantedRule && !hasEnchant)) {
                cir.setReturnValue(false);
                cir.cancel();
                StatsConfig.recordPreventDrops(stack);
            } else {
                StatsConfig.recordDrops(stack);
            }
        } else {
            // Key not down, or a repeat within the same press: the drop is refused and no stats
            // are recorded.
            cir.setReturnValue(false);
            cir.cancel();
        }
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void opbreak$resetDropKey(CallbackInfo ci) {
        // Clearing only while the key is up keeps one long press from counting as several.
        if (!class_310.method_1551().field_1690.field_1869.method_1434()) {
            wasDropKeyPressed = false;
        }
    }

    // Per-slot last-seen remaining durability for equipped armor; -1 = unknown (also the
    // first-look value, so getting equipped never fires a warning).
    @Unique
    private final int[] lastArmorRemaining = new int[]{-1, -1, -1, -1};

    // Armor warning at the configured durability and at half of it.
    // Each fires on the threshold crossing only.
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void opbreak$checkArmor(CallbackInfo ci) {
        class_746 player = (class_746) (Object) this;
        if(!ConfigManager.get().settingsCategory.opbreakMod) return;
        // Only slots for which method_46643 holds are checked; method_5927 indexes the four-entry
        // lastArmorRemaining array.
        for (class_1304 slot : new class_1304[]{class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169}) {
            if (!slot.method_46643()) continue;
            int slotIndex = slot.method_5927();
            class_1799 stack = player.method_6118(slot);
            // An empty or non-damageable slot resets to -1, so whatever is equipped there next is
            // treated as a first look.
            if (stack.method_7960() || !stack.method_7963()) {
                lastArmorRemaining[slotIndex] = -1;
                continue;
            }

            // Remaining uses are max damage minus current damage; for example, 100 minus 70 gives
            // 30.
            int remaining = stack.method_7936() - stack.method_7919();
            int last = lastArmorRemaining[slotIndex];
            // The value is stored before the config checks below, so a crossing that happens while
            // those checks skip the slot is never reported later.
            lastArmorRemaining[slotIndex] = remaining;
            // First look only records the value, so putting on already-worn armor raises no
            // warning.
            if (last == -1) continue;

            ToolEntry entry = ItemsConfig.get(stack.method_7909());
            if(entry == null) continue;
            int threshold = entry.durability;
            // Integer division rounds down: a threshold of 25 gives 12, and a threshold of 1 gives
            // 0.
            int halfThreshold = threshold / 2;
            
            if(!ConfigManager.get().settingsCategory.armorBreakCategory.antiArmorBreak) continue;
                        
            // A crossing needs last above the mark and remaining at or below it, so each mark
            // fires once on the way down. For example, with threshold 20, going from 21 to 20
            // fires, and going from 20 to 19 does not. A jump from 30 to 5 crosses both 20 and 10
            // in one call, and both blocks run.
            boolean crossedThreshold = last > threshold && remaining <= threshold;
            boolean crossedHalf = last > halfThreshold && remaining <= halfThreshold;
            if (crossedThreshold) {
                ClientArmorToast.showToast(Tr.of("opbreak.msg.armor_toast"), "§8» §b§l" + stack.method_7964().getString());
                StatsConfig.recordWarning(stack);
                if(ConfigManager.get().settingsCategory.armorBreakCategory.armorBreakSound && player != null) player.method_5783(class_3417.field_14622.comp_349(), 1.0F, 1.0F);
                if(ConfigManager.get().settingsCategory.armorBreakCategory.armorBreakTitle && player != null) {
                    class_310.method_1551().field_1705.method_34004(class_2561.method_43470(Tr.of("opbreak.msg.armor_title")));
                    class_310.method_1551().field_1705.method_34002(class_2561.method_43470("§7(§b" + stack.method_7964().getString() + "§7)"));
                }
            } 
            // The half-threshold warning repeats the toast, sound and title but records no warning
            // in the stats.
            if (crossedHalf) {
                ClientArmorToast.showToast(Tr.of("opbreak.msg.armor_toast"), "§8» §b§l" + stack.method_7964().getString());
                if(ConfigManager.get().settingsCategory.armorBreakCategory.armorBreakSound && player != null) player.method_5783(class_3417.field_14622.comp_349(), 1.0F, 1.0F);
                if(ConfigManager.get().settingsCategory.armorBreakCategory.armorBreakTitle && player != null) {
                    class_310.method_1551().field_1705.method_34004(class_2561.method_43470(Tr.of("opbreak.msg.armor_title")));
                    class_310.method_1551().field_1705.method_34002(class_2561.method_43470("§7(§b" + stack.method_7964().getString() + "§7)"));
                }
            }
        }
    }
}
