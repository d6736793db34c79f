// Stand-in of Fabric Loader's implementation (the real loader cannot be had here). It reads every
// fabric.mod.json on the class path, answers the mod containers and hands the host the entrypoints
// the files name, instantiated by class name.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.ModMetadata;
import net.fabricmc.loader.api.ModOrigin;
import net.fabricmc.loader.api.Version;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    /** The version the Minecraft stand-in reports as "minecraft". */
    public static final String MINECRAFT_VERSION = "1.21.10";

    private final Map<String, Mod> mods = new LinkedHashMap<>();

    private FabricLoaderImpl() {
        // Only minecraft is built in, with empty metadata and no roots or origin paths, where
        // Fabric Loader also lists fabricloader and java and gives minecraft the game jars.
        mods.put("minecraft", new Mod("minecraft", MINECRAFT_VERSION, new JsonObject(), List.of(), List.of()));
        try {
            Enumeration<URL> files = FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                URL url = files.nextElement();
                JsonObject json;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                Path origin = originOf(url);
                Path root = origin.toFile().isFile() ? jarRoot(origin) : origin;
                String id = json.get("id").getAsString();
                mods.putIfAbsent(id, new Mod(id, json.get("version").getAsString(), json, List.of(root), List.of(origin)));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
    }

    private static Path originOf(URL url) throws IOException {
        if ("jar".equals(url.getProtocol())) {
            URL jar = ((JarURLConnection) url.openConnection()).getJarFileURL();
            return Paths.get(toUri(jar));
        }
        return Paths.get(toUri(url)).getParent();
    }

    private static java.net.URI toUri(URL url) {
        try {
            return url.toURI();
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Path jarRoot(Path jar) throws IOException {
        FileSystem fs = FileSystems.newFileSystem(jar, (ClassLoader) null);
        return fs.getPath("/");
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /** The mixin configs every mod names. */
    public List<String> getMixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (Mod mod : mods.values()) {
            JsonElement mixins = mod.json.get("mixins");
            if (mixins != null) {
                for (JsonElement e : mixins.getAsJsonArray()) {
                    // Object entries are kept whatever their environment, where Fabric Loader
                    // skips configs meant for the other side.
                    configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                }
            }
        }
        return configs;
    }

    /** Instantiates the entrypoints of one key (main, client, modmenu, fabric-datagen), in mod order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Mod mod : mods.values()) {
            JsonObject entrypoints = mod.json.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                continue;
            }
            for (JsonElement e : entrypoints.getAsJsonArray(key)) {
                String className = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    Class<?> cls = Class.forName(className, true, FabricLoaderImpl.class.getClassLoader());
                    // A new instance on every call, where Fabric Loader makes each entrypoint once
                    // and returns it again; failures throw IllegalStateException here, not Fabric
                    // Loader's EntrypointException.
                    result.add(type.cast(cls.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Cannot create entrypoint " + className + " of " + mod.id, ex);
                }
            }
        }
        return Collections.unmodifiableList(result);
    }

    private record Mod(String id, String version, JsonObject json, List<Path> roots, List<Path> origin)
            implements ModContainer, ModMetadata, Version, ModOrigin {
        @Override public ModMetadata getMetadata() { return this; }
        @Override public List<Path> getRootPaths() { return roots; }
        @Override public ModOrigin getOrigin() { return this; }
        @Override public Version getVersion() { return this; }
        @Override public String getFriendlyString() { return version; }
        @Override public List<Path> getPaths() { return origin; }
    }
}
