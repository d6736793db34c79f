/*
 * Downloads this project's version list from the Modrinth API on a background thread and turns it
 * into display entries, one per base version, each with its markdown changelog parsed into typed,
 * indented lines carrying Minecraft §-codes. Callers trigger loading through ensureLoaded or
 * retry, watch state and revision to notice completion, and read the result through getEntries.
 * The static volatile fields state, revision and entries are written from the async completion
 * thread and read from callers' threads. A non-200 answer or an empty list ends in FAILED, a
 * thrown fetch also ends in FAILED, and LOADED blocks further loads until retry is called.
 */
package de.mivonex.opbreak.client.util.update;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.mivonex.opbreak.client.OPClient;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Fetches the upstream changelog from Modrinth (version list for project
 * {@code Bdzb5h4i}) and parses the markdown body into styled lines.
 *
 * API:  https://api.modrinth.com/v2/project/Bdzb5h4i/version
 * Uses: "version_number", "version_type", "date_published", "changelog" (original markdown).
 */
@Environment(value= EnvType.CLIENT)
public final class ChangelogManager {

    private ChangelogManager() {}

    // ─── Model ────────────────────────────────────────────────────────────

    @Environment(value= EnvType.CLIENT)
    public enum State { IDLE, LOADING, LOADED, FAILED }

    /**
     * LOADING and LOADED make ensureLoaded a no-op; only retry moves state back to IDLE.
     */
    public static volatile State state = State.IDLE;
    /** Incremented each time an async load finishes. */
    public static volatile int revision = 0;

    /**
     * Starts empty and is replaced as a whole on each successful fetch, never changed in place
     * here.
     */
    private static volatile List<Entry> entries = List.of();

    /**
     * Returns the current list reference, which is empty before the first successful load.
     */
    public static List<Entry> getEntries() {
        return entries;
    }

    /**
     * SECTION comes from headings, BULLET from circle or dash markers, DESC from indented lines
     * following a bullet, TEXT from anything else, and BLANK separates blocks.
     */
    @Environment(value= EnvType.CLIENT)
    public enum Kind { SECTION, BULLET, DESC, TEXT, BLANK }

    /**
     * level is the indent depth 0 to 3 (set only for BULLET and DESC, 0 otherwise); accent is an
     * ARGB color for BULLET and SECTION lines and 0 for the rest.
     */
    @Environment(value= EnvType.CLIENT)
    public record Line(Kind kind, String text, int level, int accent) {}

    /**
     * version is "v" plus the base version, badge is the upper-cased version type, and date uses
     * DATE_FORMAT.
     */
    @Environment(value= EnvType.CLIENT)
    public record Entry(String version, String badge, int badgeColor,
                        String date, List<Line> lines) {}

    // ─── Load ─────────────────────────────────────────────────────────────

    static final String API_BASE = "https://api.modrinth.com/v2";
    private static final String PROJECT_ID = "Bdzb5h4i";

