/*
 * Checks the protection features through console play, with stats, warnings and commands read from
 * the output. It covers mining at a tool's threshold, armour warnings, refused drops, the repair
 * command, the full-inventory warning, and the zip made when a tool breaks. Stats counters persist
 * in the shared game, so each test reads a baseline first and asserts only the difference. Items
 * are listed with ItemsConfig.add, whose second argument is the threshold and whose third, true
 * only for the sword, lets the item drop. The finally blocks unlist the items, clear commands and
 * empty the slots used.
 */
package de.mivonex.opbreak.client;

import de.mivonex.opbreak.TestGame;
import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.StatsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;

import java.io.File;
import java.util.stream.IntStream;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Protection while playing (jobs 9 to 14), run through the console and the mixins as applied. */
class ProtectionJobsTest {
    /**
     * One boot before all tests of this class. TestGame reuses it if another class booted the game
     * already.
     */
    @BeforeAll
    static void boot() {
        TestGame.boot();
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_60654(id));
    }

    /**
     * A limit of -1 keeps trailing empty pieces, so a match at the very end still counts. For
     * example, "a|b|" split on a quoted "|" gives three pieces, which counts 2.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static GuiConfig.FeaturesCategory.AutoCommandCategory commands() {
        return ConfigManager.get().featuresCategory.autoCommand;
    }

    @Test
    void aListedPickaxeAtItsThresholdCannotMineAndWarnsOnce() {
        class_1792 pickaxe = item("golden_pickaxe");
        ItemsConfig.add(pickaxe, 10, false, false, 0);
        commands().onBreakCommand = "/home";
        try {
            // A baseline is needed because stats carry over from earlier tests in the same JVM.
            int prevented = StatsConfig.get(pickaxe).preventUses;
            // 32 - 21 = 11 left: the block breaks and the pickaxe reaches its threshold of 10.
            String out = TestGame.run("state", "give 0 minecraft:golden_pickaxe damage=21", "select 0", "mine 1", "mine 1", "state", "mine 1", "state");
            // The first mine breaks the block, and the second is stopped at the threshold.
            assertTrue(out.contains("mined 1 of 1") && out.contains("mined 0 of 1"), out);
            // The warning appears once even though two mines are refused.
            assertEquals(1, count(out, "subtitle: (Golden Pickaxe)"), out);
            // The configured "/home" comes out as "home", so one leading slash is removed before
            // it is sent.
            assertEquals(1, count(out, "command: home"), out);
            assertTrue(out.contains("sound: minecraft:block.note_block.pling"), out);
            // Two refusals are counted: the second and the third mine.
            assertEquals(prevented + 2, StatsConfig.get(pickaxe).preventUses);
            assertEquals(1, StatsConfig.get(pickaxe).warnings);
        } finally {
            commands().onBreakCommand = "";
            ItemsConfig.remove(pickaxe);
            TestGame.run("give 0 minecraft:air");
        }
    }

    @Test
    void armourWarnsAtItsThresholdAndAtHalfOfIt() {
        class_1792 chestplate = item("golden_chestplate");
        ItemsConfig.add(chestplate, 40, false, false, 0);
        try {
            // 112 max damage: 41 left, then 40 (the threshold), 21, then 20 (half of it).
            String out = TestGame.run("state", "give chest minecraft:golden_chestplate damage=71", "tick", "damage chest 72", "tick", "state");
            // Reaching the threshold produces exactly one toast.
            assertEquals(1, count(out, "toast: "), out);
            assertTrue(out.contains("subtitle: (Golden Chestplate)") && out.contains("sound: "), out);
            out = TestGame.run("damage chest 91", "tick", "state", "damage chest 92", "tick", "state");
            assertEquals(1, count(out, "toast: "), out);
            assertTrue(out.contains("subtitle: (Golden Chestplate)"), out);
        } finally {
            ItemsConfig.remove(chestplate);
            TestGame.run("give chest minecraft:air");
        }
    }

    @Test
    void qOnAProtectedItemIsRefusedAndCountedAndOnADroppableOneItDrops() {
        class_1792 pickaxe = item("stone_pickaxe");
        class_1792 sword = item("stone_sword");
        ItemsConfig.add(pickaxe, 10, false, false, 0);
        ItemsConfig.add(sword, 10, true, false, 0);
        try {
            int refused = StatsConfig.get(pickaxe).preventDrops;
            int dropped = StatsConfig.get(sword).drops;
            String out = TestGame.run("state", "give 0 minecraft:stone_pickaxe", "give 1 minecraft:stone_sword", "give 9 minecraft:stone_pickaxe",
                    "select 0", "drop", "select 1", "drop", "open inventory", "move 141 129", "key 81", "close", "state", "inv");
            assertTrue(out.contains("drop: 1x minecraft:stone_sword"), out);
            assertFalse(out.contains("drop: 1x minecraft:stone_pickaxe"), out);
            assertTrue(out.contains("slot 0: 1x minecraft:stone_pickaxe") && out.contains("slot 9: 1x minecraft:stone_pickaxe"), out);
            // Both refused drops count, while the droppable sword counts one real drop.
            assertEquals(refused + 2, StatsConfig.get(pickaxe).preventDrops);
            assertEquals(dropped + 1, StatsConfig.get(sword).drops);
        } finally {
            ItemsConfig.remove(pickaxe);
            ItemsConfig.remove(sword);
            TestGame.run("give 0 minecraft:air", "give 9 minecraft:air");
        }
    }

    @Test
    void repairingAWarnedToolSendsTheRepairCommandOnce() {
        class_1792 shovel = item("stone_shovel");
        ItemsConfig.add(shovel, 10, false, false, 0);
        commands().onRepairCommand = "//repair";
        try {
            // 131 - 121 = 10 left: the first use warns; the repair fires once, not again without a new warning.
            String out = TestGame.run("state", "give 0 minecraft:stone_shovel damage=121", "select 0", "use item", "damage 0 0", "tick",
                    "damage 0 5", "tick", "damage 0 0", "tick", "state");
            // "//repair" comes out as "/repair", so only one leading slash is removed.
            assertEquals(1, count(out, "command: /repair"), out);
        } finally {
            commands().onRepairCommand = "";
            ItemsConfig.remove(shovel);
            TestGame.run("give 0 minecraft:air");
        }
    }

    @Test
    void aFullInventoryWarnsOnTheRisingEdge() {
        var full = ConfigManager.get().featuresCategory.inventoryFullCategory;
        full.inventoryFullWarning = true;
        commands().onInventoryFullCommand = "/sell all";
        String[] fill = IntStream.range(0, 36).mapToObj(i -> "give " + i + " minecraft:dirt").toArray(String[]::new);
        try {
            // Slot 35 is emptied and a tick passes, so the warning starts from a not-full state.
            TestGame.run("give 35 minecraft:air", "tick");
            TestGame.run(fill);
            // Full for three ticks gives one warning. Emptying slot 35 and refilling it gives a
            // second one, so two in total.
            String out = TestGame.run("state", "tick 3", "give 35 minecraft:air", "tick", "give 35 minecraft:dirt", "tick", "state");
            assertEquals(2, count(out, "subtitle: (Slot)"), out);
            assertEquals(2, count(out, "command: sell all"), out);
        } finally {
            full.inventoryFullWarning = false;
            commands().onInventoryFullCommand = "";
            TestGame.run(IntStream.range(0, 36).mapToObj(i -> "give " + i + " minecraft:air").toArray(String[]::new));
        }
    }

    @Test
    void aBrokenToolIsCountedAndTheConfigFolderZipped() throws InterruptedException {
        class_1792 pickaxe = item("wooden_pickaxe");
        // A threshold of 0 lets the pickaxe be used until it breaks.
        ItemsConfig.add(pickaxe, 0, false, false, 0);
        File logs = new File("config/opbreak/logs/broken");
        // The start time is rounded down to a whole second, so a zip whose lastModified is
        // truncated to seconds still counts as new.
        long start = System.currentTimeMillis() / 1000 * 1000;
        try {
            int broken = StatsConfig.get(pickaxe).broken;
            String out = TestGame.run("give 0 minecraft:wooden_pickaxe damage=58", "select 0", "mine 1", "inv");
            assertFalse(out.contains("slot 0:"), out);
            assertEquals(broken + 1, StatsConfig.get(pickaxe).broken);
            // The zip shows up asynchronously, so the test polls up to 50 times at 100 ms, about 5
            // seconds in total.
            for (int i = 0; i < 50 && !zippedSince(logs, start); i++) {
                Thread.sleep(100);
            }
            assertTrue(zippedSince(logs, start), "a zip in " + logs);
        } finally {
            ItemsConfig.remove(pickaxe);
        }
    }

    /**
     * A folder that does not exist gives null from listFiles, which counts as no zip. Empty zips
     * and zips older than the start time are ignored.
     */
    private static boolean zippedSince(File dir, long time) {
        File[] zips = dir.listFiles((d, name) -> name.endsWith(".zip"));
        return zips != null && java.util.Arrays.stream(zips).anyMatch(z -> z.lastModified() >= time && z.length() > 0);
    }
}
