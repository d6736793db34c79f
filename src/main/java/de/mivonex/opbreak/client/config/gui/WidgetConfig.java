/*
 * Keeps position, scale and flags for four widgets in one JSON file, config/opbreak/widget.json,
 * held in a single static INSTANCE. load reads the file with Gson, gives any section that came
 * back null its defaults, and writes a default file when none exists. A read failure falls back to
 * defaults in memory only. The static getters read the current INSTANCE, and each setter changes
 * one section and then calls save, so every change rewrites the whole file.
 */
package de.mivonex.opbreak.client.config.gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class WidgetConfig {

    @Environment(EnvType.CLIENT)
    public static class ToolWidgetConfig {
        public int   posX        = 0;
        /**
         * The tool widget sits at y 8 by default, while the inventory widget defaults to y 50.
         */
        public int   posY        = 8;
        public float scale       = 1.0f;
        public boolean transparent = false;
    }

    @Environment(EnvType.CLIENT)
    public static class InventoryWidgetConfig {
        public int     posX        = 0;
        public int     posY        = 50;
        public float   scale       = 1.0f;
        public boolean transparent = false;
    }

    @Environment(EnvType.CLIENT)
    public static class ArmorWidgetConfig {
        public int     posX   = 5;
        public int     posY   = 50;
        public float   scale  = 1.0f;
        /**
         * Only the armor section has docked, and it defaults to true; this section has no
         * transparent flag.
         */
        public boolean docked = true;
    }

    @Environment(EnvType.CLIENT)
    public static class HotbarWidgetConfig {
        /**
         * The hotbar stores offsets rather than absolute positions, both starting at 0.
         */
        public int   offsetX   = 0;
        public int   offsetY   = 0;
        public float scale     = 1.0f;
    }

    /**
     * This Gson has no Expose filter, so every instance field of the four sections is written;
     * static fields such as INSTANCE are excluded by Gson's defaults.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File DIR  = new File("config/opbreak");
    private static final File FILE = new File(DIR, "widget.json");

    /**
     * Defaults are in place here so every accessor works before load is called.
     */
    private static WidgetConfig INSTANCE = new WidgetConfig();

    public ToolWidgetConfig      toolWidget      = new ToolWidgetConfig();
    public InventoryWidgetConfig inventoryWidget = new InventoryWidgetConfig();
    public ArmorWidgetConfig     armorWidget     = new ArmorWidgetConfig();
    public HotbarWidgetConfig    hotbarWidget    = new HotbarWidgetConfig();

    public static void load() {
        try {
            if (FILE.exists()) {
                try (FileReader reader = new FileReader(FILE)) {
                    WidgetConfig loaded = GSON.fromJson(
                            reader, WidgetConfig.class);
                    if (loaded != null) {
                        // A section given as null in the file gets its defaults here; an absent
                        // section already has them from the field initialisers.
                        if (loaded.toolWidget      == null) loaded.toolWidget      = new ToolWidgetConfig();
                        if (loaded.inventoryWidget == null) loaded.inventoryWidget = new InventoryWidgetConfig();
                        if (loaded.armorWidget     == null) loaded.armorWidget     = new ArmorWidgetConfig();
                        if (loaded.hotbarWidget    == null) loaded.hotbarWidget    = new HotbarWidgetConfig();
                        INSTANCE = loaded;
                    }
                }
            } else {
                // Only a missing file triggers a write of the defaults.
                save();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The file is left as it was; the defaults reach disk on the next save.
            INSTANCE = new WidgetConfig();
        }
    }

    public static void save() {
        try {
            // The mkdirs result is ignored; if the folder cannot be created, the FileWriter error
            // is caught and printed below.
            DIR.mkdirs();
            try (FileWriter w = new FileWriter(FILE)) {
                GSON.toJson(INSTANCE, w);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The accessors with no prefix address the tool widget section.
     */
    public static int     getPosX()                      { return INSTANCE.toolWidget.posX; }
    public static int     getPosY()                      { return INSTANCE.toolWidget.posY; }
    public static float   getScale()                     { return INSTANCE.toolWidget.scale; }
    public static boolean isTransparent()                { return INSTANCE.toolWidget.transparent; }
    public static void    setTransparent(boolean v)      { INSTANCE.toolWidget.transparent = v; save(); }
    /**
     * Both coordinates are set before one save, so the file is written once per move instead of
     * once per axis.
     */
    public static void    setPosition(int x, int y)      { INSTANCE.toolWidget.posX = x; INSTANCE.toolWidget.posY = y; save(); }
    /**
     * There is no range check, so any float, including 0 or a negative value, is stored and saved
     * as given.
     */
    public static void    setScale(float s)              { INSTANCE.toolWidget.scale = s; save(); }

    public static int     getInvPosX()                   { return INSTANCE.inventoryWidget.posX; }
    public static int     getInvPosY()                   { return INSTANCE.inventoryWidget.posY; }
    public static float   getInvScale()                  { return INSTANCE.inventoryWidget.scale; }
    public static boolean isInvTransparent()             { return INSTANCE.inventoryWidget.transparent; }
    public static void    setInvTransparent(boolean v)   { INSTANCE.inventoryWidget.transparent = v; save(); }
    public static void    setInvPosition(int x, int y)   { INSTANCE.inventoryWidget.posX = x; INSTANCE.inventoryWidget.posY = y; save(); }
    public static void    setInvScale(float s)           { INSTANCE.inventoryWidget.scale = s; save(); }

    public static int     getArmorPosX()                 { return INSTANCE.armorWidget.posX; }
    public static int     getArmorPosY()                 { return INSTANCE.armorWidget.posY; }
    public static float   getArmorScale()                { return INSTANCE.armorWidget.scale; }
    public static boolean isArmorDocked()                { return INSTANCE.armorWidget.docked; }
    public static void    setArmorDocked(boolean v)      { INSTANCE.armorWidget.docked = v; save(); }
    /**
     * Position and docked are separate fields, so a position can be stored while docked is still
     * true.
     */
    public static void    setArmorPosition(int x, int y) { INSTANCE.armorWidget.posX = x; INSTANCE.armorWidget.posY = y; save(); }
    public static void    setArmorScale(float s)         { INSTANCE.armorWidget.scale = s; save(); }

    public static int     getHotbarOffsetX()             { return INSTANCE.hotbarWidget.offsetX; }
    public static int     getHotbarOffsetY()             { return INSTANCE.hotbarWidget.offsetY; }
    public static float   getHotbarScale()               { return INSTANCE.hotbarWidget.scale; }
    public static void    setHotbarOffset(int x, int y)  { INSTANCE.hotbarWidget.offsetX = x; INSTANCE.hotbarWidget.offsetY = y; save(); }
    public static void    setHotbarScale(float s)        { INSTANCE.hotbarWidget.scale = s; save(); }
}
