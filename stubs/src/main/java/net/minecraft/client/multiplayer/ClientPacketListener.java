// Stand-in for Minecraft's client (stubs/): not the real class.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

/** The client's link to the server: a command sent here runs on the server as the player. */
public class ClientPacketListener {
    private final Consumer<String> server;

    public ClientPacketListener(Consumer<String> server) {
        this.server = server;
    }

    public void sendCommand(String command) {
        server.accept(command);
    }

    public void m_246623_(String command) { sendCommand(command); }
}
