// Small replacement of libautoupdate's UpdateTarget, written from the mod's calls: which jar an update replaces.
package moe.nea.libautoupdate;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;

public class UpdateTarget {
    /** The jar to replace; the mod sets it by reflection to the path the loader reports. */
    private File file;

    private UpdateTarget(File file) {
        this.file = file;
    }

    /** Targets the jar that holds the given class: it is deleted and the new jar saved beside it. */
    public static UpdateTarget deleteAndSaveInTheSameFolder(Class<?> modClass) {
        try {
            return new UpdateTarget(new File(modClass.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Delete the old jar, then move the download beside it under the file name of its URL. */
    public List<UpdateAction> generateUpdateActions(PotentialUpdate update) {
        String url = update.getUpdate().getDownload();
        String name = url.substring(url.lastIndexOf('/') + 1);
        return List.of(UpdateAction.delete(file),
                UpdateAction.move(update.getUpdateJarStorage(), new File(file.getAbsoluteFile().getParentFile(), name)));
    }
}
