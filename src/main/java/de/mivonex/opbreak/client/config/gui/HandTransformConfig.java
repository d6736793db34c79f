/*
 * Stores per-hand offset and scale values for the held item and for the hand, as one global
 * profile plus per-item profiles keyed by the string from id, saved as JSON in
 * config/opbreak/handtransform.json. resolve chooses the HandSet to apply: an enabled per-item
 * profile wins, then the global profile when globalEnabled is set, and otherwise null. All static
 * methods act on the single INSTANCE, which load replaces.
 */
package de.mivonex.opbreak.client.config.gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class HandTransformConfig {


    @Environment(EnvType.CLIENT)
    public static class Transform {
        public float x = 0, y = 0, z = 0, scale = 1f;

        public boolean isIdentity() {
            // Floats are compared exactly, so a value such as 0.0001 already counts as a change.
            return x == 0 && y == 0 && z == 0 && scale == 1f;
        }

        public void reset() { x = 0; y = 0; z = 0; scale = 1f; }
    }

    @Environment(EnvType.CLIENT)
    public static class HandSet {
        public Transform item = new Transform();
        public Transform hand = new Transform();

        public void reset() { item.reset(); hand.reset(); }
    }

    @Environment(EnvType.CLIENT)
    public static class Profile {
        public HandSet mainhand = new HandSet();
        public HandSet offhand  = new HandSet();

        public HandSet forHand(boolean main) { return main ? mainhand : offhand; }
    }

    @Environment(EnvType.CLIENT)
    public static class ItemProfile {
        public boolean enabled = false;
        public Profile profile = new Profile();
    }


    public boolean globalEnabled = false;
    public Profile global = new Profile();
    /**
     * LinkedHashMap keeps insertion order, so entries are written in the order items were first
     * added.
     */
    public Map<String, ItemProfile> perItem = new LinkedHashMap<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File DIR  = new File("config/opbreak");
    private static final File FILE = new File(DIR, "handtransform.json");

    private static HandTransformConfig INSTANCE = new HandTransformConfig();

    public static HandTransformConfig get() { return INSTANCE; }

    public static void load() {
        try {
            if (FILE.exists()) {
                try (FileReader reader = new FileReader(FILE)) {
                    HandTransformConfig loaded = GSON.fromJson(
                            reader, HandTransformConfig.class);
                    if (loaded != null) {
                        // An explicit null in the file would leave these fields null, so they are
                        // restored before resolve or getOrCreateItem dereferences them.
                        if (loaded.global   == null) loaded.global   = new Profile();
                        if (loaded.perItem  == null) loaded.perItem  = new LinkedHashMap<>();
                        INSTANCE = loaded;
                    }
                }
            } else {
                // Only a missing file causes a write; a file that loads is not rewritten.
                save();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure the defaults apply only in memory; the file on disk is unchanged
            // until the next save.
            INSTANCE = new HandTransformConfig();
        }
    }

    public static void save() {
        try {
            DIR.mkdirs();
            try (FileWriter w = new FileWriter(FILE)) {
                GSON.toJson(INSTANCE, w);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static String id(class_1792 item) {
        return class_7923.field_41178.method_10221(item).toString();
    }

    public static ItemProfile getOrCreateItem(class_1792 item) {
        // The first call creates a disabled profile that exists only in memory until save is
        // called.
        return INSTANCE.perItem.computeIfAbsent(id(item), k -> new ItemProfile());
    }

    public static ItemProfile getItem(class_1792 item) {
        // Returns null for items never added, whereas getOrCreateItem would create an entry.
        return INSTANCE.perItem.get(id(item));
    }

    /**
     * Example: if globalEnabled is true and the item's profile has enabled false, the global
     * mainhand or offhand set is returned, because a disabled per-item profile does not block the
     * fallback.
     */
    public static HandSet resolve(class_1792 item, boolean mainHand) {
        ItemProfile ip = INSTANCE.perItem.get(id(item));
        if (ip != null && ip.enabled)
            return ip.profile.forHand(mainHand);

        if (INSTANCE.globalEnabled)
            return INSTANCE.global.forHand(mainHand);

        return null;
    }

    public static HandSet resolve(class_1792 item, class_1268 hand) {
        return resolve(item, hand == class_1268.field_5808);
    }

    /**
     * With no item, only the global profile can apply and per-item settings are never consulted.
     */
    public static HandSet resolveEmpty(class_1268 hand) {
        if (INSTANCE.globalEnabled)
            return INSTANCE.global.forHand(hand == class_1268.field_5808);
        return null;
    }
}
