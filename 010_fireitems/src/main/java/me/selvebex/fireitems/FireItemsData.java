/*
 * Holds the plugin-wide mutable state that arrow actions share. It keeps the active spheres per
 * player and the block locations currently flooded by water arrows. It also has a list of players
 * in mid arrow-teleport, a pull list, one VelocityManager, and the colour registered for teleport
 * arrows. The getters return the live collections, so callers change them directly.
 */
package me.selvebex.fireitems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.selvebex.fireitems.packet.Sphere;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class FireItemsData {

	private Map<Player, Sphere> spheres = new HashMap<>();
	private final List<Location> locations = new ArrayList<>();
	private final List<Player> arrowTeleports = new ArrayList<>();
	private final List<Player> pullLocations = new ArrayList<>();
	private final VelocityManager velocityManager = new VelocityManager();
	/**
	 * Set by the ArrowActionTeleportTo constructor to its configured colour, and stays 0 until
	 * such an action is built.
	 */
	private int teleportToColor = 0;

	public Map<Player, Sphere> getSpheres() {
		return this.spheres;
	}

	public List<Location> getLocations() {
		return this.locations;
	}

	public List<Player> getArrowTeleports() {
		return this.arrowTeleports;
	}

	public List<Player> getPullLocations() {
		return this.pullLocations;
	}

	public VelocityManager getVelocityManager() {
		return this.velocityManager;
	}

	public int getTeleportToColor() {
		return this.teleportToColor;
	}

	public void setTeleportToColor(int teleportToColor) {
		this.teleportToColor = teleportToColor;
	}

}
