/*
 * Keeps cooldowns in one static in-memory map keyed by player plus title. Each value is the expiry
 * time in epoch milliseconds, and entries are never cleared when they expire.
 */
package ru.syraria.Utils;

import java.util.HashMap;

public class Cooldown {

    /**
     * Keys are plain concatenation: "Steve" with "rtp" gives "Stevertp", the same key as "Stev"
     * with "ertp".
     */
    public static HashMap<String, Double> cooldowns = new HashMap<String, Double>();

    /**
     * time is in milliseconds: set(p, "rtp", 5000) expires 5 s later. Setting again overwrites the
     * entry.
     */
    public static void set(String player, String title, double time)
    {
        cooldowns.put(player+title, System.currentTimeMillis()+time);
    }

    public static void remove(String player, String title)
    {
        cooldowns.remove(player+title);
    }

    public static boolean has(String player, String title)
    {
        // False when there is no entry or the stored expiry is not after now; an expired entry
        // stays in the map.
        return cooldowns.get(player+title)!=null && cooldowns.get(player+title)>System.currentTimeMillis();
    }

    /**
     * Whole seconds left, truncated: 4500 ms left gives 4. Call it only after has() is true,
     * because a missing entry throws on unboxing and an expired one gives a negative number.
     */
    public static int get(String player, String title)
    {
        return (int) ((cooldowns.get(player+title)-System.currentTimeMillis())/1000);
    }
}
