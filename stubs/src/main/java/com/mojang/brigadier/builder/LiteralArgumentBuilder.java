// Stand-in for Brigadier (stubs/): not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    /**
     * Brigadier parses in the built LiteralCommandNode; here the builder is the node and parses
     * itself.
     */
    @Override
    public void parse(String input, int[] cursor, CommandContext<S> context) throws CommandSyntaxException {
        int end = cursor[0] + literal.length();
        if (!input.startsWith(literal, cursor[0]) || end < input.length() && input.charAt(end) != ' ') {
            throw new CommandSyntaxException("Expected " + literal);
        }
        cursor[0] = end;
    }
}
