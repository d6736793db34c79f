/*
 * Finds every concrete ClientCommand class in the mod's own commands package and registers each
 * one on the client dispatcher. findCommandTypes walks each root path of the mod container for
 * .class files and turns their paths into binary class names. addIfCommandType loads each class
 * without initializing it and keeps only non-abstract ClientCommand implementations. registerAll
 * then builds each kept class with its no-arg constructor and calls register; registration order
 * follows HashSet iteration, so no order is defined. A class that fails to load or instantiate is
 * logged and skipped.
 */
package de.mivonex.opbreak.client.util.commands;

import com.mojang.brigadier.CommandDispatcher;

import de.mivonex.opbreak.client.util.Logger;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_7157;

/**
 * Automatically discovers and registers all {@link ClientCommand} implementations
 * located in the commands package. Subcommands should live inside this package.
 */
@Environment(EnvType.CLIENT)
public final class CommandAutoRegistrar {
    /**
     * Must equal the mod id; if no container has this id, findCommandTypes throws
     * IllegalStateException and registerAll does not catch it.
     */
    private static final String MOD_ID = "opbreak";
    private static final String BASE_PACKAGE = "de.mivonex.opbreak.client.util.commands";
    /**
     * Resource-path form of the package, used to locate the class files under each root.
     */
    private static final String BASE_PATH = BASE_PACKAGE.replace('.', '/');

    private CommandAutoRegistrar() {
    }

    public static void registerAll(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        System.out.println("[OPBREAK] ClientCommandRegistrationCallback fired");
        Set<Class<? extends ClientCommand>> commands = findCommandTypes();
        System.out.println("[OPBREAK] CommandAutoRegistrar: found " + commands.size() + " command types");
        for (Class<? extends ClientCommand> type : commands) {
            try {
                // Needs an accessible no-arg constructor; a private or missing one, or a throwing
                // constructor, ends up in the catch below. An exception thrown by register itself
                // is not caught here.
                ClientCommand instance = type.getDeclaredConstructor().newInstance();
                System.out.println("[OPBREAK] Registering client command: " + type.getName());
                instance.register(dispatcher, registryAccess);
            } catch (ReflectiveOperationException e) {
                Logger.error("[OPBREAK] Failed to instantiate command " + type.getName());
                e.printStackTrace();
                Logger.error("ERROR:", Arrays.toString(e.getStackTrace()));
            }
        }
    }

    private static Set<Class<? extends ClientCommand>> findCommandTypes() {
        // A Set, so a class found under more than one root is registered only once.
        Set<Class<? extends ClientCommand>> result = new HashSet<>();
        ModContainer container = FabricLoader.getInstance().getModContainer(MOD_ID)
                .orElseThrow(() -> new IllegalStateException("Missing mod container for " + MOD_ID));

        for (Path root : container.getRootPaths()) {
            Path commandsRoot = root.resolve(BASE_PATH);
            System.out.println("[OPBREAK] Scanning commands in root: " + commandsRoot);
            // Roots without the commands directory are skipped rather than treated as an error.
            if (!Files.exists(commandsRoot)) {
                System.out.println("[OPBREAK] Commands path does not exist: " + commandsRoot);
                continue;
            }

            // Files.walk is recursive, so subpackages are scanned too; try-with-resources closes
            // the walk's file handles.
            try (Stream<Path> stream = Files.walk(commandsRoot)) {
                stream
                        .filter(Files::isRegularFile)
                        .filter(p -> p.getFileName().toString().endsWith(".class"))
                        .forEach(p -> {
                            Path relPath = commandsRoot.relativize(p);
                            // Path separators differ by filesystem, so they are normalized first;
                            // for example "sub\FooCommand.class" becomes "sub/FooCommand.class"
                            // and then the class name BASE_PACKAGE + ".sub.FooCommand".
                            String rel = relPath.toString().replace('\\', '/');
                            String withoutExt = rel.substring(0, rel.length() - ".class".length());
                            // Nested classes like "opbreakCommand$1.class" yield valid binary
                            // names and are loaded, then dropped by the type checks.
                            String className = BASE_PACKAGE + "." + withoutExt.replace('/', '.');
                            addIfCommandType(className, result);
                        });
            } catch (IOException e) {
                Logger.error("[OPBREAK] Failed to walk commands directory " + commandsRoot);
                e.printStackTrace();
            }
        }
        return result;
    }

    private static void addIfCommandType(String className, Set<Class<? extends ClientCommand>> sink) {
        try {
            // initialize=false keeps static initializers from running for classes that are about
            // to be rejected.
            Class<?> type = Class.forName(className, false, CommandAutoRegistrar.class.getClassLoader());
            if (!ClientCommand.class.isAssignableFrom(type)) {
                return;
            }
            // The ClientCommand interface itself is in this package and passes the assignability
            // check, so interfaces and abstract classes are excluded here.
            if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
                return;
            }
            System.out.println("[OPBREAK] Found client command type: " + className);
            // The unchecked cast holds because of the isAssignableFrom check above.
            sink.add((Class<? extends ClientCommand>) type);
        } catch (ClassNotFoundException e) {
            Logger.error("[OPBREAK] Failed to load class " + className);
            e.printStackTrace();
        }
    }
}
