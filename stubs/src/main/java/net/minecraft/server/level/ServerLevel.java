// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/** The level's entities; discarded ones are left out. */
public class ServerLevel {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public boolean addFreshEntity(Entity entity) {
        // Always true here, even for an entity added twice; Minecraft returns false for an entity
        // whose UUID is already in the level.
        return entities.add(entity);
    }

    public List<Entity> getAllEntities() {
        return entities.stream().filter(e -> !e.isRemoved()).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return getAllEntities().stream().filter(type::isInstance).map(type::cast)
                .filter(e -> box.intersects(e.getBoundingBox()) && predicate.test(e)).toList();
    }

    public ServerScoreboard getScoreboard() {
        return server.getScoreboard();
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) { return getEntitiesOfClass(type, box, predicate); }

    public boolean m_7967_(Entity entity) { return addFreshEntity(entity); }

    public ServerScoreboard m_6188_() { return getScoreboard(); }
}
