package de.mivonex.opbreak;

import net.minecraft.client.main.Console;
import net.minecraft.client.main.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * The game as the start runs it, shared by all tests of one JVM: it boots once (loader, entrypoints,
 * client) in the test's working directory, then runs console commands and answers what they printed.
 */
public final class TestGame {
    private static String bootOutput;

    private TestGame() {}

    /** Boots the game on the first call; answers what the start printed. */
    public static synchronized String boot() {
        if (bootOutput == null) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            Main.boot(new PrintStream(buf, true, StandardCharsets.UTF_8));
            bootOutput = buf.toString(StandardCharsets.UTF_8);
        }
        return bootOutput;
    }

    /** Runs console command lines, as typed at the start, and answers what they printed. */
    public static synchronized String run(String... lines) {
        boot();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(buf, true, StandardCharsets.UTF_8);
        for (String line : lines) {
            out.println("> " + line);
            Console.run(line, out);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }
}
