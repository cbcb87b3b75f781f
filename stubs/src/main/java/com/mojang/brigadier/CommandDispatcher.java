// Stand-in for Brigadier (stubs/): not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

/** Keeps the registered command trees and runs a typed line against them. */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        Command<S> command = find(roots, input, 0, context);
        // Every unmatched line gets this one message; Brigadier reports Unknown command or
        // Incorrect argument for command instead.
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(context);
    }

    /** Literal children are tried before argument children; a node whose requirement fails is invisible. */
    private Command<S> find(List<ArgumentBuilder<S, ?>> nodes, String input, int start, CommandContext<S> context) {
        // A literal whose subtree fails still lets argument siblings be tried here; Brigadier
        // tries only the literal that matches the word.
        for (boolean literals : new boolean[] {true, false}) {
            for (ArgumentBuilder<S, ?> node : nodes) {
                if ((node instanceof LiteralArgumentBuilder) != literals || !node.getRequirement().test(context.getSource())) continue;
                int[] cursor = {start};
                try {
                    node.parse(input, cursor, context);
                } catch (CommandSyntaxException e) {
                    continue;
                }
                int end = cursor[0];
                if (end == input.length() && node.getCommand() != null) return node.getCommand();
                if (end < input.length() && input.charAt(end) == ' ') {
                    Command<S> found = find(node.getArguments(), input, end + 1, context);
                    if (found != null) return found;
                }
            }
        }
        return null;
    }
}
