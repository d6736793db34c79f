/*
 * Copies every regular file directly inside config/opbreak into a time-stamped ZIP under
 * config/opbreak/logs/broken whenever a break is logged. The work runs off the calling thread, and
 * each failure is written to the log instead of being thrown.
 */
package de.mivonex.opbreak.client.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class BreakLogger {
    private BreakLogger() {}

    private static final File MOD_DIR = new File("config/opbreak");
    private static final File LOGS_DIR = new File(MOD_DIR, "logs/broken");

    private static final DateTimeFormatter FILE_NAME_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    public static void logBreak() {
        // runAsync with no executor uses the common fork-join pool, so the caller returns before
        // the archive exists. Exceptions escaping writeZip are caught here because the future is
        // never joined.
        CompletableFuture.runAsync(() -> {
            try {
                writeZip();
            } catch (Exception e) {
                Logger.warn("[OPBREAK] Break-Log fehlgeschlagen: {}", e.toString());
            }
        });
    }

    private static void writeZip() {
        // The filter keeps plain files only, so subfolders such as logs are not packed into the
        // archive. A null result (folder missing or unreadable) and an empty folder both skip the
        // archive.
        File[] configs = MOD_DIR.listFiles((dir, name) -> new File(dir, name).isFile());
        if (configs == null || configs.length == 0) return;

        // mkdirs creates both nested levels; the check runs only when the folder is absent.
        if (!LOGS_DIR.exists() && !LOGS_DIR.mkdirs()) {
            Logger.warn("[OPBREAK] Logs-Ordner '{}' konnte nicht erstellt werden", LOGS_DIR.getPath());
            return;
        }

        // The name has one-second precision.
        File zipFile = new File(LOGS_DIR, "log-" + FILE_NAME_FORMAT.format(LocalDateTime.now()) + ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            for (File config : configs) {
                // A file that fails to open or read is logged and skipped; the remaining files
                // still go in, and the outer try closes the archive.
                try (FileInputStream in = new FileInputStream(config)) {
                    zip.putNextEntry(new ZipEntry(config.getName()));
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        zip.write(buffer, 0, read);
                    }
                    zip.closeEntry();
                } catch (Exception e) {
                    Logger.warn("[OPBREAK] Config '{}' nicht zippbar: {}", config.getName(), e.toString());
                }
            }
        } catch (Exception e) {
            Logger.warn("[OPBREAK] Config-ZIP fehlgeschlagen: {}", e.toString());
        }
    }
}
