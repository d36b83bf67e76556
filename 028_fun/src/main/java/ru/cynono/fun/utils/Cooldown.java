package ru.cynono.fun.utils;

import java.util.HashMap;

/**
 * Cooldowns per player and key, each until an absolute time in milliseconds.
 */
public class Cooldown {
    private static HashMap<String, Long> cooldowns = new HashMap<>();

    public static void setCooldown(String player, long millis, String key) {
        cooldowns.put(player + ";" + key, System.currentTimeMillis() + millis);
    }

    public static boolean hasCooldown(String player, String key) {
        return getCooldown(player, key) > 0;
    }

    /**
     * Milliseconds left, or 0 or less when none runs.
     */
    public static long getCooldown(String player, String key) {
        return cooldowns.getOrDefault(player + ";" + key, 0L) - System.currentTimeMillis();
    }
}
