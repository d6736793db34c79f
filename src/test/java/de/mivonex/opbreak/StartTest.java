package de.mivonex.opbreak;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {
    @Test
    void startRunsTheEntrypointsFabricModJsonNames() {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        Main.boot(new PrintStream(buf, true));
        assertTrue(buf.toString().contains("main entrypoint ran: de.mivonex.opbreak.OP"), buf.toString());
    }
}
