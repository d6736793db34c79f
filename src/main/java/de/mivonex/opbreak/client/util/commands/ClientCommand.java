package de.mivonex.opbreak.client.util.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_7157;

/**
 * Simple contract for client commands.
 * Centralizes registration to allow auto-discovery.
 */
@Environment(EnvType.CLIENT)
public interface ClientCommand {

    /**
     * Register the command on the client dispatcher.
     */
    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess);
}
