/*
 * Answers libautoupdate's update check by asking Modrinth for the versions of one project that are
 * built for one game version. checkUpdate runs the blocking HTTP work on the common pool.
 * fetchNewest picks, among the versions the stream allows, the one with the latest publish time.
 * It then picks that version's primary file and wraps its name, version number and download URL in
 * UpdateData. The base URL is read on every check, so a system property set before the check
 * redirects it.
 */
package de.mivonex.opbreak.client.util.update;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import moe.nea.libautoupdate.UpdateData;
import moe.nea.libautoupdate.UpdateSource;
import moe.nea.libautoupdate.UpdateUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * libautoupdate source backed by Modrinth: reads {@code <base>/project/<id>/version} for one game
 * version and answers the newest published version of the stream as UpdateData. The base URL is
 * the system property {@code opbreak.modrinth} (default ChangelogManager.API_BASE).
 */
@Environment(EnvType.CLIENT)
public final class ModrinthUpdateSource implements UpdateSource {

    /** Streams from stable to unstable; a stream also takes every more stable version type. */
    private static final List<String> STREAMS = List.of("release", "beta", "alpha");

    /**
     * The Modrinth project id, or slug, placed in the request path.
     */
    private final String projectId;
    /**
     * The single game version the request is filtered to.
     */
    private final String mcVersion;

    public ModrinthUpdateSource(String projectId, String mcVersion) {
        this.projectId = projectId;
        this.mcVersion = mcVersion;
    }

    @Override
    public CompletableFuture<UpdateData> checkUpdate(String updateStream) {
        // The fetch blocks, so it runs off the caller's thread. An IOException is rethrown
        // unchecked, which completes the future exceptionally.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return fetchNewest(updateStream);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private UpdateData fetchNewest(String updateStream) throws IOException {
        String base = System.getProperty("opbreak.modrinth", ChangelogManager.API_BASE);
        // Modrinth expects a JSON array here, so ["<version>"] is URL-encoded as one query value.
        String gameVersions = URLEncoder.encode("[\"" + mcVersion + "\"]", StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) UpdateUtils.openUrlConnection(
                new URL(base + "/project/" + projectId + "/version?game_versions=" + gameVersions));
        // Both timeouts are 10 seconds, so an unreachable server fails the check rather than
        // hanging the pool thread.
        conn.setConnectTimeout(10_000);
        conn.setReadTimeout(10_000);
        // Any status other than 200 fails the check with an IOException carrying the status code.
        if (conn.getResponseCode() != 200) {
            throw new IOException("Modrinth returned HTTP " + conn.getResponseCode());
        }
        JsonArray versions;
        try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
            versions = JsonParser.parseReader(reader).getAsJsonArray();
        }

        // The stream's position in STREAMS is the cutoff. For example, "beta" gives 1, which lets
        // release (0) and beta (1) through and skips alpha (2).
        int allowed = STREAMS.indexOf(updateStream);
        JsonObject newest = null;
        for (JsonElement el : versions) {
            JsonObject v = el.getAsJsonObject();
            // A version with no version_type counts as a release.
            String type = v.has("version_type") ? v.get("version_type").getAsString() : "release";
            if (STREAMS.indexOf(type) > allowed) continue;
            // Publish times are compared as Instants, not by list order, so the result does not
            // depend on how Modrinth sorts the array. On equal times the first one seen stays.
            if (newest == null || Instant.parse(v.get("date_published").getAsString())
                    .isAfter(Instant.parse(newest.get("date_published").getAsString()))) {
                newest = v;
            }
        }
        // No version for this game version and stream: nothing to offer.
        if (newest == null) return null;

        JsonArray files = newest.getAsJsonArray("files");
        // The first file is the fallback. The loop replaces it with a file marked primary, and if
        // several are marked, the last of them wins.
        JsonObject file = files.get(0).getAsJsonObject();
        for (JsonElement f : files) {
            if (f.getAsJsonObject().has("primary") && f.getAsJsonObject().get("primary").getAsBoolean()) {
                file = f.getAsJsonObject();
            }
        }
        // The display name falls back to version_number when the version has no name.
        String name = newest.has("name") ? newest.get("name").getAsString() : newest.get("version_number").getAsString();
        // Modrinth gives sha512/sha1 only, so no SHA-256 is handed on.
        return new UpdateData(name, newest.get("version_number"), null, file.get("url").getAsString());
    }
}
