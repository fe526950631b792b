package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: who runs commands and receives messages; a plain one is the console. */
public class CommandSender {
    /** Every message this sender received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final String name;
    private boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Keeps the message and prints it on the console, naming a player who gets it alone. */
    public void sendMessage(String message) {
        received.add(message);
        System.out.println((this instanceof Player ? "-> " + name + ": " : "") + ChatColor.stripColor(message));
    }
}
