package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API: runs the tasks that are due at each tick, 20 ticks being a second. */
public class BukkitScheduler {
    private final List<BukkitRunnable> tasks = new CopyOnWriteArrayList<>();
    private volatile long currentTick;

    /** Runs the task once, at the next tick; safe to call from any thread. */
    public BukkitTask runTask(JavaPlugin plugin, Runnable task) {
        BukkitRunnable once = new BukkitRunnable() {
            @Override
            public void run() {
                task.run();
            }
        };
        return once.runTaskTimer(plugin, 0, 0);
    }

    void schedule(BukkitRunnable task, long delay) {
        task.due = currentTick + delay;
        tasks.add(task);
    }

    /** One tick of the server thread. A task with no period runs once. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : tasks) {
            if (task.cancelled || task.due > currentTick) {
                continue;
            }
            task.due += task.period;
            if (task.period <= 0) {
                task.cancel();
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
