// Small replacement of libautoupdate's UpdateContext, written from the mod's calls: source, target, current version and the data folder .autoupdates/<identifier>.
package moe.nea.libautoupdate;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public class UpdateContext {
    private final UpdateSource source;
    private final UpdateTarget target;
    private final CurrentVersion currentVersion;
    private final String identifier;

    public UpdateContext(UpdateSource source, UpdateTarget target, CurrentVersion currentVersion, String identifier) {
        this.source = source;
        this.target = target;
        this.currentVersion = currentVersion;
        this.identifier = identifier;
    }

    public UpdateTarget getTarget() {
        return target;
    }

    public CurrentVersion getCurrentVersion() {
        return currentVersion;
    }

    public String getIdentifier() {
        return identifier;
    }

    /** .autoupdates/<identifier> under the working (game) directory. */
    public File getDataDirectory() {
        return new File(".autoupdates", identifier).getAbsoluteFile();
    }

    /** Asks the source for the stream's newest version; the answer says whether it is an update. */
    public CompletableFuture<PotentialUpdate> checkUpdate(String updateStream) {
        return source.checkUpdate(updateStream).thenApply(data -> new PotentialUpdate(data, this));
    }

    /** Empties the data folder: downloads of earlier runs. */
    public void cleanup() {
        Path dir = getDataDirectory().toPath();
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(dir)) {
            for (Path p : paths.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(dir)).toList()) {
                Files.delete(p);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
