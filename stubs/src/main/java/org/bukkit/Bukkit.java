package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit API: static access to the one running Server. */
public final class Bukkit {
    private static Server server;

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }

    /** Here the server itself, which broadcasts chat components. */
    public static Server spigot() {
        return server;
    }

    public static boolean dispatchCommand(CommandSender sender, String line) {
        return server.dispatchCommand(sender, line);
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
