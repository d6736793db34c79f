// Small replacement of libautoupdate's updater jar, written from the mod's calls: run as `java -jar updater.jar <identifier> <uuid> <actions>...` after the game exits.
package moe.nea.libautoupdate;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** Only JDK classes here: the jar written by UpdateUtils holds this one class. */
public final class Updater {
    private Updater() {}

    /** Actions as UpdateAction encodes them: "delete <file>", "move <from> <to>". */
    public static void main(String[] args) throws Exception {
        System.out.println("Updating " + args[0] + " (" + args[1] + ")");
        for (int i = 2; i < args.length; ) {
            switch (args[i]) {
                case "delete" -> {
                    Files.deleteIfExists(Path.of(args[i + 1]));
                    System.out.println("Deleted " + args[i + 1]);
                    i += 2;
                }
                case "move" -> {
                    Files.move(Path.of(args[i + 1]), Path.of(args[i + 2]), StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("Moved " + args[i + 1] + " to " + args[i + 2]);
                    i += 3;
                }
                default -> throw new IllegalArgumentException("Unknown update action: " + args[i]);
            }
        }
    }
}
