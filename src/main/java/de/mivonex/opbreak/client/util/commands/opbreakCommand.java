/*
 * Registers a client-side "opbreak" literal command with no arguments; when run it hands
 * method_63588 a task that passes a new DefaultScreen, built from field_1755, to method_1507, and
 * returns 1 to Brigadier as the command result.
 */
package de.mivonex.opbreak.client.util.commands;

import com.mojang.brigadier.CommandDispatcher;

import de.mivonex.opbreak.client.screens.DefaultScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;
import net.minecraft.class_7157;

@Environment(EnvType.CLIENT)
public class opbreakCommand implements ClientCommand {

    @Override
    public void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        dispatcher.register(ClientCommandManager.literal("opbreak")
                .executes(ctx -> {
                    class_310 mc = class_310.method_1551();
                    mc.method_63588(() -> mc.method_1507(new DefaultScreen(mc.field_1755)));
                    return 1;
                }));
    }
}
