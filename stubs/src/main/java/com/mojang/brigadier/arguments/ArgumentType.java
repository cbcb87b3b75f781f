// Stand-in for Brigadier (stubs/): not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads a value from input at cursor[0] and moves the cursor past it. */
    T parse(String input, int[] cursor) throws CommandSyntaxException;
}
