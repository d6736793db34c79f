// Small replacement of Brigadier's command context: what a command is run with (the mod's commands read nothing from it).
package com.mojang.brigadier.context;

/**
 * This stub is empty, while Brigadier's holds the source and arguments.
 */
public final class CommandContext<S> {
}
