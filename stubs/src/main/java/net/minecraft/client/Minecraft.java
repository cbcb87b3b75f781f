// Stand-in for Minecraft's client (stubs/): not the real class.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    /**
     * A separate field; assigning player later leaves it.
     */
    public LocalPlayer f_91074_;

    public Minecraft(LocalPlayer player) {
        this.player = f_91074_ = player;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static Minecraft m_91087_() { return getInstance(); }
}
