// Small replacement of libautoupdate's PotentialUpdate, written from the mod's calls: a source's answer, its download and the updater jar.
package moe.nea.libautoupdate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class PotentialUpdate {
    private final UpdateData update;
    private final UpdateContext context;
    private final UUID updateUUID = UUID.randomUUID();

    public PotentialUpdate(UpdateData update, UpdateContext context) {
        this.update = update;
        this.context = context;
    }

    /** The source's newest version, or null when it had none. */
    public UpdateData getUpdate() {
        return update;
    }

    public UpdateContext getContext() {
        return context;
    }

    public UUID getUpdateUUID() {
        return updateUUID;
    }

    public boolean isUpdateAvailable() {
        return update != null && context.getCurrentVersion().isOlderThan(update.getVersionNumber());
    }

    /** .autoupdates/<identifier>/<uuid> */
    public File getUpdateDirectory() {
        return new File(context.getDataDirectory(), updateUUID.toString());
    }

    public File getUpdateJarStorage() {
        return new File(getUpdateDirectory(), "next.jar");
    }

    /** Downloads the new jar to next.jar and writes updater.jar beside it. */
    public void prepareUpdate() throws IOException {
        File dir = getUpdateDirectory();
        Files.createDirectories(dir.toPath());
        File jar = getUpdateJarStorage();
        try (InputStream in = UpdateUtils.openUrlConnection(new URL(update.getDownload())).getInputStream()) {
            Files.copy(in, jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        UpdateUtils.writeUpdaterJar(new File(dir, "updater.jar"));
    }
}
