/*
 * Stores the GuiConfig as pretty-printed JSON in config/opbreak/opbreak.json and holds the one
 * in-memory instance that every getter, setter and reset works on. load parses the file into a
 * JSON tree and rewrites older widget layouts with migrateWidgets before binding the tree to
 * GuiConfig. A missing file is replaced by defaults that are written at once, while a failed read
 * falls back to defaults without writing. Each setter and reset changes the shared instance and
 * then calls save, so every change reaches disk immediately. Only fields with Gson's Expose
 * annotation are read or written, and Property fields appear in the JSON as their bare inner
 * value.
 */
package de.mivonex.opbreak.client.config.gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.github.notenoughupdates.moulconfig.observer.Property;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ConfigManager {

    /**
     * The factory makes a Property<T> field appear in JSON as just its T value. For example, a
     * Property<Boolean> holding true is written as true and read back from true.
     */
    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .setPrettyPrinting()
            .registerTypeAdapterFactory(new TypeAdapterFactory() {
                @SuppressWarnings("unchecked")
                @Override
                public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                    // Returning null tells Gson this factory does not handle the type, so every
                    // non-Property type keeps its usual adapter.
                    if (!Property.class.isAssignableFrom(type.getRawType())) return null;

                    // A raw Property with no type argument is handled with Gson's adapter for
                    // Object; for Property<Integer> the inner type is Integer.
                    Type inner = Object.class;
                    if (type.getType() instanceof ParameterizedType pt)
                        inner = pt.getActualTypeArguments()[0];

                    // The inner adapter is looked up once, when the Property adapter is created,
                    // not on each read or write.
                    TypeAdapter<Object> innerAdapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(inner));

                    return (TypeAdapter<T>) new TypeAdapter<Property<Object>>() {
                        @Override
                        public void write(JsonWriter out, Property<Object> value) throws IOException {
                            // A null Property field is written as JSON null and value.get() is
                            // never called on it.
                            if (value == null) { out.nullValue(); return; }
                            innerAdapter.write(out, value.get());
                        }

                        @Override
                        public Property<Object> read(JsonReader in) throws IOException {
                            // An object here is not a plain stored value; skip it and fall back to an empty property
                            if (in.peek() == JsonToken.BEGIN_OBJECT) {
                                // Each name and value is consumed so the reader ends just after
                                // the closing brace, leaving the stream at the next field.
                                in.beginObject();
                                while (in.hasNext()) {
                                    in.nextName();
                                    in.skipValue();
                                }
                                in.endObject();
                                return Property.of(null);
                            }
                            // JSON null yields a Property holding null, so the field itself is
                            // never set to null.
                            if (in.peek() == JsonToken.NULL) {
                                in.nextNull();
                                return Property.of(null);
                            }
                            // Any other token, such as 3 for a Property<Integer>, is read by the
                            // inner adapter and wrapped.
                            return Property.of(innerAdapter.read(in));
                        }
                    };
                }
            })
            .create();

    /**
     * Relative to the working directory; HandTransformConfig and WidgetConfig use the same folder.
     */
    private static final File DIR  = new File("config/opbreak");
    private static final File CONFIG_FILE = new File(DIR, "opbreak.json");

    /**
     * Defaults are set here so get() never returns null before load runs.
     */
    private static GuiConfig instance = new GuiConfig();

    public static GuiConfig get() {
        return instance;
    }

    /**
     * This writes straight into nested category objects, so widgetsCategory and its subcategory
     * must not be null; the whole config is saved on each call.
     */
    public static void setInventoryDisplayWidget(boolean value) {
        get().widgetsCategory.inventoryWidgetCategory.displayWidget = value;
        save();
    }

    public static void setArmorDisplayWidget(boolean value) {
        get().widgetsCategory.armorWidgetCategory.displayWidget = value;
        save();
    }

    public static void save() {
        try {
            // mkdirs does nothing if the folder exists, and its result is not checked, so a
            // failure shows up as the FileWriter IOException.
            CONFIG_FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                // The whole file is overwritten with the current instance; an error is only
                // printed to stderr.
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            System.err.println("[OPBREAK] Failed to save config: " + e.getMessage());
        }
    }

    /**
     * This swaps in a fresh default category object, discarding every value in it, and then
     * persists the change.
     */
    public static void resetSettings() {
        get().settingsCategory = new GuiConfig.SettingsCategory();
        save();
    }

    public static void resetFeatures() {
        get().featuresCategory = new GuiConfig.FeaturesCategory();
        save();
    }

    public static void load() {
        // On a first run the defaults are written so the file exists for later loads.
        if (!CONFIG_FILE.exists()) {
            instance = new GuiConfig();
            save();
            return;
        }
        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            // Migration edits the tree before binding, so old keys have already moved when Gson
            // looks for widgetsCategory.
            if (parsed != null && parsed.isJsonObject())
                migrateWidgets(parsed.getAsJsonObject());
            GuiConfig loaded = GSON.fromJson(parsed, GuiConfig.class);
            // A JSON null document binds to null, and that case falls back to defaults here.
            instance = (loaded != null) ? loaded : new GuiConfig();
        } catch (Exception e) {
            System.err.println("[OPBREAK] Failed to load config – using defaults: " + e.getMessage());
            instance = new GuiConfig();
        }
    }

    // Moves widget settings from the older category layout into "widgetsCategory"
    private static void migrateWidgets(JsonObject root) {
        // A file that already has widgetsCategory is left untouched, so running this on every load
        // makes no further changes.
        if (root.has("widgetsCategory")) return;
        JsonObject widgets = new JsonObject();
        if (root.has("featuresCategory") && root.get("featuresCategory").isJsonObject()) {
            JsonObject features = root.getAsJsonObject("featuresCategory");
            // remove returns the subtree and deletes it from featuresCategory, so the value is
            // moved rather than duplicated.
            if (features.has("widgetCategory"))
                widgets.add("itemWidgetCategory", features.remove("widgetCategory"));
        }
        if (root.has("inventoryCategory") && root.get("inventoryCategory").isJsonObject()) {
            JsonObject inventory = root.getAsJsonObject("inventoryCategory");
            if (inventory.has("subInventoryCategory"))
                widgets.add("inventoryWidgetCategory", inventory.remove("subInventoryCategory"));
            if (inventory.has("subArmorCategory") && inventory.get("subArmorCategory").isJsonObject()) {
                JsonObject armor = inventory.getAsJsonObject("subArmorCategory");
                JsonObject armorWidget = new JsonObject();
                // Only these three keys move out of subArmorCategory; any other keys stay under
                // inventoryCategory.
                for (String key : new String[]{"displayWidget", "widgetHotkey", "widgetDesignStream"})
                    if (armor.has(key)) armorWidget.add(key, armor.remove(key));
                if (armorWidget.size() > 0) widgets.add("armorWidgetCategory", armorWidget);
            }
        }
        // If no old keys were found, no widgetsCategory is added and the field keeps whatever
        // GuiConfig initialises it to.
        if (widgets.size() > 0) root.add("widgetsCategory", widgets);
    }
}
