/*
 * Teleports whatever an arrow with this action hits to the current location of the arrow's
 * shooter; the colour is passed on to the base action.
 */
package me.selvebex.fireitems.arrows.actions;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.arrows.ProjectilePoints;
import me.selvebex.fireitems.arrows.actions.common.BaseArrowAction;

import org.bukkit.entity.Entity;

public class ArrowActionTeleportToSelf extends BaseArrowAction {
	public ArrowActionTeleportToSelf(FireItemsPlugin plugin, int color) {
		super(plugin, color);
	}

	/**
	 * Brings what the arrow hit to its shooter.
	 */
	public void hitEntity(ProjectilePoints projectilePoints) {
		projectilePoints.getHitEntity().teleport(((Entity) projectilePoints.getProjectile().getShooter()).getLocation());
	}
}
