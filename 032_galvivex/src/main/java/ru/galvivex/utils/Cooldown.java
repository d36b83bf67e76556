/*
 * Tracks per-player named cooldowns as absolute expiry times in milliseconds, keyed by the player
 * string joined directly to the cooldown name; entries are never removed.
 */
package ru.galvivex.utils;

import java.util.HashMap;

public class Cooldown {

    public static HashMap<String, Double> cooldowns = new HashMap<>();


    /**
     * Call has first, since a missing key fails when it is unboxed. The result is whole seconds
     * left, truncated: 2500 ms left gives 2.
     */
    public static int get(String player, String cooldownName) {
        return (int) ((cooldowns.get(player + cooldownName) - System.currentTimeMillis()) / 1000.0);
    }

    public static void set(String player, String cooldownName, double timeInMillis) {
        cooldowns.put(player + cooldownName, System.currentTimeMillis() + timeInMillis);
    }

    public static boolean has(String player, String cooldownName) {
        return cooldowns.get(player + cooldownName) != null && cooldowns.get(player + cooldownName) > System.currentTimeMillis();
    }

}
