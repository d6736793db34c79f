/*
 * Keeps per-item usage counters in memory and mirrors them to a pretty-printed JSON file after
 * each change. Callers run load once to replace the shared INSTANCE with the stored data. The
 * record methods then turn item events into counter increments: each resolves the stack through
 * getOrCreate, which filters by ItemsConfig and the entry's enchanted mode and creates missing
 * entries, then checks two ConfigManager switches before counting. All methods act on the static
 * INSTANCE, so load or resetStats swaps the object that every later call sees.
 */
package de.mivonex.opbreak.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.entrys.ToolEntry;
import de.mivonex.opbreak.client.util.BreakLogger;
import de.mivonex.opbreak.client.util.stats.ItemStats;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class StatsConfig {

    public static final String CURRENT_VERSION = "1.0";
    /**
     * Written and read with the rest of the object, so a file without this field loads with it
     * null, and load then treats that as current.
     */
    public String version = CURRENT_VERSION;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, resolved against the process working directory.
     */
    private static final File DIR = new File("config/opbreak");
    private static final File FILE = new File(DIR, "stats.json");

    /**
     * Replaced as a whole by load and resetStats; code that holds an older reference keeps the old
     * object.
     */
    public static StatsConfig INSTANCE = new StatsConfig();

    /**
     * Keyed by the string built in id; a newly created map keeps entries in insertion order.
     */
    public Map<String, ItemStats> items = new LinkedHashMap<>();

    /* -------------------------------------------------- */
    /* LOAD / SAVE                                        */
    /* -------------------------------------------------- */

    public static void load() {
        try {
            // A missing file leaves INSTANCE as it was, normally the default empty instance.
            if (FILE.exists()) {
                try (FileReader reader = new FileReader(FILE)) {
                    StatsConfig loaded = GSON.fromJson(reader, StatsConfig.class);
                    // Gson returns null for an empty file, and the current INSTANCE is kept then.
                    if (loaded != null) {
                        INSTANCE = loaded;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or parse failure discards stored stats and starts from an empty instance.
            INSTANCE = new StatsConfig();
        }

        if (INSTANCE.version == null) {
            INSTANCE.version = CURRENT_VERSION;
        }

        // A file with another version is rewritten at once under CURRENT_VERSION, so this branch
        // runs only on the first load after the version changes.
        if (!INSTANCE.version.equals(CURRENT_VERSION)) {
            migrate(INSTANCE.version);
            INSTANCE.version = CURRENT_VERSION;
            save();
        }

        // Keeps items non-null afterward, for example when the JSON lacks the field, so get and
        // the record methods can use it directly.
        if (INSTANCE.items == null) {
            INSTANCE.items = new LinkedHashMap<>();
        }
    }

    public static void save() {
        try {
            // Creates config/opbreak if it is absent; the FileWriter then truncates and rewrites
            // the whole file. Errors are printed and swallowed, so callers never see a failed
            // save.
            DIR.mkdirs();
            try (FileWriter writer = new FileWriter(FILE)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void migrate(String from) {
    }

    /* -------------------------------------------------- */
    /* INTERNAL HELPERS                                  */
    /* -------------------------------------------------- */

    private static String id(class_1792 item) {
        return class_7923.field_41178.method_10221(item).toString();
    }

    private static boolean isTracked(class_1792 item) {
        return ItemsConfig.contains(item);
    }

    private static ItemStats getOrCreate(class_1799 stack) {
        // Returns null for untracked items or for stacks that fail matchesEnchantedMode, and the
        // record methods then count nothing.
        if (!isTracked(stack.method_7909())) return null;
        if (!matchesEnchantedMode(stack)) return null;

        String key = id(stack.method_7909());
        ItemStats stats = INSTANCE.items.get(key);

        if (stats == null) {
            ToolEntry entry = ItemsConfig.get(stack.method_7909());
            // A new entry takes its enchanted flag from the ToolEntry, or false when there is
            // none.
            boolean enchanted = entry != null && entry.enchanted;

            stats = new ItemStats(enchanted);
            INSTANCE.items.put(key, stats);
            // Saved right away, so an entry created here reaches disk even if the caller then
            // skips counting.
            save();
        }

        return stats;
    }

    /* -------------------------------------------------- */
    /* ITEM LIFECYCLE                                    */
    /* -------------------------------------------------- */

    public static void ensureItemExists(class_1792 item, boolean enchanted) {
        ItemStats stats = INSTANCE.items.get(id(item));

        if (stats == null) {
            stats = new ItemStats(enchanted);
            INSTANCE.items.put(id(item), stats);

        } else {
            // An existing entry keeps its counters and only has its flag overwritten; the file is
            // saved in both cases.
            stats.enchanted = enchanted;
        }

        save();
    }

    /* -------------------------------------------------- */
    /* RECORD EVENTS                                     */
    /* -------------------------------------------------- */

    public static void recordUse(class_1799 stack) {
        ItemStats stats = getOrCreate(stack);
        if (stats == null) return;

        // These switches are checked after getOrCreate, so with tracking off an event can still
        // create and save an empty entry, but no counter moves.
        if (!ConfigManager.get().statisticsCategory.statsTracking) return;
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;

        stats.uses++;
        save();

    }

    public static void recordBroken(class_1799 stack) {
        ItemStats stats = getOrCreate(stack);
        if (stats == null) return;

        if (!ConfigManager.get().statisticsCategory.statsTracking) return;
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;

        stats.broken++;
        save();

        // Runs only after the break was counted, so disabled tracking also skips this log call.
        BreakLogger.logBreak();
    }

    public static void recordDrops(class_1799 stack) {
        ItemStats stats = getOrCreate(stack);
        if (stats == null) return;

        if (!ConfigManager.get().statisticsCategory.statsTracking) return;
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;

        stats.drops++;
        save();
    }

    public static void recordPreventDrops(class_1799 stack) {
        ItemStats stats = getOrCreate(stack);
        if (stats == null) return;

        if (!ConfigManager.get().statisticsCategory.statsTracking) return;
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;

        stats.preventDrops++;
        save();
    }

    public static void recordPreventUses(class_1799 stack) {
        ItemStats stats = getOrCreate(stack);
        if (stats == null) return;

        if (!ConfigManager.get().statisticsCategory.statsTracking) return;
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;

        stats.preventUses++;
        save();
    }

    public static void recordWarning(class_1799 stack) {
        ItemStats stats = getOrCreate(stack);
        if (stats == null) return;

        if (!ConfigManager.get().statisticsCategory.statsTracking) return;
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;

        stats.warnings++;
        // Milliseconds since the Unix epoch; each warning overwrites the previous value.
        stats.lastWarning = System.currentTimeMillis();
        save();
    }

    /* -------------------------------------------------- */
    /* RESET                                             */
    /* -------------------------------------------------- */

    public static void resetStats() {
        // The fresh instance has an empty map and CURRENT_VERSION; maps returned earlier by getAll
        // are no longer read or saved.
        INSTANCE = new StatsConfig();
        save();
    }

    /* -------------------------------------------------- */
    /* HELPERS                                           */
    /* -------------------------------------------------- */

    private static boolean matchesEnchantedMode(class_1799 stack) {
        ToolEntry entry = ItemsConfig.get(stack.method_7909());
        if (entry == null) return false;

        // Entries marked enchanted accept only stacks for which method_7942 returns true, and
        // every other entry accepts any stack. For example, enchanted=true with method_7942 false
        // gives false, so getOrCreate returns null.
        if (entry.enchanted) {
            return stack.method_7942();
        }
        return true;
    }

    /* -------------------------------------------------- */
    /* ACCESSORS                                         */
    /* -------------------------------------------------- */

    public static ItemStats get(class_1792 item) {
        // Returns null for items never recorded or ensured, and creates no entry.
        return INSTANCE.items.get(id(item));
    }

    public static Map<String, ItemStats> getAll() {
        // The live map of INSTANCE, not a copy, so changes made through it are written by the next
        // save.
        return INSTANCE.items;
    }
}
