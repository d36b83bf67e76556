/*
 * Keeps cooldowns per player and title in one shared static map, keyed by the two strings joined,
 * with each value an absolute expiry time in milliseconds.
 */
package ru.syraria.Items.Utils;

import java.util.HashMap;

public class Cooldown {
    public static HashMap<String, Double> cooldowns = new HashMap<>();

    public static void set(String player, String title, double time) {
        cooldowns.put(player + title, System.currentTimeMillis() + time);
    }

    public static boolean has(String player, String title) {
        return (cooldowns.get(player + title) != null && cooldowns.get(player + title) > System.currentTimeMillis());
    }

    public static int get(String player, String title) {
        // Remaining milliseconds truncate to whole seconds, so 2500 ms left returns 2.
        return (int)((cooldowns.get(player + title) - System.currentTimeMillis()) / 1000);
    }
}
