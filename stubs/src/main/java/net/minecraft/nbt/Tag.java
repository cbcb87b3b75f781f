// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.nbt;

public interface Tag {
}
