/*
 * Checks the config storage rules directly on the files rather than through the screen: migration
 * of an old opbreak.json layout, resets that touch only their own category and save, a
 * save-and-load round trip of the item, statistics and animation configs, and the random pull-out
 * pool's last entry. The game is booted once, and each test undoes in a finally block what it
 * writes or lists.
 */
package de.mivonex.opbreak.client.config;

import de.mivonex.opbreak.TestGame;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.entrys.AnimationEntry.AnimationTypePullOut;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules the config screen's jobs rest on: the config files, their migration and resets. */
class ConfigRulesTest {
    /**
     * The path is relative, so it resolves against the working directory, the same file
     * ConfigScreenTest reads.
     */
    private static final Path CONFIG = Path.of("config/opbreak/opbreak.json");

    @BeforeAll
    static void boot() {
        TestGame.boot();
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_60654(id));
    }

    @Test
    void anOldLayoutMovesIntoTheWidgetsCategory() throws IOException {
        Files.writeString(CONFIG, """
                {"featuresCategory": {"widgetCategory": {"displayWidget": true}},
                 "inventoryCategory": {"subInventoryCategory": {"displayWidget": true},
                   "subArmorCategory": {"displayWidget": true, "widgetHotkey": 72, "hideArmor": true}}}""");
        ConfigManager.load();
        try {
            // The widget flags and the hotkey must move into widgetsCategory, while hideArmor
            // stays in the armour category.
            assertTrue(ConfigManager.get().widgetsCategory.itemWidgetCategory.displayWidget);
            assertTrue(ConfigManager.get().widgetsCategory.inventoryWidgetCategory.displayWidget);
            assertEquals(72, ConfigManager.get().widgetsCategory.armorWidgetCategory.widgetHotkey);
            assertTrue(ConfigManager.get().inventoryCategory.subArmorCategory.hideArmor);
        } finally {
            // Deleting the file and loading again leaves defaults for the tests that follow.
            Files.delete(CONFIG);
            ConfigManager.load();
        }
    }

    @Test
    void resetsRestoreTheirCategoryOnlyAndSave() throws IOException {
        ConfigManager.get().settingsCategory.opbreakMod = false;
        ConfigManager.get().featuresCategory.safetyMode = true;
        // Only settings are reset: safetyMode, set to true just before, stays true, and the file
        // is already written with opbreakMod true.
        ConfigManager.resetSettings();
        assertTrue(Files.readString(CONFIG).contains("\"opbreakMod\": true"));
        assertTrue(ConfigManager.get().featuresCategory.safetyMode);
        ConfigManager.resetFeatures();
        assertTrue(Files.readString(CONFIG).contains("\"safetyMode\": false"));
    }

    @Test
    void itemsAnimationsAndStatsSurviveASaveAndLoad() {
        class_1792 axe = item("stone_axe");
        ItemsConfig.add(axe, 13, false, false, 0);
        StatsConfig.recordUse(new class_1799(axe));
        long uses = StatsConfig.get(axe).uses;
        // Fresh instances drop everything held in memory, so the values checked next can only come
        // from what was saved to disk.
        ItemsConfig.INSTANCE = new ItemsConfig();
        StatsConfig.INSTANCE = new StatsConfig();
        AnimationsConfig.INSTANCE = new AnimationsConfig();
        ItemsConfig.load();
        StatsConfig.load();
        AnimationsConfig.load();
        try {
            assertEquals(13, ItemsConfig.getDurability(axe));
            assertFalse(ItemsConfig.isDroppable(axe));
            assertEquals(uses, StatsConfig.get(axe).uses);
            assertTrue(uses > 0);
            assertTrue(AnimationsConfig.contains(axe), "every listed tool gets an animation entry");
        } finally {
            ItemsConfig.remove(axe);
            AnimationsConfig.remove(axe);
        }
    }

    @Test
    void theRandomPoolKeepsItsLastAnimation() {
        class_1792 sword = item("iron_sword");
        AnimationsConfig.add(sword);
        try {
            AnimationsConfig.setPullOut(sword, AnimationTypePullOut.RANDOM);
            for (AnimationTypePullOut type : new AnimationTypePullOut[]{AnimationTypePullOut.FLIP,
                    AnimationTypePullOut.VORTEX, AnimationTypePullOut.PRIMORDIUM, AnimationTypePullOut.KURONAMI}) {
                // The test expects RANDOM to start with exactly five types: removing each of these
                // four returns true.
                assertTrue(AnimationsConfig.toggleRandomPool(sword, type));
            }
            // Removing the last one, SPIN, is refused with false, and SPIN stays as the pool's
            // only entry.
            assertFalse(AnimationsConfig.toggleRandomPool(sword, AnimationTypePullOut.SPIN));
            assertEquals(java.util.List.of(AnimationTypePullOut.SPIN), AnimationsConfig.getRandomPool(sword));
        } finally {
            AnimationsConfig.remove(sword);
        }
    }
}
