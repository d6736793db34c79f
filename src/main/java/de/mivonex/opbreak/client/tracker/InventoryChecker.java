/*
 * Client-side inventory checks used by the tick handler and the lock manager. isWeapon classifies
 * one stack by its item class or its modifiers component. isSafetyItem decides whether a stack
 * differs from its item's defaults, and is gated by the opbreakMod and safetyMode settings. Each
 * full check scans slots 0 to 35 of the player's inventory and returns false while the mod or the
 * warning is off or no player exists. The inventoryFullWarningStream setting splits them: STACK
 * turns off the slot check and SLOT turns off the stack check.
 */
package de.mivonex.opbreak.client.tracker;

import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;

import java.util.Objects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1753;
import net.minecraft.class_1758;
import net.minecraft.class_1764;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_5134;
import net.minecraft.class_9285;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public class InventoryChecker {

    /**
     * Both full checks scan inventory indices 0 through 35 only.
     */
    private static final int SLOT_COUNT = 36;

    /**
     * Needs no config or player. True for the four listed item classes; otherwise true only when
     * the modifiers component has an entry whose attribute is class_5134.field_23721.
     */
    public static boolean isWeapon(class_1799 stack) {

        if (stack.method_7909() instanceof class_1753 || stack.method_7909() instanceof class_1764 || stack.method_7909() instanceof class_1758 || stack.method_7909() instanceof class_1787)
            return true;

        class_9285 modifiers = stack.method_58694(class_9334.field_49636);
        // A stack without that component never counts as a weapon.
        if (modifiers == null) return false;

        return modifiers.comp_2393().stream()
                .anyMatch(m -> m.comp_2395() == class_5134.field_23721);
    }

    public static boolean isSafetyItem(class_1799 stack) {

        // Any disabled setting, a missing player or an empty stack makes the stack count as
        // unprotected.
        if (!ConfigManager.get().settingsCategory.opbreakMod) return false;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return false;

        if (!ConfigManager.get().featuresCategory.safetyMode) return false;

        if (stack.method_7960()) return false;

        class_1792 item = stack.method_7909();

        // Declare + nur im richtigen Block zuweisen
        class_9290 currentLore;
        class_9290 defaultLore;

        // The three tests short-circuit in order: a name unequal to the item's method_63680 value,
        // then method_7942, then a lore component unequal to the one on the item's default stack.
        // Objects.equals makes two absent components count as equal.
        if (!stack.method_7964().equals(item.method_63680())) {

            return true;

        } else if (stack.method_7942()) {

            return true;

        } else {

            currentLore = stack.method_58694(class_9334.field_49632);
            defaultLore = item.method_7854().method_58694(class_9334.field_49632);

            return !Objects.equals(currentLore, defaultLore);
        }
    }


    public static boolean isInventoryFull() {

        if (!ConfigManager.get().settingsCategory.opbreakMod) return false;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return false;

        if (!ConfigManager.get().featuresCategory.inventoryFullCategory.inventoryFullWarning) return false;

        // With stream STACK this check is off; the other values leave it on.
        if (ConfigManager.get().featuresCategory.inventoryFullCategory.inventoryFullWarningStream.get().equals(GuiConfig.FeaturesCategory.InventoryFullCategory.InventoryFullWarningStream.STACK))
            return false;

        class_1661 inv = client.field_1724.method_31548();

        for (int i = 0; i < SLOT_COUNT; i++) {
            // One empty slot among the 36 is enough to return false.
            if (inv.method_5438(i).method_7960()) return false;
        }

        return true;
    }

    public static boolean isAll64StacksFull() {

        if (!ConfigManager.get().settingsCategory.opbreakMod) return false;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return false;

        if (!ConfigManager.get().featuresCategory.inventoryFullCategory.inventoryFullWarning) return false;

        if (ConfigManager.get().featuresCategory.inventoryFullCategory.inventoryFullWarningStream.get().equals(GuiConfig.FeaturesCategory.InventoryFullCategory.InventoryFullWarningStream.SLOT))
            return false;

        class_1661 inv = client.field_1724.method_31548();

        for (int i = 0; i < SLOT_COUNT; i++) {
            class_1799 stack = inv.method_5438(i);

            if (stack.method_7960()) return false;

            class_1792 item = stack.method_7909();

            boolean renamed = !stack.method_7964().equals(item.method_63680());
            boolean enchanted = stack.method_7942();
            // Repeats isSafetyItem's tests without its safetyMode check, so protected stacks are
            // excused here even when safety mode is off. loreModified is only evaluated when the
            // first two tests are false.
            boolean loreModified = !renamed && !enchanted &&
                    !java.util.Objects.equals(
                            stack.method_58694(class_9334.field_49632),
                            item.method_7854().method_58694(class_9334.field_49632)
                    );

            boolean protectedStack = renamed || enchanted || loreModified;

            // A slot passes if it is protected or its method_7947 count has reached method_7914.
            // For example, one unprotected stack at 10 with a limit of 64 makes the result false.
            if (!protectedStack && stack.method_7947() < stack.method_7914()) return false;
        }

        return true;
    }
}
