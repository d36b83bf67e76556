/*
 * Keeps an in-memory registry of StatsPlayer objects keyed by player name in a static concurrent
 * map; addPlayer replaces any existing entry with a fresh zeroed one, and getPlayer returns null
 * for unknown or removed names.
 */
package ru.calrovel.jobs.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayerManager {

    private static final Map<String, StatsPlayer> DATA = new ConcurrentHashMap<>();

    public static void addPlayer(String playerName) {
        DATA.put(playerName, new StatsPlayer(playerName));
    }

    public static StatsPlayer getPlayer(String playerName) {
        return DATA.get(playerName);
    }

    public static void removePlayer(String playerName) {
        DATA.remove(playerName);
    }

    private PlayerManager() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
