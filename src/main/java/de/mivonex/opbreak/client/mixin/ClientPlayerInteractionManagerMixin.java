/*
 * Hooks the interaction manager so protected items are not thrown out, moved into locked
 * containers, or used up. Two hooks at the start of method_2906 can cancel a slot click. One stops
 * throwing a stack out of a slot, using the same rule as the player's drop key. The other stops
 * protected stacks from entering a container while InventoryLockManager reports it as locked. For
 * block, item, entity and entity-at-location interactions, a head hook asks opbreak$blockMode
 * whether to block and, when it blocks, reports the use and returns field_5811 in place of the
 * call. A return hook reports every accepted interaction to UseTracker and passes accepted block
 * interactions to the inventory lock.
 */
package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.StatsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.tracker.InventoryChecker;
import de.mivonex.opbreak.client.tracker.InventoryLockManager;
import de.mivonex.opbreak.client.util.DurabilityUse;
import de.mivonex.opbreak.client.util.ToolChecker;
import de.mivonex.opbreak.client.util.UseTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(value = EnvType.CLIENT)
@Mixin(class_636.class)
public abstract class ClientPlayerInteractionManagerMixin {

    /**
     * Item-drop protection for throwing a stack out of a slot — follows the master toggle.
     */
    @Inject(method = "method_2906", at = @At("HEAD"), cancellable = true)
    private void opbreak$preventInventoryDrop(int syncId, int slotId, int button, class_1713 actionType, class_1657 player, CallbackInfo ci) {
        // Only the field_7795 click type is handled here; every other click type passes through.
        if (actionType != class_1713.field_7795) return;
        // Item-drop protection follows the master toggle.
        if(!ConfigManager.get().settingsCategory.opbreakMod) return;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1724.field_7512 == null) return;
        // Out-of-range and negative slot ids pass through without calling method_7611.
        if (slotId < 0 || slotId >= client.field_1724.field_7512.field_7761.size()) return;

        class_1799 stack = client.field_1724.field_7512.method_7611(slotId).method_7677();
        
        if(stack.method_7960()) return;

        class_1792 item = stack.method_7909();

        if (!ItemsConfig.contains(stack.method_7909())) {
            // Item is not tracked, but still block dropping safety items.
            if (InventoryChecker.isSafetyItem(stack)) {
                // Drop guard follows its own switch but stays under the master toggle.
                if(ConfigManager.get().settingsCategory.blockedActionsCategory.blockInventoryDrop) ci.cancel();
            }
            return;
        }

        // With the inventory-drop guard off, tracked items always drop and are only counted.
        if(!ConfigManager.get().settingsCategory.blockedActionsCategory.blockInventoryDrop) {
            StatsConfig.recordDrops(stack);
            return;
        }
        boolean droppable = ItemsConfig.get(item).droppable;
        boolean enchantedRule = ItemsConfig.get(item).enchanted;
        boolean hasEnchant = !stack.method_58657().method_57543();