    /**
     * Shared client with a 10-second connect timeout; NORMAL follows redirects except from HTTPS
     * to HTTP.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /**
     * The zone is required because an Instant has no date fields of its own; without withZone,
     * formatting it would throw.
     */
    private static final DateTimeFormatter DATE_FORMAT =
            DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault());

    /**
     * Starts the async load unless it is already loading or loaded.
     */
    public static void ensureLoaded() {
        // Unlocked fast check; load repeats it under its lock.
        if (state == State.LOADING || state == State.LOADED) return;
        load();
    }

    /** Resets the state and starts a new load unless one is already running. */
    public static void retry() {
        if (state == State.LOADING) return;
        // Clearing a FAILED or LOADED state lets load's guard pass, so retry also refetches after
        // a success.
        state = State.IDLE;
        load();
    }

    /**
     * synchronized makes the guard and the switch to LOADING one step, so concurrent callers start
     * at most one fetch.
     */
    private static synchronized void load() {
        if (state == State.LOADING || state == State.LOADED) return;
        state = State.LOADING;

        // supplyAsync without an executor runs fetch on the common ForkJoinPool, and the callbacks
        // below run there as well.
        CompletableFuture.supplyAsync(ChangelogManager::fetch)
                .thenAccept(list -> {
                    entries = list;
                    // Only this success path bumps revision, including for an empty list; a thrown
                    // fetch leaves revision and entries as they were.
                    revision++;
                    // An empty list counts as a failure; this covers the non-200 path in fetch,
                    // which returns List.of().
                    state = list.isEmpty() ? State.FAILED : State.LOADED;
                    OPClient.LOGGER.info("[Changelog] Loaded {} versions", list.size());
                })
                .exceptionally(ex -> {
                    // Reached when fetch throws; its checked exceptions arrive wrapped in the
                    // RuntimeException from the catch at the end of fetch.
                    OPClient.LOGGER.warn("[Changelog] Fetch failed: {}", ex.getMessage());
                    state = State.FAILED;
                    return null;
                });
    }

    /**
     * One parsed version object, kept before sorting and de-duplication.
     */
    @Environment(value= EnvType.CLIENT)
    private record Raw(String versionNumber, String type, Instant published, String changelog) {}

    private static List<Entry> fetch() {
        try {
            // The mod's own version is used only in the User-Agent header; "0.0.0" if the
            // container is missing.
            String currentVersion = FabricLoader.getInstance()
                    .getModContainer("opbreak")
                    .map(c -> c.getMetadata().getVersion().getFriendlyString())
                    .orElse("0.0.0");

            // The system property opbreak.modrinth can replace API_BASE, so the same path is
            // requested from another host.
            HttpRequest req = HttpRequest.newBuilder(
                            URI.create(System.getProperty("opbreak.modrinth", API_BASE) + "/project/" + PROJECT_ID + "/version"))
                    .timeout(Duration.ofSeconds(10))
                    .header("User-Agent", "opbreak/" + currentVersion + " (changelog; modrinth/" + PROJECT_ID + ")")
                    .GET().build();

            HttpResponse<String> res = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
            if (res.statusCode() != 200) {
                OPClient.LOGGER.warn("[Changelog] Modrinth returned HTTP {}", res.statusCode());
                return List.of();
            }

            // A body that is not a JSON array throws here and the whole load fails.
            JsonArray arr = JsonParser.parseString(res.body()).getAsJsonArray();

            List<Raw> raws = new ArrayList<>();
            for (JsonElement el : arr) {
                // Non-object array items, and objects lacking a version number or a parseable
                // ISO-8601 publish time, are skipped silently.
                if (!el.isJsonObject()) continue;
                JsonObject o = el.getAsJsonObject();

                String versionNumber = str(o, "version_number", null);
                String publishedRaw = str(o, "date_published", null);
                if (versionNumber == null || publishedRaw == null) continue;

                Instant published;
                try {
                    published = Instant.parse(publishedRaw);
                } catch (Exception ignored) {
                    continue;
                }

                // A missing type becomes "release"; lower-casing lets badgeColor match "BETA" as
                // "beta".
                String type = str(o, "version_type", "release").toLowerCase(Locale.ROOT);
                String changelog = str(o, "changelog", "");
                raws.add(new Raw(versionNumber, type, published, changelog == null ? "" : changelog));
            }

            // Newest first, then keep only the newest entry per base version.
            raws.sort((a, b) -> b.published.compareTo(a.published));

            // Raws are sorted newest first, and LinkedHashMap keeps that insertion order, so the
            // first Raw seen for a base version is its newest and later ones are skipped.
            Map<String, Entry> byVersion = new LinkedHashMap<>();
            for (Raw r : raws) {
                String base = baseVersion(r.versionNumber);
                if (byVersion.containsKey(base)) continue;

                List<Line> lines = parseChangelog(r.changelog);
                // A changelog that parses to nothing still gets one placeholder TEXT line, so no
                // entry renders empty.
                if (lines.isEmpty()) {
                    lines = List.of(new Line(Kind.TEXT, "\u00a78Kein Changelog vorhanden.", 0, 0));
                }

                byVersion.put(base, new Entry(
                        "v" + base,
                        r.type.toUpperCase(Locale.ROOT),
                        badgeColor(r.type),
                        DATE_FORMAT.format(r.published),
                        lines
                ));
            }

            // Values come back in newest-first order.
            return new ArrayList<>(byVersion.values());
        } catch (Exception e) {
            // Wraps any failure unchecked so the supplier can throw; the future then completes
            // exceptionally and load sets FAILED.
            throw new RuntimeException(e);
        }
    }

    /** Strips a "+..." build suffix and a leading "v"/"V" from the version number. */
    private static String baseVersion(String versionNumber) {
        // The suffix is cut before the prefix, so "vX+build" becomes "vX" and then "X"; only one
        // leading v or V is removed.
        String v = versionNumber;
        int plus = v.indexOf('+');
        if (plus >= 0) v = v.substring(0, plus);
        if (v.startsWith("v") || v.startsWith("V")) v = v.substring(1);
        return v;
    }

    private static int badgeColor(String type) {
        // Unknown types fall through to the default color, which is the same value sectionColor
        // uses for fix headings and for its own default.
        return switch (type) {
            case "release" -> 0xFF3FB950;
            case "beta"    -> 0xFFD29922;
            case "alpha"   -> 0xFFF85149;
            default        -> 0xFF58A6FF; // "other" / unknown
        };
    }

    // ─── Markdown → lines ────────────────────────────────────────────────
    //
    // Operates on the RAW markdown (not HTML). Each source line yields at most
    // one Line; runs of blank lines collapse into a single BLANK and trailing
    // blanks are removed. Indented lines following a bullet become DESC lines
    // at the bullet's level.

    private static List<Line> parseChangelog(String md) {
        // Null or blank input yields an empty list, which fetch replaces with a placeholder line.
        List<Line> out = new ArrayList<>();
        if (md == null || md.isBlank()) return out;

        // CRLF is replaced before lone CR so a CRLF pair does not turn into two line breaks; the
        // -1 limit keeps trailing empty strings, which later collapse into a BLANK and are then
        // trimmed.
        md = md.replace("\r\n", "\n").replace("\r", "\n");
        String[] raw = md.split("\n", -1);

        // lastBulletLevel is the level a following DESC attaches to, and lastCircleLevel is the
        // level plain bullets nest beneath; -1 means none is open.
        int lastBulletLevel = -1;
        int lastCircleLevel = -1;

        for (String lineRaw : raw) {
            // A tab counts as two spaces of indentation.
            lineRaw = lineRaw.replace("\t", "  ");
            int lead = 0;
            while (lead < lineRaw.length() && lineRaw.charAt(lead) == ' ') lead++;
            // content still holds emoji so circle markers can be detected; stripped has them
            // removed for the other checks.
            String content = lineRaw.substring(lead).stripTrailing();
            String stripped = stripEmoji(content).strip();

            // A line that is empty after emoji removal, including a lone circle marker, becomes at
            // most one BLANK, never a leading one, and closes any open bullet nesting.
            if (stripped.isEmpty()) {
                if (!out.isEmpty() && out.get(out.size() - 1).kind() != Kind.BLANK)
                    out.add(new Line(Kind.BLANK, "", 0, 0));
                lastBulletLevel = -1;
                lastCircleLevel = -1;
                continue;
            }

            // Headings: level 1 is skipped, deeper levels become SECTION lines.
            if (stripped.startsWith("#")) {
                // Counts leading hashes; for example "## Added" gives h=2 and a SECTION line
                // "ADDED" whose accent comes from sectionColor("Added").
                int h = 0;
                while (h < stripped.length() && stripped.charAt(h) == '#') h++;
                String htext = stripEmoji(stripped.substring(h)).strip();
                // A heading of only hashes is dropped without resetting nesting, while a level-1
                // heading is dropped but does reset it.
                if (htext.isEmpty()) continue;
                if (h <= 1) { lastBulletLevel = -1; lastCircleLevel = -1; continue; }
                out.add(new Line(Kind.SECTION,
                        htext.replace("*", "").replace("`", "").toUpperCase(Locale.ROOT).strip(),
                        0, sectionColor(htext)));
                lastBulletLevel = -1; lastCircleLevel = -1;
                continue;
            }

            // Horizontal rule
            if (content.matches("^([-*_])\\1{2,}$")) {
                // Reached for three or more of one repeated character, such as "---" or "***"; the
                // backreference rejects mixed runs like "-*-". A rule renders like a blank line.
                if (!out.isEmpty() && out.get(out.size() - 1).kind() != Kind.BLANK)
                    out.add(new Line(Kind.BLANK, "", 0, 0));
                lastBulletLevel = -1; lastCircleLevel = -1;
                continue;
            }

            // Colored-circle markers (red / blue / green / purple), level from indentation.
            int firstCp = content.isEmpty() ? 0 : content.codePointAt(0);
            // The circle must be the first code point after indentation; 0 means the line does not
            // start with one.
            int circleColor = circleBulletColor(firstCp);
            if (circleColor != 0) {
                // Two spaces per level, capped at 3; for example a lead of 2 gives level 1 and a
                // lead of 7 gives 3.
                int level = Math.min(3, lead / 2);
                // charCount skips both chars of the surrogate pair the circle occupies.
                String btext = stripEmoji(content.substring(Character.charCount(firstCp))).strip();
                out.add(new Line(Kind.BULLET, formatInline(btext, "§7"), level, circleColor));
                lastBulletLevel = level; lastCircleLevel = level;
                continue;
            }

            // Regular markdown bullets (- * +), hierarchical under the last circle.
            if (content.startsWith("- ") || content.startsWith("* ") || content.startsWith("+ ")) {
                // Any indentation gives at least level 1. The bullet then sits at least one level
                // under the last circle: after a circle at level 0, an unindented "- item" gets
                // max(0, 1) = 1; with no circle open (-1), it stays at its indent level.
                int indent = lead == 0 ? 0 : Math.max(1, lead / 2);
                int level = Math.min(3, Math.max(indent, lastCircleLevel + 1));
                String btext = stripEmoji(content.substring(2)).strip();
                out.add(new Line(Kind.BULLET, formatInline(btext, "§7"), level, 0xFF6E7681));
                // lastCircleLevel is left alone so sibling dash bullets stay under the same
                // circle.
                lastBulletLevel = level;
                continue;
            }

            // Indented continuation (wrapped text) → DESC at the bullet's level.
            if (lastBulletLevel >= 0 && lead >= 2) {
                // Needs an open bullet and at least two leading spaces; the text is taken from
                // stripped, so emoji are dropped.
                out.add(new Line(Kind.DESC, formatInline(stripped, "§7"), lastBulletLevel, 0));
                continue;
            }

            out.add(new Line(Kind.TEXT, formatInline(stripped, "§7"), 0, 0));
            // Plain text closes the bullet for DESC purposes but leaves lastCircleLevel set, so
            // later dash bullets still nest under the earlier circle.
            lastBulletLevel = -1;
        }

        // Only trailing blanks need removing, since a BLANK is never added to an empty list.
        while (!out.isEmpty() && out.get(out.size() - 1).kind() == Kind.BLANK)
            out.remove(out.size() - 1);

        return out;
    }

    private static int circleBulletColor(int cp) {
        // All returned colors are nonzero, so 0 works as the "not a circle" result.
        return switch (cp) {
            case 0x1F534 -> 0xFFF85149; // 🔴  red
            case 0x1F535 -> 0xFF58A6FF; // 🔵  blue
            case 0x1F7E2 -> 0xFF3FB950; // 🟢  green
            case 0x1F7E3 -> 0xFFA371F7; // 🟣  purple
            default      -> 0;
        };
    }

    private static int sectionColor(String header) {
        // The first matching substring wins in this order; for example "Updates and fixes" matches
        // "fix" before "updat" is tested.
        String h = header.toLowerCase(Locale.ROOT);
        if (h.contains("add")) return 0xFF3FB950;
        if (h.contains("fix")) return 0xFF58A6FF;
        if (h.contains("chang") || h.contains("improv") || h.contains("updat"))
            return 0xFFD29922;
        if (h.contains("remov") || h.contains("deprecat")) return 0xFFF85149;
        if (h.contains("note")) return 0xFFA371F7;
        return 0xFF58A6FF;
    }

    /** Converts inline markdown into Minecraft §-codes. {@code base} = default text color. */
    private static String formatInline(String s, String base) {
        // Starts with the base code and re-appends it after each styled span to restore the
        // default color. An unclosed marker is copied as plain text, and a link keeps only its
        // label. For example "see [docs](x)" becomes "§7see §9§ndocs§7".
        StringBuilder out = new StringBuilder(base);
        int i = 0, n = s.length();
        while (i < n) {
            char ch = s.charAt(i);
            if (ch == '*' && i + 1 < n && s.charAt(i + 1) == '*') {
                int end = s.indexOf("**", i + 2);
                if (end >= 0) {
                    out.append("§f§l").append(clean(s.substring(i + 2, end))).append(base);
                    i = end + 2; continue;
                }
            }
            if (ch == '`') {
                int end = s.indexOf('`', i + 1);
                if (end >= 0) {
                    out.append("§b").append(clean(s.substring(i + 1, end))).append(base);
                    i = end + 1; continue;
                }
            }
            if (ch == '[') {
                int close = s.indexOf(']', i + 1);
                if (close >= 0 && close + 1 < n && s.charAt(close + 1) == '(') {
                    int paren = s.indexOf(')', close + 2);
                    if (paren >= 0) {
                        out.append("§9§n").append(clean(s.substring(i + 1, close))).append(base);
                        i = paren + 1; continue;
                    }
                }
            }
            // A raw § is dropped together with the character after it, so the source text cannot
            // add its own codes.
            if (ch == '§') { i += 2; continue; }
            out.append(ch); i++;
        }
        return out.toString();
    }

    /** Strips §-codes so markdown inside markers can't inject color. */
    private static String clean(String s) {
        // Removes only the § sign, so its code letter stays as plain text: "§cred" becomes "cred".
        return s.replace("§", "");
    }

    /**
     * Drops emoji and the other symbols listed in {@link #isUnsupportedSymbol}.
     * Keeps regular text including German umlauts. Collapses the double space
     * left behind.
     */
    private static String stripEmoji(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        // Works on code points so emoji outside the BMP are removed whole rather than as half
        // surrogate pairs.
        s.codePoints().forEach(cp -> {
            if (!isUnsupportedSymbol(cp)) sb.appendCodePoint(cp);
        });
        // Runs of two or more spaces collapse to one, so "a 🔴 b" becomes "a  b" and then "a b".
        return sb.toString().replaceAll(" {2,}", " ");
    }

    private static boolean isUnsupportedSymbol(int cp) {
        // The first range includes the colored circles, which is why circle detection in
        // parseChangelog reads content rather than stripped.
        return (cp >= 0x1F000 && cp <= 0x1FAFF) // emoji & pictographs (colored circles too)
                || (cp >= 0x2600 && cp <= 0x27BF)   // misc symbols / dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF)   // misc symbols & arrows (stars etc.)
                || (cp >= 0x2190 && cp <= 0x21FF)   // arrows
                || (cp >= 0xFE00 && cp <= 0xFE0F)   // variation selectors
                || cp == 0x200D || cp == 0x20E3;    // zero-width joiner / combining keycap
    }

    private static String str(JsonObject o, String key, String def) {
        try {
            // Returns def for a missing key or JSON null, and via the catch for values getAsString
            // rejects, such as arrays or objects; numbers and booleans come back as their string
            // form.
            if (!o.has(key) || o.get(key).isJsonNull()) return def;
            return o.get(key).getAsString();
        } catch (Exception e) {
            return def;
        }
    }
}
