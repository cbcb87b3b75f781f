// Stand-in for Brigadier (stubs/): not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A single word, or for string() a word or a quoted string that may hold spaces. */
public class StringArgumentType implements ArgumentType<String> {
    private final boolean quotable;

    private StringArgumentType(boolean quotable) {
        this.quotable = quotable;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType string() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String input, int[] cursor) throws CommandSyntaxException {
        int i = cursor[0];
        StringBuilder value = new StringBuilder();
        // Only a double quote opens a quoted string; Brigadier also accepts a single quote.
        if (quotable && i < input.length() && input.charAt(i) == '"') {
            for (i++; i < input.length() && input.charAt(i) != '"'; i++) {
                if (input.charAt(i) == '\\' && i + 1 < input.length()) i++;
                value.append(input.charAt(i));
            }
            if (i == input.length()) throw new CommandSyntaxException("Unclosed quoted string");
            cursor[0] = i + 1;
            return value.toString();
        }
        while (i < input.length() && input.charAt(i) != ' ') value.append(input.charAt(i++));
        if (value.length() == 0) throw new CommandSyntaxException("Expected string");
        cursor[0] = i;
        return value.toString();
    }
}
