// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** The player on the server; system messages go to its client. */
public class ServerPlayer extends Entity {
    private final Consumer<Component> client;

    public ServerPlayer(Consumer<Component> client) {
        super(EntityType.PLAYER);
        this.client = client;
    }

    public void sendSystemMessage(Component message) {
        client.accept(message);
    }

    public void m_213846_(Component message) { sendSystemMessage(message); }
}
