/*
 * Runs the update check, download and changelog against a LocalModrinthServer that serves a
 * temporary folder. The mod is pointed at it through the opbreak.modrinth property. serve prepares
 * the folder and starts the server, and tickUntil and settledFrame let background work and
 * animations finish between console commands. The download test starts a child game from a freshly
 * built mod jar and talks to it over its standard streams. stop shuts the server, restores the
 * property to TestGame.NO_MODRINTH and turns Auto Update back on. Version ordering is checked
 * directly on SemverLike.
 */
package de.mivonex.opbreak.client.util.update;

import com.modrinth.localserver.LocalModrinthServer;
import de.mivonex.opbreak.TestGame;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 27-29 (update check, download and install, changelog) against the local Modrinth replacement. */
class UpdateTest {
    /**
     * Three versions: 1.1.0 as the newest, a build of that same base version, and an older 0.9.0
     * release. The first changelog mixes headings, bold, code, blank lines, a rule, a link and a
     * nested bullet.
     */
    private static final String VERSIONS = """
            [{"name": "OPBREAK 1.1.0", "version_number": "1.1.0", "version_type": "beta", "game_versions": ["1.21.10"],
              "loaders": ["fabric"], "date_published": "2025-11-02T10:00:00Z",
              "changelog": "# OPBREAK\\n## Added\\n- **Update** check\\n  against `Modrinth`\\n\\n\\n---\\n\\uD83D\\uDD34 Red [docs](http://x)\\n- nested",
              "files": [{"filename": "opbreak-1.1.0.jar", "primary": true}]},
             {"name": "OPBREAK 1.1.0 build", "version_number": "v1.1.0+build.7", "version_type": "beta", "game_versions": ["1.21.10"],
              "loaders": ["fabric"], "date_published": "2025-11-01T10:00:00Z", "changelog": "older build",
              "files": [{"filename": "opbreak-1.1.0.jar"}]},
             {"name": "OPBREAK 0.9.0", "version_number": "0.9.0", "version_type": "release", "game_versions": ["1.21.10"],
              "loaders": ["fabric"], "date_published": "2025-10-01T10:00:00Z", "changelog": "",
              "files": [{"filename": "opbreak-0.9.0.jar"}]}]
            """;
    /**
     * The new jar's content, compared byte for byte after the install.
     */
    private static final byte[] NEW_JAR = "the mod, version 1.1.0".getBytes(StandardCharsets.UTF_8);

    @TempDir
    Path tmp;
    private LocalModrinthServer server;

    /** The replacement server on a free local port, serving the three versions above (or nothing), with the mod pointed at it. */
    private void serve(boolean withVersions) throws Exception {
        TestGame.boot();
        // The project folder is created either way; withVersions only decides which files it
        // holds.
        Path project = Files.createDirectories(tmp.resolve("modrinth/Bdzb5h4i"));
        if (withVersions) {
            Files.writeString(project.resolve("versions.json"), VERSIONS);
            Files.write(project.resolve("opbreak-1.1.0.jar"), NEW_JAR);
            Files.writeString(project.resolve("opbreak-0.9.0.jar"), "old");
        }
        // Port 0 lets the server pick a free port, and apiBase gives the address the mod must use.
        server = LocalModrinthServer.start(tmp.resolve("modrinth"), 0);
        System.setProperty("opbreak.modrinth", server.apiBase());
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
        System.setProperty("opbreak.modrinth", TestGame.NO_MODRINTH);
        ConfigManager.get().aboutCategory.autoUpdate = true;
    }

    /** Ticks the game until the condition holds (at most 10 s). */
    private static void tickUntil(BooleanSupplier done) throws InterruptedException {
        StringBuilder out = new StringBuilder();
        // Runs at most 200 rounds of 50 ms, about 10 s, and keeps each tick's output for the
        // failure message.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            out.append(TestGame.run("tick"));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean(), "timed out: " + out);
    }

    /** The console command that clicks the first text drawn in the frame with the given label. */
    private static String clickText(String frame, String label) {
        Matcher m = Pattern.compile("text \"" + Pattern.quote(label) + "\" at (\\d+),(\\d+)").matcher(frame);
        assertTrue(m.find(), label + " not drawn: " + frame);
        // Unlike the other classes' helpers, this takes the first drawing of the label and returns
        // the command instead of clicking; +2 lands inside the label.
        return "click " + (Integer.parseInt(m.group(1)) + 2) + " " + (Integer.parseInt(m.group(2)) + 2);
    }

    /** A frame once the editor's animations are done (the scroll range follows the last frame). */
    private static String settledFrame() throws InterruptedException {
        // Waits 300 ms, then draws twice; the scroll range follows the previous frame, so the
        // second frame is drawn with a settled range.
        Thread.sleep(300);
        TestGame.run("frame");
        return TestGame.run("frame");
    }

