// Stand-in for Forge (stubs/): not the real class.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
}
