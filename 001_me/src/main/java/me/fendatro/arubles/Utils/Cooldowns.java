package me.fendatro.arubles.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Cooldowns per id and key. tryCooldown starts one and says true only when none is running; it is synchronized, as
 * DB.pushUpdate calls it from async tasks.
 */
public class Cooldowns {
	private static final Map<String, Long> until = new HashMap<>();

	public static synchronized boolean tryCooldown(UUID id, String key, long millis) {
		long now = System.currentTimeMillis();
		Long end = until.get(id + ":" + key);
		if (end != null && end > now) return false;
		until.put(id + ":" + key, now + millis);
		return true;
	}
}
