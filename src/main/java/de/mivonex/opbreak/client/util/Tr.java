/*
 * Translates keys by the configured language. ENGLISH and GERMAN read bundled JSON maps that are
 * loaded on first use and cached in static fields. AUTO, a null setting or a config that throws
 * defer to the class_1074 lookup, and so does any key missing from the chosen map. A missing or
 * unparsable file caches an empty map, so every key then takes that fallback.
 */
package de.mivonex.opbreak.client.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1074;

@Environment(EnvType.CLIENT)
public final class Tr {

    private static final Gson GSON = new Gson();
    private static Map<String, String> englishMap;
    private static Map<String, String> germanMap;

    private Tr() {
    }

    public static String of(String key, Object... args) {
        if (key == null || key.isEmpty()) return key;
        final GuiConfig.AboutCategory.LanguageStream mode = currentMode();
        if (mode == GuiConfig.AboutCategory.LanguageStream.ENGLISH) {
            return fromMap(englishMap(), key, args);
        }
        if (mode == GuiConfig.AboutCategory.LanguageStream.GERMAN) {
            return fromMap(germanMap(), key, args);
        }
        // Any other mode, including AUTO, passes the key and arguments unchanged to class_1074.
        return class_1074.method_4662(key, args);
    }

    private static GuiConfig.AboutCategory.LanguageStream currentMode() {
        try {
            final GuiConfig.AboutCategory.LanguageStream mode = ConfigManager.get().aboutCategory.language.get();
            return mode == null ? GuiConfig.AboutCategory.LanguageStream.AUTO : mode;
        } catch (Exception e) {
            return GuiConfig.AboutCategory.LanguageStream.AUTO;
        }
    }

    private static String fromMap(Map<String, String> map, String key, Object... args) {
        final String template = map == null ? null : map.get(key);
        if (template == null) {
            return class_1074.method_4662(key, args);
        }
        // Without arguments the template is returned as is, so String.format does not process a
        // literal % in it.
        if (args == null || args.length <= 0) return template;
        // For example, the template "Hits: %d" with argument 5 gives "Hits: 5".
        return String.format(template, args);
    }

    private static Map<String, String> englishMap() {
        if (englishMap == null) englishMap = load("en_us");
        return englishMap;
    }

    private static Map<String, String> germanMap() {
        if (germanMap == null) germanMap = load("de_de");
        return germanMap;
    }

    private static Map<String, String> load(String locale) {
        final String path = "/assets/opbreak/lang/" + locale + ".json";
        try (InputStream in = Tr.class.getResourceAsStream(path)) {
            // The empty map is not null, so the cache check treats it as loaded and does not retry
            // the resource.
            if (in == null) return Map.of();
            InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            // Gson reads the whole file as a string-to-string map. A parse error lands in the
            // catch, and empty input gives null, and both become an empty map.
            Map<String, String> map = GSON.fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            return map == null ? Map.of() : map;
        } catch (Exception e) {
            return Map.of();
        }
    }
}
