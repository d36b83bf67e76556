/*
 * Keeps one expiry time per player name and key. A cooldown holds while that time is still ahead.
 */
package ru.calrovel.api.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Cooldowns per player, in real time.
 */
public final class Cooldown {

    private static final Map<String, Long> COOLDOWNS = new ConcurrentHashMap<>();

    public static boolean hasCooldown(Player player, String key) {
        Long until = COOLDOWNS.get(player.getName() + ":" + key);
        return until != null && until > System.currentTimeMillis();
    }

    /**
     * A cooldown of that many seconds from now.
     */
    public static void addCooldown(Player player, String key, long seconds) {
        // Stores the end as absolute milliseconds. Five seconds set at 1000 end at 6000, and
        // hasCooldown is false from 6000 on.
        COOLDOWNS.put(player.getName() + ":" + key, System.currentTimeMillis() + seconds * 1000);
    }

    private Cooldown() {
    }
}
