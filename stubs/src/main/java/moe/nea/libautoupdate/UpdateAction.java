// Small replacement of libautoupdate's UpdateAction, written from the mod's calls: one step the updater jar carries out.
package moe.nea.libautoupdate;

import java.io.File;
import java.util.List;

public interface UpdateAction {
    /** Appends this action's arguments to the updater's command line (read back by {@link Updater}). */
    void encode(List<String> args);

    static UpdateAction delete(File file) {
        return args -> {
            args.add("delete");
            args.add(file.getAbsolutePath());
        };
    }

    static UpdateAction move(File from, File to) {
        return args -> {
            args.add("move");
            args.add(from.getAbsolutePath());
            args.add(to.getAbsolutePath());
        };
    }
}
