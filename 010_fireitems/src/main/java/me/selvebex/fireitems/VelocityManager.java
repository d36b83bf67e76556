/*
 * Tracks when each player was launched, keyed by lower-cased name, so a later check can tell
 * whether the launch is over. addVelocity records the time only for survival or adventure players.
 * applyVelocity consumes the entry once it reports true.
 */
package me.selvebex.fireitems;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class VelocityManager {

	private Map<String, Long> players = new HashMap<>();

	public void addVelocity(Player player) {
		if (isGameModeApplicatible(player))
			players.put(player.getName().toLowerCase(), System.currentTimeMillis());
	}

	public void removeVelocity(Player player) {
		players.remove(player.getName().toLowerCase());
	}

	/**
	 * Returns true and clears the entry once the player is on the ground or 40000 ms have passed
	 * since addVelocity. While the player is airborne within that window, it logs and returns
	 * false. For example, 12000 ms in the air gives false, and landing at any time gives true.
	 */
	public boolean applyVelocity(Player player) {
		if (!players.containsKey(player.getName().toLowerCase())) {
			return false;
		} else if (!player.isOnGround() && System.currentTimeMillis()
				- players.get(player.getName().toLowerCase()).longValue() <= 40000L) {
			System.out.println(player.isOnGround() + " "
					+ (System.currentTimeMillis() - players.get(player.getName().toLowerCase()).longValue()) + "ms");
			return false;
		} else {
			players.remove(player.getName().toLowerCase());
			return true;
		}
	}

	public static boolean isGameModeApplicatible(Player player) {
		if (player.getGameMode() != GameMode.SURVIVAL && player.getGameMode() != GameMode.ADVENTURE)
			return false;
		return true;
	}

}
