// The host example: it does the game's part for the mod and no more. It boots the Fabric Loader
// stand-in (mixins are applied by the agent), creates the headless client with a player, runs the "main"
// and "client" entrypoints, registers the client commands and reads one command a line from standard
// input, printing what the player sees. With --datagen it runs the "fabric-datagen" entrypoints instead.
package net.minecraft.client.main;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.impl.client.command.ClientCommandInternals;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.MixinAgent;
import net.minecraft.class_310;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

public final class Main {
    private Main() {}

    /**
     * Unlike the game's own Main, which parses launch options and starts the windowed client's
     * loop, this one looks only for --datagen and otherwise drives the client from standard input,
     * one line at a time, until input ends or Console.run returns false.
     */
    public static void main(String[] args) throws Exception {
        PrintStream out = System.out;
        if (Arrays.asList(args).contains("--datagen")) {
            datagen(Path.of("generated"), out);
            return;
        }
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

    /**
     * Starts the game: the client with a player in a world, then every "main" and every "client"
     * entrypoint, then the client commands the mods registered.
     */
    public static class_310 boot(PrintStream out) {
        class_310 client = new class_310();
        Host.enterWorld(client, false);
        FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
        for (ModInitializer init : loader.getEntrypoints("main", ModInitializer.class)) {
            init.onInitialize();
            out.println("[host] main entrypoint ran: " + init.getClass().getName());
        }
        for (ClientModInitializer init : loader.getEntrypoints("client", ClientModInitializer.class)) {
            init.onInitializeClient();
            out.println("[host] client entrypoint ran: " + init.getClass().getName());
        }
        ClientCommandInternals.register();
        MixinAgent.audit();
        return client;
    }

    /** Runs every "fabric-datagen" entrypoint with a generator writing under output. */
    public static FabricDataGenerator datagen(Path output, PrintStream out) {
        FabricDataGenerator generator = new FabricDataGenerator(output);
        for (DataGeneratorEntrypoint entry : FabricLoaderImpl.INSTANCE.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
            entry.onInitializeDataGenerator(generator);
            out.println("[host] datagen entrypoint ran: " + entry.getClass().getName());
        }
        out.println("[host] datagen: " + generator.getPacks().size() + " pack(s) in " + output.toAbsolutePath());
        return generator;
    }
}
