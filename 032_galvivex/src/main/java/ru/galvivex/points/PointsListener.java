package ru.galvivex.points;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

import ru.galvivex.utils.Config;

/**
 * Sends a joining player to the point named by points.join, and a respawning one to the point named by
 * points.respawn, when those points are set.
 */
public class PointsListener implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		final Location point = getPoint(Config.getConfig().getString("points.join"));
		if (point != null) event.getPlayer().teleport(point);
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent event) {
		final Location point = getPoint(Config.getConfig().getString("points.respawn"));
		if (point != null) event.setRespawnLocation(point);
	}

	/**
	 * The point saved by /setpoint under that name, or null when there is none or its world is not loaded.
	 */
	public static Location getPoint(String name) {
		final String saved = name == null ? null : Config.getData().getString("points." + name);
		if (saved == null) return null;
		final String[] arr = saved.split(",");
		if (Bukkit.getWorld(arr[0]) == null) return null;
		return new Location(Bukkit.getWorld(arr[0]), Double.parseDouble(arr[1]), Double.parseDouble(arr[2]), Double.parseDouble(arr[3]), Float.parseFloat(arr[4]), Float.parseFloat(arr[5]));
	}
}
