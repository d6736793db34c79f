package de.mivonex.opbreak;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {
    @Test
    void startRunsTheEntrypointsFabricModJsonNames() {
        String out = TestGame.boot();
        assertTrue(out.contains("main entrypoint ran: de.mivonex.opbreak.OP"), out);
    }
}
