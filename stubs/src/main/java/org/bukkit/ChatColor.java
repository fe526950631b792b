package org.bukkit;

/** Stand-in for the Bukkit API: the colours the plug-in names, each written as its section-sign code. */
public enum ChatColor {
    RED('c'), GREEN('a'), YELLOW('e'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
