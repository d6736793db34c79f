/*
 * Stores per-item animation settings keyed by item registry ID and persists them as pretty-printed
 * JSON in config/opbreak/animations.json. load() replaces the shared static INSTANCE from disk and
 * normalizes its version. It then adds a default entry for every item in ItemsConfig, so
 * ItemsConfig must be loaded first. The static accessors all read INSTANCE. Setters change the
 * item's entry and rewrite the whole file, and do nothing if the item has no entry. The random
 * pull-out pool is built on demand from the playable animation types minus that item's excluded
 * set.
 */
package de.mivonex.opbreak.client.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class AnimationsConfig {

    /** Current config schema version. */
    public static final String CURRENT_VERSION = "1.0";

    /**
     * A null version read from JSON is treated as the current version during load.
     */
    public String version = CURRENT_VERSION;

    private static final com.google.gson.Gson GSON = new com.google.gson.GsonBuilder().setPrettyPrinting().create();
    /**
     * This is a relative path, so it resolves against the process working directory.
     */
    private static final java.io.File DIR = new java.io.File("config/opbreak");
    private static final java.io.File FILE = new java.io.File(DIR, "animations.json");

    /**
     * The keys are registry ID strings in namespace:path form. The map starts as a LinkedHashMap,
     * so entries keep the order in which they were added.
     */
    public java.util.Map<String, de.mivonex.opbreak.client.entrys.AnimationEntry> items = new java.util.LinkedHashMap<>();

    /**
     * load() replaces this object wholesale, so callers should not hold on to an old reference.
     */
    public static AnimationsConfig INSTANCE = new AnimationsConfig();

    public static void load() {
        try {
            // With no file, the default instance stays in place and is written only if entries are
            // added below.
            if (FILE.exists()) {
                try (java.io.FileReader reader = new java.io.FileReader(FILE)) {
                    AnimationsConfig loaded = GSON.fromJson(reader, AnimationsConfig.class);
                    // Gson returns null for an empty file; in that case the current instance is
                    // kept.
                    if (loaded != null) INSTANCE = loaded;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a read or parse failure, the settings reset to empty defaults, and the file is
            // overwritten on the next save.
            INSTANCE = new AnimationsConfig();
        }
        // Version migration
        if (INSTANCE.version == null) INSTANCE.version = CURRENT_VERSION;
        if (!INSTANCE.version.equals(CURRENT_VERSION)) {
            migrate(INSTANCE.version);
            INSTANCE.version = CURRENT_VERSION;
            save();
        }
        // Guards against an explicit null "items" in the JSON.
        if (INSTANCE.items == null) INSTANCE.items = new java.util.LinkedHashMap<>();
        // Ensure all items from ItemsConfig exist in this config
        boolean changed = false;
        // Example: if items.json lists a pickaxe and a shovel but only the pickaxe has an entry
        // here, the shovel gets a default entry and the file is saved once.
        for (class_1792 item : ItemsConfig.getAll().keySet()) {
            if (!contains(item)) {
                INSTANCE.items.putIfAbsent(id(item), new de.mivonex.opbreak.client.entrys.AnimationEntry());
                changed = true;
            }
        }
        if (changed) save();
    }

    public static void save() {
        try {
            // Creates config/opbreak if it is missing. I/O errors are printed, not thrown.
            DIR.mkdirs();
            try (java.io.FileWriter w = new java.io.FileWriter(FILE)) { GSON.toJson(INSTANCE, w); }
        } catch (Exception e) { e.printStackTrace(); }
    }

    private static void migrate(String from) {
    }

    /**
     * Lookup is by item ID, so every stack of the same item shares one entry.
     */
    public static boolean contains(class_1792 item) {
        return INSTANCE.items.containsKey(id(item));
    }

    public static void add(class_1792 item) {
        // An existing entry keeps its settings, but the file is still rewritten.
        INSTANCE.items.putIfAbsent(id(item), new de.mivonex.opbreak.client.entrys.AnimationEntry());
        save();
    }

    public static void remove(class_1792 item) {
        INSTANCE.items.remove(id(item));
        save();
    }

    /**
     * Returns null for items that are not listed.
     */
    public static de.mivonex.opbreak.client.entrys.AnimationEntry get(class_1792 item) {
        return INSTANCE.items.get(id(item));
    }

    public static java.util.Map<class_1792, de.mivonex.opbreak.client.entrys.AnimationEntry> getAll() {
        java.util.Map<class_1792, de.mivonex.opbreak.client.entrys.AnimationEntry> result = new java.util.LinkedHashMap<>();
        for (var entry : INSTANCE.items.entrySet()) {
            // A new map is built on each call. Its values are the same entry objects, so changing
            // one changes the config.
            class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654(entry.getKey()));
            result.put(item, entry.getValue());
        }
        return result;
    }

    public static de.mivonex.opbreak.client.entrys.AnimationEntry.AnimationTypePullOut getPullOut(class_1792 item) {
        var entry = get(item);
        // NONE for unlisted items.
        return entry != null ? entry.pullOut : de.mivonex.opbreak.client.entrys.AnimationEntry.AnimationTypePullOut.NONE;
    }

    public static void setPullOut(class_1792 item, de.mivonex.opbreak.client.entrys.AnimationEntry.AnimationTypePullOut type) {
        var entry = get(item);
        if (entry != null) {
            entry.pullOut = type;
            save();
        }
    }

    /**
     * A type is in the pool when it is playable and is not in the item's excluded set. An unlisted
     * item, or one with a null set, gets every playable type.
     */
    public static java.util.List<de.mivonex.opbreak.client.entrys.AnimationEntry.AnimationTypePullOut> getRandomPool(class_1792 item) {
        var entry = get(item);
        java.util.List<de.mivonex.opbreak.client.entrys.AnimationEntry.AnimationTypePullOut> pool = new java.util.ArrayList<>();
        for (var type : de.mivonex.opbreak.client.entrys.AnimationEntry.AnimationTypePullOut.values()) {
            if (de.mivonex.opbreak.client.entrys.AnimationEntry.isPlayable(type)
                    && (entry == null || entry.randomExcluded == null || !entry.randomExcluded.contains(type)))
                pool.add(type);
        }
        return pool;
    }

    public static boolean isInRandomPool(class_1792 item, de.mivonex.opbreak.client.entrys.AnimationEntry.AnimationTypePullOut type) {
        var entry = get(item);
        // There is no playability check here, so any type counts as pooled for an unlisted item.
        if (entry == null || entry.randomExcluded == null) return true;
        return !entry.randomExcluded.contains(type);
    }

    /**
     * Returns true only when the excluded set changed and was saved.
     */
    public static boolean toggleRandomPool(class_1792 item, de.mivonex.opbreak.client.entrys.AnimationEntry.AnimationTypePullOut type) {
        if (!de.mivonex.opbreak.client.entrys.AnimationEntry.isPlayable(type)) return false;
        var entry = get(item);
        if (entry == null) return false;
        if (entry.randomExcluded == null) entry.randomExcluded = new java.util.LinkedHashSet<>();
        // Re-including a type always succeeds. Example: with pool {A, B}, excluding A leaves {B}.
        // Then excluding B is refused because the pool size is 1.
        if (entry.randomExcluded.contains(type)) {
            entry.randomExcluded.remove(type);
        } else {
            // Keep at least one animation in the pool
            if (getRandomPool(item).size() <= 1) return false;
            entry.randomExcluded.add(type);
        }
        save();
        return true;
    }

    public static boolean isAnimationEnabled(class_1792 item) {
        var entry = get(item);
        // Animations are on by default for unlisted items.
        return entry == null || entry.animation;
    }

    public static void setAnimationEnabled(class_1792 item, boolean enabled) {
        var entry = get(item);
        if (entry != null) {
            entry.animation = enabled;
            save();
        }
    }

    private static String id(class_1792 item) {
        return class_7923.field_41178.method_10221(item).toString();
    }
}
