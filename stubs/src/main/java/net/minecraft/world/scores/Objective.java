// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.world.scores;

public class Objective {
    private final String name;

    Objective(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
