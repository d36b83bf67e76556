package ru.calrovel.structure.utils;

import org.bukkit.Bukkit;

import ru.calrovel.core.CalrovelCore;

/**
 * Runs work on the server's main thread, or off it, as the core's tasks.
 */
public final class BukkitUtil {

    public static void runTask(Runnable task) {
        Bukkit.getScheduler().runTask(CalrovelCore.getInstance(), task);
    }

    public static void runTaskAsync(Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(CalrovelCore.getInstance(), task);
    }

    public static void runTaskLaterAsync(long delay, Runnable task) {
        Bukkit.getScheduler().runTaskLaterAsynchronously(CalrovelCore.getInstance(), task, delay);
    }

    private BukkitUtil() {
    }
}
