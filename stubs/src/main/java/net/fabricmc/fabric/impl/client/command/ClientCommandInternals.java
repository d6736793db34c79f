// Stand-in of Fabric API's client command plumbing: the host registers the client commands once and
// runs a chat line starting with "/" through them before it would go to the server.
package net.fabricmc.fabric.impl.client.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_7157;

public final class ClientCommandInternals {
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {};
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private ClientCommandInternals() {}

    /** Fires ClientCommandRegistrationCallback into a fresh dispatcher. */
    public static void register() {
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {});
    }

    /** Runs a command line (without "/"); false when no client command has that name. */
    public static boolean executeCommand(String line) {
        if (dispatcher == null || !dispatcher.hasCommand(line.split(" ", 2)[0])) {
            return false;
        }
        try {
            dispatcher.execute(line, SOURCE);
        } catch (CommandSyntaxException e) {
            // Syntax errors go only to the host log, where Fabric API shows them to the player as
            // chat errors.
            net.minecraft.client.main.HostLog.record("chat", e.getMessage());
        }
        return true;
    }
}
