// Small replacement of Brigadier's command context: the source and the input being run.
package com.mojang.brigadier.context;

public final class CommandContext<S> {
    private final S source;
    private final String input;

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }
}
