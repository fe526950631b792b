package org.bukkit.command;

/** Stand-in for the Bukkit API: a command that senders can run. */
public class Command {
}
