/*
 * Holds the tool list as a map of category name to (item registry ID to ToolEntry), persisted as
 * pretty-printed JSON in config/opbreak/items.json. Every accessor reads and writes only the
 * "default" category. load() guarantees that category exists, so load() must run before any other
 * method. Adding a tool also creates matching stats and animation entries, and removing one drops
 * its animation entry. Setters and getters ignore unlisted items and return neutral defaults for
 * them.
 */
package de.mivonex.opbreak.client.config;

import de.mivonex.opbreak.client.entrys.ToolEntry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class ItemsConfig {

    /** Current config schema version. */
    public static final String CURRENT_VERSION = "1.0";

    public String version = CURRENT_VERSION;

    private static final com.google.gson.Gson GSON = new com.google.gson.GsonBuilder().setPrettyPrinting().create();
    private static final java.io.File DIR = new java.io.File("config/opbreak");
    private static final java.io.File FILE = new java.io.File(DIR, "items.json");

    /**
     * The outer key is the category name; the inner key is the item ID in namespace:path form.
     */
    public java.util.Map<String, java.util.Map<String, ToolEntry>> categories = new java.util.LinkedHashMap<>();

    /**
     * Replaced wholesale by load(). Its initial instance has no "default" category.
     */
    public static ItemsConfig INSTANCE = new ItemsConfig();

    public static void load() {
        try {
            if (FILE.exists()) {
                try (java.io.FileReader reader = new java.io.FileReader(FILE)) {
                    ItemsConfig loaded = GSON.fromJson(reader, ItemsConfig.class);
                    // Gson returns null for an empty file, so the current instance is kept.
                    if (loaded != null) INSTANCE = loaded;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse or read failure resets to an empty list, and the next save overwrites the
            // file.
            INSTANCE = new ItemsConfig();
        }
        // Version migration
        if (INSTANCE.version == null) INSTANCE.version = CURRENT_VERSION;
        if (!INSTANCE.version.equals(CURRENT_VERSION)) {
            migrate(INSTANCE.version);
            INSTANCE.version = CURRENT_VERSION;
            save();
        }
        if (INSTANCE.categories == null) INSTANCE.categories = new java.util.LinkedHashMap<>();
        // The default category is created only in memory and reaches disk on the next save.
        INSTANCE.categories.computeIfAbsent("default", k -> new java.util.LinkedHashMap<>());
    }

    public static void save() {
        try {
            DIR.mkdirs();
            try (java.io.FileWriter w = new java.io.FileWriter(FILE)) { GSON.toJson(INSTANCE, w); }
        } catch (Exception e) { e.printStackTrace(); }
    }

    private static void migrate(String from) {
    }

    public static boolean contains(class_1792 item) {
        return INSTANCE.categories.get("default").containsKey(id(item));
    }

    /**
     * Example: the quick-add keybind passes max(10, round(maxDamage × 0.10)), so a 1561-durability
     * tool passes 156.
     */
    public static void add(class_1792 item, int durability, boolean droppable, boolean enchanted, int customModelData) {
        // An existing entry stays unchanged, yet the save and the stats and animation calls below
        // still run.
        INSTANCE.categories.get("default").putIfAbsent(id(item), new ToolEntry(durability, droppable, enchanted, true, customModelData));
        save();
        // Create matching stats and animation entries for the newly-added tool
        de.mivonex.opbreak.client.config.StatsConfig.ensureItemExists(item, enchanted);
        // This call saves animations.json separately, after items.json has been written.
        AnimationsConfig.add(item);
    }

    public static void setEnchanted(class_1792 item, boolean enchanted) {
        ToolEntry entry = get(item);
        if (entry != null) { entry.enchanted = enchanted; save(); }
    }

    public static int getCustomModelData(class_1792 item) {
        ToolEntry entry = get(item);
        // Returns 0 for unlisted items.
        return entry != null ? entry.customModelData : 0;
    }

    public static void setCustomModelData(class_1792 item, int cmd) {
        ToolEntry entry = get(item);
        if (entry != null) { entry.customModelData = cmd; save(); }
    }

    public static int getDurability(class_1792 item) {
        ToolEntry entry = get(item);
        // Returns -1 for unlisted items, which separates them from a stored 0.
        return entry != null ? entry.durability : -1;
    }

    public static boolean isEnchanted(class_1792 item) {
        ToolEntry entry = get(item);
        // Returns false for unlisted items, as do the other boolean getters.
        return entry != null && entry.enchanted;
    }

    public static boolean isDroppable(class_1792 item) {
        ToolEntry entry = get(item);
        return entry != null && entry.droppable;
    }

    public static void setDurability(class_1792 item, int durability) {
        ToolEntry entry = get(item);
        if (entry != null) { entry.durability = durability; save(); }
    }

    public static void setDroppable(class_1792 item, boolean droppable) {
        ToolEntry entry = get(item);
        if (entry != null) { entry.droppable = droppable; save(); }
    }

    /**
     * An empty array returns true.
     */
    public static boolean containsAll(class_1792[] items) {
        for (class_1792 item : items) {
            if (!contains(item)) return false;
        }
        return true;
    }

    public static ToolEntry get(class_1792 item) {
        // Returns null when the item is not listed.
        return INSTANCE.categories.get("default").get(id(item));
    }

    public static void remove(class_1792 item) {
        INSTANCE.categories.get("default").remove(id(item));
        // animations.json is rewritten before items.json; the stats entry is left in place.
        AnimationsConfig.remove(item);
        save();
    }

    public static Map<class_1792, ToolEntry> getAll() {
        Map<class_1792, ToolEntry> result = new LinkedHashMap<>();
        for (var entry : INSTANCE.categories.get("default").entrySet()) {
            // A new map is built each call, but its ToolEntry values are shared with the config.
            class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654(entry.getKey()));
            result.put(item, entry.getValue());
        }
        return result;
    }

    public static boolean isInteract(class_1792 item) {
        ToolEntry entry = get(item);
        return entry != null && entry.interact;
    }

    public static void setInteract(class_1792 item, boolean interact) {
        ToolEntry entry = get(item);
        if (entry != null) { entry.interact = interact; save(); }
    }

    private static String id(class_1792 item) {
        // The registry ID string is the key used in both the category map and animations.json.
        return class_7923.field_41178.method_10221(item).toString();
    }
}
