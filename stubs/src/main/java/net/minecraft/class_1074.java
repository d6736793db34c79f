// Stand-in of Minecraft's I18n (class_1074): translates keys in the game's language (en_us here), from every
// assets/<namespace>/lang/en_us.json on the class path; unknown keys stay as they are.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;

public final class class_1074 {
    private static Map<String, String> translations;

    private class_1074() {}

    public static String method_4662(String key, Object... args) {
        String template = translations().getOrDefault(key, key);
        // With no arguments the template comes back unformatted, so "%%" stays as it is, where
        // Minecraft's I18n formats every time.
        if (args == null || args.length == 0) {
            return template;
        }
        try {
            return String.format(template, args);
        } catch (RuntimeException e) {
            return "Format error: " + template;
        }
    }

    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            // Loaded once from the class path and never reloaded, where Minecraft reads the chosen
            // language from its resource packs on each resource reload.
            translations = load("en_us");
        }
        return translations;
    }

    private static Map<String, String> load(String code) {
        Map<String, String> map = new HashMap<>();
        ClassLoader loader = class_1074.class.getClassLoader();
        try {
            Set<String> namespaces = new TreeSet<>();
            for (Enumeration<URL> roots = loader.getResources("assets"); roots.hasMoreElements(); ) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    File[] dirs = new File(root.toURI()).listFiles(File::isDirectory);
                    for (File dir : dirs == null ? new File[0] : dirs) {
                        namespaces.add(dir.getName());
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        jar.stream().map(e -> e.getName().split("/")).filter(p -> p.length > 2 && p[0].equals("assets"))
                                .forEach(p -> namespaces.add(p[1]));
                    }
                }
            }
            Gson gson = new Gson();
            for (String namespace : namespaces) {
                for (Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/" + code + ".json"); files.hasMoreElements(); ) {
                    try (InputStream in = files.nextElement().openStream()) {
                        Map<String, String> part = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                                new TypeToken<Map<String, String>>() {}.getType());
                        if (part != null) {
                            map.putAll(part);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // no language files: keys stay untranslated
        }
        return map;
    }
}
