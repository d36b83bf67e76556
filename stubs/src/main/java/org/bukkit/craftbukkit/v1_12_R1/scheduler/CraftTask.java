// Stand-in for the server's scheduled task.
package org.bukkit.craftbukkit.v1_12_R1.scheduler;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

class CraftTask implements BukkitTask {
    private final CraftScheduler scheduler;
    private final Plugin owner;
    final Runnable task;
    private final int id;
    long nextRun;
    final long period;
    private boolean cancelled;

    CraftTask(CraftScheduler scheduler, Plugin owner, Runnable task, int id, long nextRun, long period) {
        this.scheduler = scheduler;
        this.owner = owner;
        this.task = task;
        this.id = id;
        this.nextRun = nextRun;
        this.period = period;
    }

    @Override
    public int getTaskId() { return id; }

    @Override
    public Plugin getOwner() { return owner; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void cancel() {
        cancelled = true;
        scheduler.remove(id);
    }
}
