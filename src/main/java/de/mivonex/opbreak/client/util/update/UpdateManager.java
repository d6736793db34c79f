/*
 * Checks a Modrinth project for newer builds of the running mod and downloads one, either on
 * request or by config, for installation at the next restart. init registers connection and tick
 * listeners. Joining a server sets pendingCheck, and the first later tick where field_1724 and
 * field_1687 are both non-null runs checkUpdate once for that connection. checkUpdate and
 * queueUpdate move the shared static updateState through CHECKING, AVAILABLE, QUEUED and
 * DOWNLOADED, or to FAILED, with result handling run on the client executor. A lazily built
 * libautoupdate context decides what counts as newer through the lenient semver comparison at the
 * end of the class.
 */
package de.mivonex.opbreak.client.util.update;

import com.google.gson.JsonElement;

import de.mivonex.opbreak.client.OPClient;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.util.Tr;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.atomic.AtomicBoolean;

import moe.nea.libautoupdate.CurrentVersion;
import moe.nea.libautoupdate.PotentialUpdate;
import moe.nea.libautoupdate.UpdateContext;
import moe.nea.libautoupdate.UpdateTarget;
import moe.nea.libautoupdate.UpdateUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Central manager for auto-update functionality.
 * Uses libautoupdate with a Modrinth source.
 */
@Environment(EnvType.CLIENT)
public final class UpdateManager {

    // ========== Enums ==========

    @Environment(EnvType.CLIENT)
    public enum UpdateState {
        /**
         * CHECKING, QUEUED and DOWNLOADED make checkUpdate return at once, while NONE, AVAILABLE
         * and FAILED let a new check start.
         */
        NONE, CHECKING, AVAILABLE, QUEUED, DOWNLOADED, FAILED
    }

    // ========== State ==========

    public static volatile UpdateState updateState = UpdateState.NONE;
    /**
     * Result of the last completed check; queueUpdate downloads from it and getNextVersion reads
     * its version number.
     */
    private static volatile PotentialUpdate potentialUpdate = null;
    /**
     * Holds only the newest async chain; starting a check or a download cancels the stored one
     * first.
     */
    private static volatile CompletableFuture<?> activePromise = null;

    // ========== Constants ==========

