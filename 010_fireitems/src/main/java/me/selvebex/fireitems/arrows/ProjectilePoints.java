/*
 * Per-shot record for an arrow: the arrow itself, where and with what colour it was fired, and hit
 * details filled in later. The arrow, shoot location and colour are fixed at construction. The
 * block location and hit entity start null and time starts at 0, and each is set as the shot
 * progresses; for example, ArrowActionTeleportTo sets time when the arrow is fired.
 */
package me.selvebex.fireitems.arrows;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;

public class ProjectilePoints {
	private final Arrow projectile;
	private final Location shootLocation;
	private final int color;
	private Location blockLocation;
	private LivingEntity hitEntity;
	/**
	 * Epoch milliseconds; stays 0 until setTime is called.
	 */
	private long time;

	public Arrow getProjectile() {
		return this.projectile;
	}

	public Location getShootLocation() {
		return this.shootLocation;
	}

	public int getColor() {
		return this.color;
	}

	public Location getBlockLocation() {
		return this.blockLocation;
	}

	public LivingEntity getHitEntity() {
		return this.hitEntity;
	}

	public long getTime() {
		return this.time;
	}

	public void setBlockLocation(Location blockLocation) {
		this.blockLocation = blockLocation;
	}

	public void setHitEntity(LivingEntity hitEntity) {
		this.hitEntity = hitEntity;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public ProjectilePoints(Arrow projectile, Location shootLocation, int color) {
		this.projectile = projectile;
		this.shootLocation = shootLocation;
		this.color = color;
	}
}