    /** Leaves and joins with Auto Update off, so the check runs and its answer stays in chat. */
    private static String joinAndCheck() throws InterruptedException {
        // With Auto Update off, the answer stays in chat instead of being acted on.
        ConfigManager.get().aboutCategory.autoUpdate = false;
        // The first tick with a world runs the check.
        TestGame.run("leave", "join", "tick");
        // Waits until the check leaves CHECKING, whatever state it ends in.
        tickUntil(() -> UpdateManager.updateState != UpdateManager.UpdateState.CHECKING);
        return TestGame.run("state");
    }

    @Test
    void joiningOffersTheNewerVersionInChatAndOnTheAboutPage() throws Exception {
        serve(true);
        String chat = joinAndCheck();
        assertEquals(UpdateManager.UpdateState.AVAILABLE, UpdateManager.updateState, chat);
        // The chat offer must name the version and carry the Auto Update text that runs /opbreak.
        assertTrue(chat.contains("1.1.0") && chat.contains("Auto Update [click: /opbreak]"), chat);
        String about = TestGame.run("chat /opbreak", "frame", "key 256");
        assertTrue(about.contains("\"Update available\"") && about.contains("\"Click to download Update\""), about);
    }

    @Test
    void theAboutButtonDownloadsAndTheJarIsReplacedWhenTheGameExits() throws Exception {
        serve(true);
        // The start as a player runs it: the mod as a jar in a game directory of its own, Auto Update off.
        Path game = Files.createDirectories(tmp.resolve("game/mods")).getParent();
        Path modJar = game.resolve("mods/opbreak-1.0.0.jar");
        // The location the compiled mod classes are loaded from in this run.
        Path classes = Path.of(UpdateManager.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(modJar)); Stream<Path> files = Files.walk(classes)) {
            for (Path f : files.filter(Files::isRegularFile).toList()) {
                // Entry names are relative to that location, with backslashes turned into the
                // slashes jar entries use.
                jar.putNextEntry(new JarEntry(classes.relativize(f).toString().replace('\\', '/')));
                jar.write(Files.readAllBytes(f));
            }
        }
        Files.createDirectories(game.resolve("config/opbreak"));
        // Auto Update is off, so the download waits for the About button.
        Files.writeString(game.resolve("config/opbreak/opbreak.json"), "{\"aboutCategory\": {\"autoUpdate\": false}}");
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(a -> a.startsWith("-javaagent:")).findFirst().orElseThrow();
        // The child runs in its own game directory, with only the built jar on its classpath and
        // the server address as a property.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), agent,
                "-Dopbreak.modrinth=" + server.apiBase(), "-cp", "mods/opbreak-1.0.0.jar", "net.minecraft.client.main.Main")
                .directory(game.toFile()).redirectErrorStream(true).start();
        // A StringBuffer, because the reader thread appends while the test thread reads.
        StringBuffer out = new StringBuffer();
        // Drains the child's output all the time, so typeUntil can watch it for text.
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))
                .lines().forEach(l -> out.append(l).append('\n')));
        reader.start();
        try (Writer in = new OutputStreamWriter(p.getOutputStream(), StandardCharsets.UTF_8)) {
            // Each step repeats a command until its text appears: ticks until the offer, frames
            // until the button is drawn, ticks until the download completes.
            typeUntil(in, out, "join", "tick", "Update available: OPBREAK 1.1.0");
            typeUntil(in, out, "chat /opbreak", "frame", "text \"Click to download Update\"");
            // The click is built from the frame already printed to the output.
            typeUntil(in, out, clickText(out.toString(), "Click to download Update"), "tick", "Download complete");
            in.write("quit\n");
        }
        assertEquals(0, p.waitFor(), out.toString());
        reader.join();
        Path newJar = game.resolve("mods/opbreak-1.1.0.jar");
        // Polls for up to 10 s until the old jar is gone and the new one is there.
        for (int i = 0; i < 100 && (Files.exists(modJar) || !Files.exists(newJar)); i++) Thread.sleep(100);
        assertFalse(Files.exists(modJar), out.toString());
        assertArrayEquals(NEW_JAR, Files.readAllBytes(newJar));
    }

    /** Types a command, then another one every 100 ms until the game has printed the text (at most 15 s). */
    private static void typeUntil(Writer in, StringBuffer out, String command, String repeat, String text) throws Exception {
        in.write(command + "\n");
        // Runs at most 150 rounds of 100 ms; flush sends each command to the child at once.
        for (int i = 0; i < 150 && !out.toString().contains(text); i++) {
            in.write(repeat + "\n");
            in.flush();
            Thread.sleep(100);
        }
        assertTrue(out.toString().contains(text), out.toString());
    }

    @Test
    void theChangelogShowsOneCardPerVersionAndRetriesAfterAFailure() throws Exception {
        // Nothing answers at first: the port of a stopped server.
        serve(true);
        // Stopping the server right after start leaves nothing answering on its port, so the first
        // load fails.
        server.stop();
        // IDLE, so opening the changelog starts a new load.
        ChangelogManager.state = ChangelogManager.State.IDLE;
        // Scrolls the About page so the Changelog button is in view.
        TestGame.run("chat /opbreak", "frame", "scroll 250 150 -10");
        TestGame.run(clickText(settledFrame(), "Changelog"));
        tickUntil(() -> ChangelogManager.state == ChangelogManager.State.FAILED);
        settledFrame();
        // Scrolls down so the failed view's Retry button is drawn.
        TestGame.run("scroll 250 150 -30");
        String failed = settledFrame();
        // Restarted on the same port, so the address the mod already uses answers now.
        server = LocalModrinthServer.start(tmp.resolve("modrinth"), server.port());
        TestGame.run(clickText(failed, "Retry"));
        tickUntil(() -> ChangelogManager.state == ChangelogManager.State.LOADED);
        settledFrame();
        TestGame.run("scroll 250 150 -30");
        String cards = settledFrame();
        TestGame.run("key 256");
        // Each base version gets a card and the header counts 2, because the 1.1.0 build shares
        // the first card.
        assertTrue(cards.contains("\"v1.1.0\"") && cards.contains("\"v0.9.0\"") && cards.contains("\"2 versions\""), cards);
    }

    @Test
    void semverOrdersPreReleasesBelowTheReleaseAndIgnoresBuildMetadata() {
        // Each must compare below the next: pre-releases before 1.2.0, numeric parts numerically
        // (beta.2 before beta.11), numeric before alphanumeric (alpha.1 before alpha.beta), and
        // v1.10.0 above 1.2.1 despite its prefix.
        List<String> ordered = List.of("1.2.0-alpha", "1.2.0-alpha.1", "1.2.0-alpha.beta", "1.2.0-beta.2",
                "1.2.0-beta.11", "1.2.0-rc.1", "1.2.0", "1.2.1", "v1.10.0");
        for (int i = 0; i + 1 < ordered.size(); i++) {
            assertTrue(UpdateManager.SemverLike.parseLenient(ordered.get(i))
                    .compareTo(UpdateManager.SemverLike.parseLenient(ordered.get(i + 1))) < 0, ordered.get(i));
        }
        // Build metadata is ignored and a missing patch counts as 0, so 1.2.0+build.5 equals v1.2.
        assertEquals(0, UpdateManager.SemverLike.parseLenient("1.2.0+build.5")
                .compareTo(UpdateManager.SemverLike.parseLenient("v1.2")));
    }

    @Test
    void theChangelogKeepsOneCardPerBaseVersionAndStylesItsMarkdown() throws Exception {
        serve(true);
        // retry starts a load without opening any screen.
        ChangelogManager.retry();
        tickUntil(() -> ChangelogManager.state == ChangelogManager.State.LOADED);
        List<ChangelogManager.Entry> entries = ChangelogManager.getEntries();
        // Versions are shown with a v prefix, and the v1.1.0+build.7 entry is merged into v1.1.0.
        assertEquals(List.of("v1.1.0", "v0.9.0"), entries.stream().map(ChangelogManager.Entry::version).toList());
        // The top heading, the rule and one of the two blank lines yield no line. The section
        // title is upper-cased. Bold, code and link text become formatting codes, and the link's
        // address is dropped. The indented line continues the bullet as DESC, and the last bullet
        // is nested one level.
        assertEquals(List.of(
                new ChangelogManager.Line(ChangelogManager.Kind.SECTION, "ADDED", 0, 0xFF3FB950),
                new ChangelogManager.Line(ChangelogManager.Kind.BULLET, "§7§f§lUpdate§7 check", 0, 0xFF6E7681),
                new ChangelogManager.Line(ChangelogManager.Kind.DESC, "§7against §bModrinth§7", 0, 0),
                new ChangelogManager.Line(ChangelogManager.Kind.BLANK, "", 0, 0),
                new ChangelogManager.Line(ChangelogManager.Kind.BULLET, "§7Red §9§ndocs§7", 0, 0xFFF85149),
                new ChangelogManager.Line(ChangelogManager.Kind.BULLET, "§7nested", 1, 0xFF6E7681)),
                entries.get(0).lines());
        // The 0.9.0 entry's empty changelog still gives a first line, of kind TEXT.
        assertEquals(ChangelogManager.Kind.TEXT, entries.get(1).lines().get(0).kind());
    }

    @Test
    void aNon200AnswerGivesFailed() throws Exception {
        // No versions.json is written, so the server has no version list to serve.
        serve(false);
        ChangelogManager.retry();
        // Waits until loading ends either way, then requires FAILED.
        tickUntil(() -> ChangelogManager.state != ChangelogManager.State.LOADING);
        assertEquals(ChangelogManager.State.FAILED, ChangelogManager.state);
    }
}
