package de.mivonex.opbreak.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class Command {

    /**
     * Sends a command through the client's connection, if one is open.
     *
     * @param command command to run
     */
    public static void runCommand(String command) {
        class_310 client = class_310.method_1551();

        // When method_1562 returns null, the command is dropped without error or feedback.
        if (client.method_1562() != null) {
            client.method_1562().method_45730(command);
        }
    }
}
