// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;

/** A kind of entity, with the width and height of its bounding box. */
public class EntityType<T extends Entity> {
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = new EntityType<>("text_display", 0, 0);
    public static final EntityType<Display.TextDisplay> f_268607_ = TEXT_DISPLAY;
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>("player", 0.6, 1.8);

    private final String id;
    final double width;
    final double height;

    private EntityType(String id, double width, double height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return id;
    }
}
