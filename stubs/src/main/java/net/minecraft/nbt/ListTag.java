// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

/** Elements are tags or plain values (String, Double), written as SNBT. */
public class ListTag extends ArrayList<Object> implements Tag {
    @Override
    public String toString() {
        return stream().map(CompoundTag::snbt).collect(Collectors.joining(",", "[", "]"));
    }
}
