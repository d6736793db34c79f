// Small replacement of Brigadier's dispatcher: parses a line against the registered literal
// commands and runs the matching one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        // A second command with the same word replaces the first here, while Brigadier merges the
        // two nodes.
        roots.put(command.getLiteral(), command);
        return command;
    }

    public boolean hasCommand(String name) {
        return roots.containsKey(name);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        LiteralArgumentBuilder<S> node = roots.get(words[0]);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        // Brigadier parses argument nodes, but here any word after the command fails.
        if (words.length > 1) {
            throw new CommandSyntaxException("Incorrect argument for command: " + input);
        }
        // The source is never put in the context, unlike Brigadier.
        return node.getCommand().run(new CommandContext<>());
    }
}