        // The rule is the same as for the drop key: block unless droppable is set, or the
        // enchanted rule is set and the stack is unenchanted.
        if(!droppable && !(enchantedRule && !hasEnchant)) {
            StatsConfig.recordPreventDrops(stack);
            ci.cancel();
        } else {
            StatsConfig.recordDrops(stack);
        }
    }

    /**
     * Inventory-lock guard. While the open container is locked, blocks shift-clicking a
     * protected stack out of the player's inventory and swapping a protected hotbar stack
     * into a container slot.
     */
    @Inject(method = "method_2906", at = @At("HEAD"), cancellable = true)
    private void opbreak$preventLockedInventoryInsert(int syncId, int slotId, int button, class_1713 actionType, class_1657 player, CallbackInfo ci) {
        // Inventory-lock transfer guard follows the master toggle.
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;
        if(!ConfigManager.get().inventoryCategory.subContainerCategory.inventoryLock) return;
        if (!InventoryLockManager.isCurrentLocked()) return;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        class_1703 handler = client.field_1724.field_7512;
        // A click carrying a different syncId from the open handler is left alone.
        if (handler == null || syncId != handler.field_7763) return;

        switch (actionType) {
            case field_7794 -> {
                // Shift-click of a protected stack from the player's own inventory.
                class_1735 ts = opbreak$slotOrNull(handler, slotId);
                // Only stacks sitting in the player's own class_1661 inventory are checked;
                // quick-moving a stack out of the container side is allowed.
                if (ts != null && ts.field_7871 instanceof class_1661
                        && InventoryLockManager.isProtectedStack(ts.method_7677())) {
                    InventoryLockManager.notifyBlocked();
                    ci.cancel();
                }
            }
            case field_7791 -> {
                // Hotbar swap into a container slot.
                class_1735 s = opbreak$slotOrNull(handler, slotId);
                // The target must be a container slot; swapping within the player's inventory is
                // allowed.
                if (s == null || s.field_7871 instanceof class_1661) return;

                class_1799 source = class_1799.field_8037;
                // The button value is taken as an inventory index; an out-of-range value leaves
                // the source as class_1799.field_8037, which is then checked as the source.
                if (button >= 0 && button < client.field_1724.method_31548().method_5439()) {
                    source = client.field_1724.method_31548().method_5438(button);
                }
                if (InventoryLockManager.isProtectedStack(source)) {
                    InventoryLockManager.notifyBlocked();
                    ci.cancel();
                }
            }
            default -> {}
        }
    }

    @Unique
    private static class_1735 opbreak$slotOrNull(class_1703 handler, int slotId) {
        // Returns null for negative or too-large ids, so callers never index past the handler's
        // slot list.
        return (slotId >= 0 && slotId < handler.field_7761.size()) ? handler.method_7611(slotId) : null;
    }

    /**
     * The anti-break mode for this interaction: 0 allow, 1 always block, 2 block only when
     * the use would consume durability.
     */
    @Unique
    private int opbreak$blockMode(class_1657 player, class_1268 hand) {
        if (!ConfigManager.get().settingsCategory.opbreakMod) return 0;
        if(!ConfigManager.get().settingsCategory.toolBreakCategory.antiToolBreak) return 0;
        // The off-hand is guarded only while blockOffhandInteraction is on; the main hand is
        // always guarded under the two toggles above.
        if (hand == class_1268.field_5810 && !ConfigManager.get().settingsCategory.blockedActionsCategory.blockOffhandInteraction) return 0;
        class_1799 stack = player.method_5998(hand);
        if (!ToolChecker.shouldPreventUsage(stack)) return 0;
        // A tracked item with a positive max damage gets mode 2; any other stack that ToolChecker
        // flags is always blocked with mode 1.
        return (ItemsConfig.contains(stack.method_7909()) && stack.method_7936() > 0) ? 2 : 1;
    }

    /** Reports an accepted interaction to the use tracker, flagged with whether it is guarded. */
    @Unique
    private void opbreak$recordUse(class_1657 player, class_1268 hand, net.minecraft.class_1269 result) {
        // Only results for which method_23665 holds are reported.
        if (result == null || !result.method_23665()) return;
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;
        // The guarded flag is recomputed from the stack in hand after the interaction has run.
        UseTracker.report(player.method_5998(hand), opbreak$blockMode(player, hand) != 0);
    }

    // --- interactBlock ---
    @Inject(method = "method_2896", at = @At("HEAD"), cancellable = true)
    private void opbreak$guardInteractBlock(class_746 player, class_1268 hand, class_3965 hitResult, CallbackInfoReturnable<net.minecraft.class_1269> cir) {
        int mode = opbreak$blockMode(player, hand);
        if (mode == 0) return;
        // Mode 2 blocks only when DurabilityUse says this block use would cost durability;
        // otherwise the call runs normally.
        if (mode == 1 || DurabilityUse.consumesOnBlock(player.method_5998(hand), player.method_73183(), hitResult.method_17777())) {
            UseTracker.report(player.method_5998(hand), true);
            // Setting a return value on this cancellable callback ends the call here, so the
            // RETURN hook does not run and this report is the only one for the blocked use.
            cir.setReturnValue(net.minecraft.class_1269.field_5811);
        }
    }

    @Inject(method = "method_2896", at = @At("RETURN"))
    private void opbreak$recordInteractBlock(class_746 player, class_1268 hand, class_3965 hitResult, CallbackInfoReturnable<net.minecraft.class_1269> cir) {
        opbreak$recordUse(player, hand, cir.getReturnValue());
        // Note the interacted block for the inventory lock.
        if (cir.getReturnValue() != null && cir.getReturnValue().method_23665()) {
            // Only accepted interactions give the inventory lock a block position.
            InventoryLockManager.recordBlockInteraction(hitResult.method_17777());
        }
    }

    // --- interactItem ---
    @Inject(method = "method_2919", at = @At("HEAD"), cancellable = true)
    private void opbreak$guardInteractItem(class_1657 player, class_1268 hand, CallbackInfoReturnable<net.minecraft.class_1269> cir) {
        int mode = opbreak$blockMode(player, hand);
        if (mode == 0) return;
        // In mode 2, an item use is blocked only when DurabilityUse.consumesOnItem reports that it
        // would cost durability.
        if (mode == 1 || DurabilityUse.consumesOnItem(player.method_5998(hand))) {
            UseTracker.report(player.method_5998(hand), true);
            cir.setReturnValue(net.minecraft.class_1269.field_5811);
        }
    }

    @Inject(method = "method_2919", at = @At("RETURN"))
    private void opbreak$recordInteractItem(class_1657 player, class_1268 hand, CallbackInfoReturnable<net.minecraft.class_1269> cir) {
        opbreak$recordUse(player, hand, cir.getReturnValue());
    }

    // --- interactEntity ---
    @Inject(method = "method_2905", at = @At("HEAD"), cancellable = true)
    private void opbreak$guardInteractEntity(class_1657 player, class_1297 entity, class_1268 hand, CallbackInfoReturnable<net.minecraft.class_1269> cir) {
        int mode = opbreak$blockMode(player, hand);
        if (mode == 0) return;
        if (mode == 1 || DurabilityUse.consumesOnEntity(player.method_5998(hand), entity)) {
            UseTracker.report(player.method_5998(hand), true);
            cir.setReturnValue(net.minecraft.class_1269.field_5811);
        }
    }

    @Inject(method = "method_2905", at = @At("RETURN"))
    private void opbreak$recordInteractEntity(class_1657 player, class_1297 entity, class_1268 hand, CallbackInfoReturnable<net.minecraft.class_1269> cir) {
        opbreak$recordUse(player, hand, cir.getReturnValue());
    }

    // --- interactEntityAtLocation ---
    @Inject(method = "method_2917", at = @At("HEAD"), cancellable = true)
    private void opbreak$guardInteractEntityAtLocation(class_1657 player, class_1297 entity, class_3966 hitResult, class_1268 hand, CallbackInfoReturnable<net.minecraft.class_1269> cir) {
        int mode = opbreak$blockMode(player, hand);
        if (mode == 0) return;
        if (mode == 1 || DurabilityUse.consumesOnEntity(player.method_5998(hand), entity)) {
            UseTracker.report(player.method_5998(hand), true);
            cir.setReturnValue(net.minecraft.class_1269.field_5811);
        }
    }

    @Inject(method = "method_2917", at = @At("RETURN"))
    private void opbreak$recordInteractEntityAtLocation(class_1657 player, class_1297 entity, class_3966 hitResult, class_1268 hand, CallbackInfoReturnable<net.minecraft.class_1269> cir) {
        opbreak$recordUse(player, hand, cir.getReturnValue());
    }

}
