// The host example: it does the game's part for the mod and no more. It boots the Fabric Loader
// stand-in (mixins are applied by the agent), runs the "main" and "client" entrypoints, creates the
// headless client and reads one command a line from standard input, printing what the player sees.
package net.minecraft.client.main;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        PrintStream out = System.out;
        boot(out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            if (!Console.run(line, out)) {
                break;
            }
        }
        out.println("[host] bye");
    }

    /** Runs the entrypoints as the loader would: every "main", then every "client". */
    public static void boot(PrintStream out) {
        FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
        for (ModInitializer init : loader.getEntrypoints("main", ModInitializer.class)) {
            init.onInitialize();
            out.println("[host] main entrypoint ran: " + init.getClass().getName());
        }
        for (ClientModInitializer init : loader.getEntrypoints("client", ClientModInitializer.class)) {
            init.onInitializeClient();
            out.println("[host] client entrypoint ran: " + init.getClass().getName());
        }
    }
}