    private static final String MODRINTH_PROJECT_ID = "Bdzb5h4i";
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);
    /**
     * Cleared on disconnect, so each server connection triggers at most one automatic check.
     */
    private static final AtomicBoolean CHECKED_THIS_CONNECTION = new AtomicBoolean(false);
    /**
     * Set on join and consumed by the first tick where both client fields are non-null, so the
     * check can send its chat notice through field_1724.
     */
    private static volatile boolean pendingCheck = false;

    /** Update check cooldown in milliseconds (30 seconds). */
    private static final long CHECK_COOLDOWN_MS = 30_000L;
    /**
     * Stamped only by checkUpdate; its initial 0 means no cooldown remains before the first check.
     */
    private static volatile long lastCheckTime = 0L;

    /** Returns remaining cooldown in ms, or 0 if check is allowed now. */
    public static long getRemainingCooldownMs() {
        // Example: a check 12,000 ms ago gives 30,000 - 12,000 = 18,000 ms left; once more than 30
        // s have passed the difference goes negative and max clamps it to 0.
        long remaining = CHECK_COOLDOWN_MS - (System.currentTimeMillis() - lastCheckTime);
        return Math.max(0, remaining);
    }

    /**
     * Game version handed to ModrinthUpdateSource; falls back to 1.21.1 when no minecraft
     * container is found.
     */
    private static String getMcVersion() {
        return FabricLoader.getInstance()
                .getModContainer("minecraft")
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse("1.21.1");
    }
    /**
     * Built lazily by getContext and then reused; its only caller here is the synchronized
     * checkUpdate.
     */
    private static UpdateContext context = null;

    private static UpdateContext getContext() {
        if (context == null) {
            // First origin path of the opbreak container, or null when the container or its paths
            // are absent.
            Path realJarPath = FabricLoader.getInstance()
                    .getModContainer("opbreak")
                    .flatMap(c -> c.getOrigin().getPaths().stream().findFirst())
                    .orElse(null);
            OPClient.LOGGER.info("[UpdateManager] Real mod path: {}", realJarPath);
            // The default target is built from UpdateManager.class; when the origin path is a
            // regular file, reflection replaces the target's private field named file with that
            // jar.
            UpdateTarget target = UpdateTarget.deleteAndSaveInTheSameFolder(UpdateManager.class);
            if (realJarPath != null && realJarPath.toFile().isFile()) {
                try {
                    java.lang.reflect.Field f = target.getClass().getDeclaredField("file");
                    f.setAccessible(true);
                    f.set(target, realJarPath.toFile());
                    OPClient.LOGGER.info("[UpdateManager] Patched update target to: {}", realJarPath);
                } catch (Exception e) {
                    // If the field cannot be found or set, the unmodified default target is kept
                    // and construction continues.
                    OPClient.LOGGER.warn("[UpdateManager] Could not patch update target, falling back: {}", e.getMessage());
                }
            }
            context = new UpdateContext(
                    new ModrinthUpdateSource(MODRINTH_PROJECT_ID, getMcVersion()),
                    target,
                    new CurrentVersion() {
                        @Override
                        public String display() {
                            return getCurrentVersion();
                        }

                        @Override
                        public boolean isOlderThan(JsonElement element) {
                            // A missing or non-primitive remote version never counts as newer, so
                            // no update is offered.
                            if (element == null || !element.isJsonPrimitive()) return false;
                            String remote = element.getAsString();
                            SemverLike rv = SemverLike.parseLenient(remote);
                            SemverLike cv = SemverLike.parseLenient(getCurrentVersion());
                            // Example: remote 1.3.0-beta.2 against current 1.2.9 compares core
                            // 1,3,0 with 1,2,9 and returns true at the second part.
                            return rv.compareTo(cv) > 0;
                        }
                    },
                    "opbreak");
            context.cleanup();
            // Every connection libautoupdate opens gets a User-Agent naming the mod and its
            // current version.
            UpdateUtils.patchConnection(conn -> {
                conn.setRequestProperty("User-Agent", "opbreak/" + getCurrentVersion() + " (libautoupdate)");
            });
        }
        return context;
    }

    // ========== Initialization ==========

    public static void init() {
        // compareAndSet turns repeated init calls into no-ops, so each listener is registered only
        // once.
        if (!INITIALIZED.compareAndSet(false, true)) return;

        OPClient.LOGGER.info("[UpdateManager] Registering update events");

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            OPClient.LOGGER.debug("[UpdateManager] JOIN – scheduling update check");
            pendingCheck = true;
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            OPClient.LOGGER.debug("[UpdateManager] DISCONNECT – resetting check flag");
            pendingCheck = false;
            CHECKED_THIS_CONNECTION.set(false);
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // A join that fires before both client fields are set leaves pendingCheck true, so the
            // check is retried on later ticks.
            if (!pendingCheck || client.field_1724 == null || client.field_1687 == null) return;
            pendingCheck = false;
            // Even if JOIN fires again within one connection, this flag blocks a second check
            // until the next disconnect.
            if (!CHECKED_THIS_CONNECTION.compareAndSet(false, true)) return;

            // The autoUpdate setting decides whether a found update is downloaded at once or only
            // announced in chat.
            boolean forceDownload = ConfigManager.get().aboutCategory.autoUpdate;
            checkUpdate(forceDownload, client);
        });
    }

    // ========== Core Logic ==========

    public static synchronized void checkUpdate(boolean forceDownload, class_310 client) {
        // After DOWNLOADED this always returns, so no further checks run for the rest of the
        // process.
        if (updateState == UpdateState.CHECKING || updateState == UpdateState.QUEUED
                || updateState == UpdateState.DOWNLOADED) return;

        updateState = UpdateState.CHECKING;
        lastCheckTime = System.currentTimeMillis();
        OPClient.LOGGER.info("[UpdateManager] Checking for updates (autoDownload={})", forceDownload);

        // The beta stream is always requested.
        String stream = "beta";

        if (activePromise != null) activePromise.cancel(true);
        // Passing client as the executor makes the result handler run there rather than on the
        // thread that completed the check.
        activePromise = getContext()
                .checkUpdate(stream)
                .thenAcceptAsync(update -> {
                    potentialUpdate = update;
                    if (update.isUpdateAvailable()) {
                        String newVer = update.getUpdate().getVersionName();
                        OPClient.LOGGER.info("[UpdateManager] Update available: {}", newVer);
                        updateState = UpdateState.AVAILABLE;

                        // State is already AVAILABLE here, so queueUpdate's guard passes and the
                        // download starts right away.
                        if (forceDownload) {
                            queueUpdate(client);
                        } else if (client.field_1724 != null) {
                            // The message joins translated text with the next and current
                            // versions; its last segment is styled through method_27694 with a
                            // class_2558.class_10609 carrying /opbreak.
                            client.field_1724.method_7353(
                                    class_2561.method_43470(OPClient.PREFIX + Tr.of("opbreak.msg.update_available"))
                                            .method_10852(class_2561.method_43470(" §b" + getNextVersion()))
                                            .method_10852(class_2561.method_43470(Tr.of("opbreak.msg.update_current")))
                                            .method_10852(class_2561.method_43470("§7" + getCurrentVersion()))
                                            .method_10852(class_2561.method_43470("§7)."))
                                            .method_10852(class_2561.method_43470(" §a§n→ Auto Update")
                                                    .method_27694(s -> s.method_10958(
                                                            new class_2558.class_10609("/opbreak"))))
                                    , false);
                        }
                    } else {
                        OPClient.LOGGER.info("[UpdateManager] Already up to date ({})", getCurrentVersion());
                        // Returning to NONE lets later connections check again.
                        updateState = UpdateState.NONE;
                    }
                }, client)
                .exceptionally(ex -> {
                    OPClient.LOGGER.warn("[UpdateManager] Update check failed: {}", ex.getMessage());
                    // FAILED does not block checkUpdate, so the next connection or a manual call
                    // can retry.
                    updateState = UpdateState.FAILED;
                    return null;
                });
    }

    public static synchronized void queueUpdate(class_310 client) {
        // Only an AVAILABLE result with a stored update can be downloaded; in any other case this
        // is a no-op.
        if (updateState != UpdateState.AVAILABLE || potentialUpdate == null) return;
        updateState = UpdateState.QUEUED;
        OPClient.LOGGER.info("[UpdateManager] Downloading update…");

        if (activePromise != null) activePromise.cancel(true);
        // runAsync without an executor runs prepareUpdate on the common pool; exceptions are
        // wrapped in CompletionException so the exceptionally stage receives them.
        activePromise = CompletableFuture.runAsync(() -> {
            try {
                potentialUpdate.prepareUpdate();
            } catch (Exception e) {
                throw new CompletionException(e);
            }
        }).thenRunAsync(() -> {
            // Scheduling the install and the chat notice run on the client executor only after the
            // download stage completes normally.
            AutoUpdateInstaller.scheduleInstall(potentialUpdate);
            updateState = UpdateState.DOWNLOADED;
            OPClient.LOGGER.info("[UpdateManager] Download complete – will install on next restart");
            if (client.field_1724 != null) {
                client.field_1724.method_7353(
                        class_2561.method_43470(OPClient.PREFIX + Tr.of("opbreak.msg.update_downloaded")), false);
            }
        }, client).exceptionally(ex -> {
            // potentialUpdate stays set but the state is FAILED, so a new check must reach
            // AVAILABLE again before queueUpdate will act.
            OPClient.LOGGER.warn("[UpdateManager] Download failed: {}", ex.getMessage());
            updateState = UpdateState.FAILED;
            return null;
        });
    }

    // ========== Helpers ==========

    public static String getNextVersion() {
        // Reads the volatile field once, so the null checks and the later reads all apply to the
        // same object.
        PotentialUpdate u = potentialUpdate;
        if (u == null || u.getUpdate() == null) return null;
        var el = u.getUpdate().getVersionNumber();
        // Returns null when the version number is absent or not a JSON primitive.
        return el != null && el.isJsonPrimitive() ? el.getAsString() : null;
    }

    /**
     * Falls back to 0.0.0 when the opbreak container is missing, so most remote versions then
     * compare as newer.
     */
    public static String getCurrentVersion() {
        return FabricLoader.getInstance()
                .getModContainer("opbreak")
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse("0.0.0");
    }

    // ========== Semver comparison ==========

    @Environment(EnvType.CLIENT)
    static final class SemverLike implements Comparable<SemverLike> {
        /**
         * Numeric dot-separated parts, padded with zeros to at least three.
         */
        final List<Integer> core;
        /**
         * Dot-separated identifiers after the first dash; empty for a release.
         */
        final List<String> preRelease;

        private SemverLike(List<Integer> core, List<String> preRelease) {
            this.core = core;
            this.preRelease = preRelease;
        }

        static SemverLike parseLenient(String raw) {
            if (raw == null) raw = "";
            String s = raw.trim();
            // Trace: v1.2-beta.3+build5 loses the v and +build5, then core 1.2 becomes [1,2,0] and
            // the pre-release becomes [beta,3].
            if (s.startsWith("v") || s.startsWith("V")) s = s.substring(1);
            int plus = s.indexOf('+');
            if (plus >= 0) s = s.substring(0, plus);
            String corePart = s;
            String prePart = "";
            // Only the first dash splits, so 1.0-rc-1 yields the single identifier rc-1.
            int dash = s.indexOf('-');
            if (dash >= 0) {
                corePart = s.substring(0, dash);
                prePart = s.substring(dash + 1);
            }
            List<Integer> coreNums = new ArrayList<>();
            for (String p : corePart.split("\\.")) {
                // Empty parts from doubled or trailing dots are skipped instead of becoming zeros.
                if (p.isEmpty()) continue;
                coreNums.add(parseIntOrZero(p));
            }
            while (coreNums.size() < 3) coreNums.add(0);
            List<String> pre = new ArrayList<>();
            if (!prePart.isBlank()) {
                for (String id : prePart.split("\\.")) {
                    if (!id.isBlank()) pre.add(id);
                }
            }
            return new SemverLike(coreNums, pre);
        }

        @Override
        public int compareTo(SemverLike other) {
            // Missing core parts count as 0, so 1.2 and 1.2.0 compare equal.
            int max = Math.max(core.size(), other.core.size());
            for (int i = 0; i < max; i++) {
                int a = i < core.size() ? core.get(i) : 0;
                int b = i < other.core.size() ? other.core.get(i) : 0;
                if (a != b) return Integer.compare(a, b);
            }
            boolean aS = preRelease.isEmpty();
            boolean bS = other.preRelease.isEmpty();
            if (aS && bS) return 0;
            // A release ranks above any pre-release with the same core, so 1.0.0 is newer than
            // 1.0.0-beta.
            if (aS) return 1;
            if (bS) return -1;
            int n = Math.min(preRelease.size(), other.preRelease.size());
            for (int i = 0; i < n; i++) {
                String aId = preRelease.get(i);
                String bId = other.preRelease.get(i);
                boolean aN = isNumeric(aId);
                boolean bN = isNumeric(bId);
                if (aN && bN) {
                    int c = Integer.compare(parseIntOrZero(aId), parseIntOrZero(bId));
                    if (c != 0) return c;
                } else {
                    // Numeric identifiers rank below alphanumeric ones; two alphanumeric
                    // identifiers compare case-insensitively, so Beta equals beta.
                    if (aN != bN) return aN ? -1 : 1;
                    int c = aId.compareToIgnoreCase(bId);
                    if (c != 0) return c;
                }
            }
            // When all shared identifiers match, the longer list wins: beta.1.1 is newer than
            // beta.1.
            return Integer.compare(preRelease.size(), other.preRelease.size());
        }

        private static int parseIntOrZero(String s) {
            // Non-digits are stripped before parsing, so 2a reads as 2; input left empty or too
            // large for an int yields 0.
            try { return Integer.parseInt(s.replaceAll("[^0-9]", "")); }
            catch (Exception e) { return 0; }
        }

        private static boolean isNumeric(String s) {
            if (s == null || s.isEmpty()) return false;
            for (char c : s.toCharArray()) {
                // Character.isDigit also accepts non-ASCII Unicode digits.
                if (!Character.isDigit(c)) return false;
            }
            return true;
        }
    }
}
