// Stand-in for PlayerPoints' API: points per player id, in memory.
package org.black_ixx.playerpoints;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerPointsAPI {
    private final Map<UUID, Integer> points = new ConcurrentHashMap<>();

    public int look(UUID playerId) { return points.getOrDefault(playerId, 0); }

    /** Takes the points if the player has that many. */
    public boolean take(UUID playerId, int amount) {
        if (amount < 0 || look(playerId) < amount) return false;
        points.put(playerId, look(playerId) - amount);
        return true;
    }

    public boolean set(UUID playerId, int amount) {
        points.put(playerId, amount);
        return true;
    }
}
