package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API's static entry point: every call goes to the running stand-in Server. */
public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Server getScheduler() {
        return server;
    }

    public static Server getConsoleSender() {
        return server;
    }

    public static Server getPluginManager() {
        return server;
    }

    public static void broadcastMessage(String message) {
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
        }
        server.sendMessage(message);
    }
}
