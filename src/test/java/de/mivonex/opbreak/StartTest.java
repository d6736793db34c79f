/*
 * Checks what starting the game leaves behind. It checks which entrypoints reported running, the
 * default values written to the three config files, and that data generation yields exactly one
 * pack. The first two tests share TestGame's single boot, so they see the same output and the
 * config snapshot taken before any test changed it.
 */
package de.mivonex.opbreak;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {
    @Test
    void startRunsTheEntrypointsFabricModJsonNames() {
        // The boot output is cached in TestGame, so this check holds no matter which test class
        // booted the game first.
        String out = TestGame.boot();
        assertTrue(out.contains("main entrypoint ran: de.mivonex.opbreak.OP"), out);
        assertTrue(out.contains("client entrypoint ran: de.mivonex.opbreak.client.OPClient"), out);
    }

    @Test
    void startCreatesTheConfigFilesWithTheirDefaults() {
        // This is the snapshot taken right after boot. Values that other tests change later in the
        // same JVM do not show up here.
        Map<String, String> files = TestGame.configAtStart();
        JsonObject settings = JsonParser.parseString(files.get("opbreak.json")).getAsJsonObject();
        // The expected defaults are language AUTO, stats tracking on, the armour widget docked,
        // and a global main-hand item scale of 1.0.
        assertEquals("AUTO", settings.getAsJsonObject("aboutCategory").get("language").getAsString());
        assertTrue(settings.getAsJsonObject("statisticsCategory").get("statsTracking").getAsBoolean());
        JsonObject widgets = JsonParser.parseString(files.get("widget.json")).getAsJsonObject();
        assertTrue(widgets.getAsJsonObject("armorWidget").get("docked").getAsBoolean());
        JsonObject hand = JsonParser.parseString(files.get("handtransform.json")).getAsJsonObject();
        assertEquals(1.0, hand.getAsJsonObject("global").getAsJsonObject("mainhand").getAsJsonObject("item").get("scale").getAsDouble());
    }

    @Test
    void datagenCreatesOnePack() throws Exception {
        Path output = Files.createTempDirectory("datagen");
        // The generator's log goes to a throwaway buffer. Only the number of packs it registered
        // is checked.
        FabricDataGenerator generator = Main.datagen(output, new PrintStream(new ByteArrayOutputStream()));
        assertEquals(1, generator.getPacks().size());
    }
}
