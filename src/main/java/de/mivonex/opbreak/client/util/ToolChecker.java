/*
 * Decides how item stacks are treated: one check flags combat or tool items by their type or by id
 * text. The other decides whether use of a stack should be blocked. It reads per-item rules from
 * ItemsConfig and falls back to InventoryChecker when an item has no entry.
 */
package de.mivonex.opbreak.client.util;

import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.entrys.ToolEntry;
import de.mivonex.opbreak.client.tracker.InventoryChecker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1743;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_1820;
import net.minecraft.class_1821;
import net.minecraft.class_1835;
import net.minecraft.class_7923;
import net.minecraft.class_8162;
import net.minecraft.class_9362;

@Environment(EnvType.CLIENT)
public class ToolChecker {

    public static boolean isCombatOrToolItem(class_1799 stack) {
        class_1792 item = stack.method_7909();
        // The id string lets items outside the listed types still match when it contains "sword"
        // or "pickaxe".
        String id = class_7923.field_41178.method_10221(item).method_12832();

        return item instanceof class_1811
                || item instanceof class_9362
                || item instanceof class_1835
                || item instanceof class_1743
                || item instanceof class_1821
                || item instanceof class_1794
                || item instanceof class_1820
                || item instanceof class_1787
                || item instanceof class_8162
                || id.contains("sword")
                || id.contains("pickaxe");
    }

    public static boolean shouldPreventUsage(class_1799 stack) {
        if (stack.method_7960()) return false;

        // An item without a config entry is blocked only when InventoryChecker marks it as a
        // safety item that is not a weapon.
        if (!ItemsConfig.contains(stack.method_7909())) {
            if (InventoryChecker.isSafetyItem(stack)) {
                return !InventoryChecker.isWeapon(stack);
            }
            return false;
        }

        ToolEntry entry = ItemsConfig.get(stack.method_7909());
        boolean hasEnchant = stack.method_7942();

        // A maximum of zero or less means the stack has no durability to measure, so the interact
        // flag decides alone. The exception is an entry that requires enchantment on a stack that
        // has none.
        if (stack.method_7936() <= 0) {
            if (!hasEnchant && entry.enchanted) return false;
            return !entry.interact;
        }

        if (!hasEnchant && entry.enchanted) return false;

        // Remaining durability is the maximum minus the damage, e.g. 250 - 240 = 10, which is
        // blocked when the entry's threshold is 10 or more.
        int durability = stack.method_7936() - stack.method_7919();
        return durability <= entry.durability;
    }
}
