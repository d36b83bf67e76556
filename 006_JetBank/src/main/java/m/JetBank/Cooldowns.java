package m.JetBank;

import java.util.HashMap;
import java.util.Map;

/**
 * Named cooldowns in milliseconds. An ended cooldown keeps its name until it is started again.
 */
public class Cooldowns {

	private static final Map<String, Long> cooldowns = new HashMap<>();

	/**
	 * Starts the cooldown for ms milliseconds unless it is still running; true when it was started.
	 */
	public static boolean tryCooldown(String key, long ms) {
		if (getCooldown(key) > 0) return false;
		cooldowns.put(key, System.currentTimeMillis() + ms);
		return true;
	}

	public static boolean containsCooldown(String key) {
		return cooldowns.containsKey(key);
	}

	/**
	 * The milliseconds left, 0 or less once it has ended (or was never started).
	 */
	public static long getCooldown(String key) {
		return cooldowns.getOrDefault(key, 0L) - System.currentTimeMillis();
	}
}
