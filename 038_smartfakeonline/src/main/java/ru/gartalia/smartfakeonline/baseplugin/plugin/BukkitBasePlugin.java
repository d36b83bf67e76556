/*
 * Gives a Bukkit plugin the BasePlugin services. YAML configurations are loaded once per file name
 * and cached. A Scheduler turns delays in any TimeUnit into Bukkit ticks and returns Tasks that
 * cancel through Bukkit's scheduler. The three shorter schedule overloads all pass to the
 * five-argument one, using -1 as the period for a single run and false for a sync task.
 */
package ru.gartalia.smartfakeonline.baseplugin.plugin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import ru.gartalia.smartfakeonline.baseplugin.config.Configuration;
import ru.gartalia.smartfakeonline.baseplugin.scheduler.Scheduler;
import ru.gartalia.smartfakeonline.baseplugin.scheduler.Task;

/**
 * A BasePlugin on Bukkit: its files live in the data folder (each written from the jar the first
 * time it is asked for), and its scheduler is Bukkit's, counting 50 ms to a tick.
 */
public abstract class BukkitBasePlugin extends JavaPlugin implements BasePlugin {

    /**
     * Keyed by file name. Each value is a Configuration over the file as it was loaded on first
     * request, so later edits to the file on disk are not seen through it.
     */
    private final Map<String, Configuration> configurations = new HashMap<>();

    private final Scheduler scheduler = new Scheduler() {

        @Override
        public Task schedule(Runnable runnable, long delayTicks, TimeUnit timeUnit) {
            return schedule(runnable, delayTicks, -1, timeUnit, false);
        }

        @Override
        public Task schedule(Runnable runnable, long initialDelay, long delayTicks, TimeUnit timeUnit) {
            return schedule(runnable, initialDelay, delayTicks, timeUnit, false);
        }

        @Override
        public Task schedule(Runnable runnable, long delayTicks, TimeUnit timeUnit, boolean async) {
            return schedule(runnable, delayTicks, -1, timeUnit, async);
        }

        /**
         * A period below zero runs the task once.
         */
        @Override
        public Task schedule(Runnable runnable, long initialDelay, long delayTicks, TimeUnit timeUnit, boolean async) {
            BukkitScheduler bukkit = getServer().getScheduler();
            // Integer division rounds down: 120 ms gives 2 ticks, and 40 ms gives 0.
            long delay = timeUnit.toMillis(initialDelay) / 50;
            // One second gives 1000 / 50 = 20 ticks. For a one-shot call this is computed from -1
            // but never used.
            long period = timeUnit.toMillis(delayTicks) / 50;
            // The branch tests delayTicks, not the converted period, so a repeating period under
            // 50 ms still repeats, with a period of 0 ticks. The async timer returns a BukkitTask
            // whose id is taken; the other three calls return the id directly.
            int id = delayTicks < 0
                    ? (async ? bukkit.scheduleAsyncDelayedTask(BukkitBasePlugin.this, runnable, delay) : bukkit.scheduleSyncDelayedTask(BukkitBasePlugin.this, runnable, delay))
                    : (async ? bukkit.runTaskTimerAsynchronously(BukkitBasePlugin.this, runnable, delay, period).getTaskId()
                            : bukkit.scheduleSyncRepeatingTask(BukkitBasePlugin.this, runnable, delay, period));
            return new Task() {
                @Override
                public int getId() {
                    return id;
                }

                @Override
                public void cancel() {
                    bukkit.cancelTask(id);
                }
            };
        }
    };

    @Override
    public Configuration getConfiguration() {
        return getConfiguration("config.yml");
    }

    @Override
    public Configuration getConfiguration(String fileName) {
        // The file is written out and loaded only on the first request for a name. Later calls
        // return the same Configuration, so a set made by one caller is seen by all of them.
        return configurations.computeIfAbsent(fileName, name -> {
            File file = new File(getDataFolder(), name);
            if (!file.exists()) {
                // With false, an existing file is never overwritten. The name must be a resource
                // in the jar, or saveResource throws.
                saveResource(name, false);
            }
            // Path "" makes the node the whole file.
            return new Configuration(YamlConfiguration.loadConfiguration(file), "");
        });
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

}
