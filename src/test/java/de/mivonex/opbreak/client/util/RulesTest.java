/*
 * Calls the decision helpers behind tool-break blocking, durability use, item identity and the
 * inventory checks directly with built stacks. No screen is involved. stack makes a stack with a
 * set damage value. Config flags, listings and inventory slots are shared by every test in the
 * booted game, so each test restores them in finally.
 */
package de.mivonex.opbreak.client.util;

import de.mivonex.opbreak.TestGame;
import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;
import de.mivonex.opbreak.client.tracker.InventoryChecker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules anti tool break, drop protection, the inventory-full warning and the statistics rest on. */
class RulesTest {
    @BeforeAll
    static void boot() {
        TestGame.boot();
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_60654(id));
    }

    private static class_1799 stack(String id, int damage) {
        class_1799 stack = new class_1799(item(id));
        // Sets the damage taken, not the durability left.
        stack.method_7974(damage);
        return stack;
    }

    @Test
    void toolCheckerBlocksAListedToolAtItsThreshold() {
        class_1792 pickaxe = item("diamond_pickaxe");
        ItemsConfig.add(pickaxe, 10, false, false, 0);
        try {
            // The diamond pickaxe's maximum damage is 1561. Damage 1550 leaves 11 and is allowed;
            // 1551 leaves 10, equal to the threshold, and is blocked.
            assertFalse(ToolChecker.shouldPreventUsage(stack("diamond_pickaxe", 1550)));
            assertTrue(ToolChecker.shouldPreventUsage(stack("diamond_pickaxe", 1551)));
            // With the enchanted flag on, the unenchanted stack is no longer blocked at the same
            // damage.
            ItemsConfig.setEnchanted(pickaxe, true);
            assertFalse(ToolChecker.shouldPreventUsage(stack("diamond_pickaxe", 1551)));
            // The netherite pickaxe is unlisted, so it is not blocked however worn.
            assertFalse(ToolChecker.shouldPreventUsage(stack("netherite_pickaxe", 2030)));
        } finally {
            ItemsConfig.remove(pickaxe);
        }
    }

    @Test
    void durabilityUseKnowsWhichUsesCostDurability() {
        // A bare client world that only holds the one block at pos.
        class_638 world = new class_638();
        class_2338 pos = new class_2338(0, 64, 0);
        world.method_8501(pos, class_2246.get("oak_log").method_9564());
        // On an oak log the axe spends durability and the shovel does not; on grass the shovel and
        // hoe do and the axe does not.
        assertTrue(DurabilityUse.consumesOnBlock(stack("iron_axe", 0), world, pos));
        assertFalse(DurabilityUse.consumesOnBlock(stack("iron_shovel", 0), world, pos));
        world.method_8501(pos, class_2246.get("grass_block").method_9564());
        assertTrue(DurabilityUse.consumesOnBlock(stack("iron_shovel", 0), world, pos));
        assertTrue(DurabilityUse.consumesOnBlock(stack("iron_hoe", 0), world, pos));
        assertFalse(DurabilityUse.consumesOnBlock(stack("iron_axe", 0), world, pos));
        // A bow's use costs durability and a sword's does not; shears on an entity do so even with
        // a null entity.
        assertTrue(DurabilityUse.consumesOnItem(stack("bow", 0)));
        assertFalse(DurabilityUse.consumesOnItem(stack("diamond_sword", 0)));
        assertTrue(DurabilityUse.consumesOnEntity(stack("shears", 0), null));
    }

    @Test
    void itemIdentityIgnoresWearAndCountersButNotTheName() {
        // The swords differ only in damage and in the numbers inside name and lore, and they must
        // share one identity.
        class_1799 a = stack("diamond_sword", 0).withName("Blade 45/100").withLore("Uses: 12");
        class_1799 b = stack("diamond_sword", 300).withName("Blade 46/100").withLore("Uses: 13");
        assertEquals(ItemIdentity.of(a), ItemIdentity.of(b));
        // A different name gives a different identity, even with the same lore.
        assertNotEquals(ItemIdentity.of(a), ItemIdentity.of(stack("diamond_sword", 0).withName("Other").withLore("Uses: 12")));
        assertEquals("", ItemIdentity.of(class_1799.field_8037));
    }

    @Test
    void inventoryCheckerKnowsSafetyItemsWeaponsAndAFullInventory() {
        GuiConfig config = ConfigManager.get();
        boolean safetyMode = config.featuresCategory.safetyMode;
        boolean fullWarning = config.featuresCategory.inventoryFullCategory.inventoryFullWarning;
        // The 36 main slots are copied first so the finally block can put them back.
        class_1661 inventory = class_310.method_1551().field_1724.method_31548();
        List<class_1799> saved = new ArrayList<>();
        for (int i = 0; i < 36; i++) {
            saved.add(inventory.method_5438(i));
        }
        try {
            config.featuresCategory.safetyMode = true;
            assertTrue(InventoryChecker.isSafetyItem(stack("stone", 0).withName("Keep")));
            assertFalse(InventoryChecker.isSafetyItem(stack("stone", 0)));
            assertTrue(InventoryChecker.isWeapon(stack("diamond_sword", 0)));
            assertFalse(InventoryChecker.isWeapon(stack("dirt", 0)));

            config.featuresCategory.inventoryFullCategory.inventoryFullWarning = true;
            for (int i = 0; i < 36; i++) {
                inventory.method_5447(i, new class_1799(item("dirt"), 64));
            }
            // Slot 0 gets a single named dirt; since all 64-stacks still count as full, the safety
            // item must be skipped.
            inventory.method_5447(0, new class_1799(item("dirt"), 1).withName("Keep"));
            assertTrue(InventoryChecker.isAll64StacksFull());
            // One stack of 63 ends the all-64 case, while no slot is empty, so the inventory is
            // still full.
            inventory.method_5447(1, new class_1799(item("dirt"), 63));
            assertFalse(InventoryChecker.isAll64StacksFull());
            assertTrue(InventoryChecker.isInventoryFull());
        } finally {
            config.featuresCategory.safetyMode = safetyMode;
            config.featuresCategory.inventoryFullCategory.inventoryFullWarning = fullWarning;
            for (int i = 0; i < 36; i++) {
                inventory.method_5447(i, saved.get(i));
            }
        }
    }
}
