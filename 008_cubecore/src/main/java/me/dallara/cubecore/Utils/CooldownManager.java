/*
 * Tracks cooldowns in one static map whose key is the name followed by the command text and whose
 * value is the expiry time in epoch milliseconds. set stores now plus the delay; has reports
 * whether that expiry is still ahead.
 */
package me.dallara.cubecore.Utils;

import java.util.HashMap;

public class CooldownManager {
    public static HashMap<String, Double> cooldowns = new HashMap<>();

                     public CooldownManager() {
                     }

                     public static boolean has(String name, String cmd) {
                         return cooldowns.get(name + cmd) != null && cooldowns.get(name + cmd) > System.currentTimeMillis();
                     }

                     /**
                      * Call only after has returns true, because a missing key unboxes null; the
                      * cast truncates, so 4500 ms left gives 4.
                      */
                     public static int get(String name, String cmd) {
                         return (int) ((cooldowns.get(name + cmd) - System.currentTimeMillis()) / 1000.0D);
                     }

                     public static void set(String name, String cmd, double delay) {
                         cooldowns.put(name + cmd, System.currentTimeMillis() + delay);
                     }
}
