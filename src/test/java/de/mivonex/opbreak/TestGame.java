/*
 * Boots the game once per JVM and exposes its startup output and the config files it created. It
 * also drives the game through console command lines. boot must run before anything else, so
 * configAtStart and run both call it first. The boot and run methods are synchronized, so commands
 * from different tests never interleave. Every test shares the one game state, so tests restore
 * what they change.
 */
package de.mivonex.opbreak;

import net.minecraft.client.main.Console;
import net.minecraft.client.main.Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * The game as the start runs it, shared by all tests of one JVM: it boots once (loader, entrypoints,
 * client) in the test's working directory, then runs console commands and answers what they printed.
 */
public final class TestGame {
    /**
     * A relative path, resolved against the test's working directory.
     */
    public static final Path CONFIG = Path.of("config/opbreak");
    /** Where the tests' Modrinth answers when no test server runs: nothing listens there. */
    public static final String NO_MODRINTH = "http://127.0.0.1:1/v2";
    /**
     * Stays null until the first boot finishes, and also serves as the marker that the game has
     * already booted.
     */
    private static String bootOutput;
    /** The config files as the start left them, before any test ran. */
    private static final Map<String, String> configAtStart = new TreeMap<>();

    private TestGame() {}

    /** Boots the game on the first call; answers what the start printed. */
    public static synchronized String boot() {
        if (bootOutput == null) {
            // This is set before the game starts, so every Modrinth update check in the tests
            // reads this base URL.
            System.setProperty("opbreak.modrinth", NO_MODRINTH);
            try {
                if (Files.exists(CONFIG)) {
                    try (Stream<Path> files = Files.walk(CONFIG)) {
                        // Reverse order visits children before their directories, so each
                        // directory is already empty when it is deleted. With this, the start
                        // always creates the config from defaults.
                        files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                    }
                }
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                // The stream flushes automatically, so the buffer holds everything the start
                // printed when it is read on the next line.
                Main.boot(new PrintStream(buf, true, StandardCharsets.UTF_8));
                bootOutput = buf.toString(StandardCharsets.UTF_8);
                // Only the top level of the config folder is read into the snapshot, keyed by file
                // name.
                try (Stream<Path> files = Files.list(CONFIG)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        configAtStart.put(p.getFileName().toString(), Files.readString(p));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return bootOutput;
    }

    /** The config files (name to text) as the start created them in an empty game directory. */
    public static Map<String, String> configAtStart() {
        boot();
        return configAtStart;
    }

    /** Runs console command lines, as typed at the start, and answers what they printed. */
    public static synchronized String run(String... lines) {
        boot();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(buf, true, StandardCharsets.UTF_8);
        for (String line : lines) {
            // Each command is echoed with "> " first, so a failure message shows which command
            // produced which output.
            out.println("> " + line);
            Console.run(line, out);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }
}
