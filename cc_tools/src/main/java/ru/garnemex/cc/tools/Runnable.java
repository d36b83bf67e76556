// A task of the plug-in, run by the scheduler; disable() stops it.
package ru.garnemex.cc.tools;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public abstract class Runnable {
    private BukkitTask task;

    public abstract void task();

    public void runTaskLater(long ticks) { task = Bukkit.getScheduler().runTaskLater(Utils.getInstance(), this::task, ticks); }

    public void disable() {
        if (task != null) task.cancel();
    }
}
