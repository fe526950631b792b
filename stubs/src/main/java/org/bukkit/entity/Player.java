package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit API: an online player, not an operator until made one. */
public class Player extends CommandSender {
    public Player(String name) {
        super(name, false);
    }
}
