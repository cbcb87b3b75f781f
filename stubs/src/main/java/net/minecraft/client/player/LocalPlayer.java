// Stand-in for Minecraft's client (stubs/): not the real class.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer {
    public ClientPacketListener connection;
    public ClientPacketListener f_108617_;

    public LocalPlayer(ClientPacketListener connection) {
        this.connection = f_108617_ = connection;
    }
}
