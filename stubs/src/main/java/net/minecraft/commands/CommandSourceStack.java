// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command: the player, where, and with which permission level. */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final ServerLevel level;
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, ServerLevel level, MinecraftServer server, int permissionLevel) {
        this.player = player;
        this.level = level;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendFailure(Component message) {
        // Sends the message unstyled and only to the player; the game's sendFailure colors it red
        // and sends it to any source, not only players.
        player.sendSystemMessage(message);
    }

    public boolean m_6761_(int level) { return hasPermission(level); }

    public ServerLevel m_81372_() { return getLevel(); }

    public ServerPlayer m_230896_() { return getPlayer(); }

    public MinecraftServer m_81377_() { return getServer(); }

    public void m_81352_(Component message) { sendFailure(message); }
}
