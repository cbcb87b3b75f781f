// Stand-in for Forge (stubs/): not the real class.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game's bus; the host gives each game a fresh one. */
    public static IEventBus EVENT_BUS = new EventBus();
}
