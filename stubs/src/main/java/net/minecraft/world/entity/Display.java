// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;

/** A display entity; it starts with the identity transformation. */
public abstract class Display extends Entity {
    protected Display(EntityType<?> type) {
        super(type);
        CompoundTag transformation = new CompoundTag();
        transformation.put("left_rotation", floats(0, 0, 0, 1));
        transformation.put("right_rotation", floats(0, 0, 0, 1));
        transformation.put("translation", floats(0, 0, 0));
        transformation.put("scale", floats(1, 1, 1));
        CompoundTag tag = saveWithoutId(new CompoundTag());
        tag.put("transformation", transformation);
        load(tag);
    }

    private static ListTag floats(float... values) {
        ListTag list = new ListTag();
        for (float value : values) list.add(FloatTag.valueOf(value));
        return list;
    }

    public static class TextDisplay extends Display {
        public TextDisplay(EntityType<?> type, ServerLevel level) {
            // The level is ignored; the stub entity keeps no reference to it.
            super(type);
        }
    }
}
