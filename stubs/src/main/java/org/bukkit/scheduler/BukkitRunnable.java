package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API: a task that runs on the server thread after a delay, then every period ticks. */
public abstract class BukkitRunnable implements Runnable, BukkitTask {
    long due;
    long period;
    volatile boolean cancelled;

    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.period = period;
        Bukkit.getScheduler().schedule(this, delay);
        return this;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
