// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.server;

public class MinecraftServer {
    private final ServerScoreboard scoreboard = new ServerScoreboard();

    public ServerScoreboard getScoreboard() {
        return scoreboard;
    }

    public ServerScoreboard m_129896_() { return getScoreboard(); }
}
