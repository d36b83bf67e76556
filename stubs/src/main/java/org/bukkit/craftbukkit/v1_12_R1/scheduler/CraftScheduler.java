// Stand-in for the server's scheduler: tasks wait for the tick they are due and run in the order they were made.
package org.bukkit.craftbukkit.v1_12_R1.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final Map<Integer, CraftTask> tasks = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    private int nextId = 1;
    private long currentTick;

    private CraftTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        synchronized (tasks) {
            CraftTask t = new CraftTask(this, plugin, task, nextId++, currentTick + Math.max(delay, 1), period);
            tasks.put(t.getTaskId(), t);
            return t;
        }
    }

    /** The tasks as they are now; other threads may schedule meanwhile, as a plug-in's own thread may. */
    private List<CraftTask> snapshot() {
        synchronized (tasks) {
            return new ArrayList<>(tasks.values());
        }
    }

    /** Runs one server tick: every task due now runs; a repeating one is due again after its period. */
    public void tick() {
        currentTick++;
        for (CraftTask t : snapshot()) {
            if (t.isCancelled() || t.nextRun > currentTick) continue;
            if (t.period > 0) t.nextRun = currentTick + t.period;
            else tasks.remove(t.getTaskId());
            try {
                t.task.run();
            } catch (Throwable e) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + t.getTaskId() + " for " + t.getOwner().getDescription().getFullName() + " generated an exception", e);
            }
        }
    }

    public long getCurrentTick() { return currentTick; }

    void remove(int id) { tasks.remove(id); }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, 0).getTaskId(); }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) { return scheduleSyncDelayedTask(plugin, task, 0); }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // A period below 1 becomes 1 here, so a negative one repeats every tick; CraftBukkit runs
        // a task with a negative period once.
        return schedule(plugin, task, delay, Math.max(period, 1)).getTaskId();
    }

    /**
     * Each async method here schedules a sync task, so it runs in tick() on whatever thread calls
     * tick; CraftBukkit runs async tasks on a separate thread pool.
     */
    @Override
    public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay) { return scheduleSyncDelayedTask(plugin, task, delay); }

    @Override
    public void cancelTask(int taskId) {
        CraftTask t = tasks.get(taskId);
        if (t != null) t.cancel();
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (CraftTask t : snapshot()) if (t.getOwner() == plugin) t.cancel();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, 0); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, 0); }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, Math.max(period, 1)); }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return runTask(plugin, task); }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return runTaskTimer(plugin, task, delay, period); }

    @Override
    public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task) { return scheduleSyncDelayedTask(plugin, task, 0); }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) { return runTaskLater(plugin, task, delay); }
}
