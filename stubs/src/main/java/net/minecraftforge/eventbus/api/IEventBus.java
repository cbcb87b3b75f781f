// Stand-in for Forge (stubs/): not the real class.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Hands the event to every listener whose event type takes it. */
    void post(Event event);
}
