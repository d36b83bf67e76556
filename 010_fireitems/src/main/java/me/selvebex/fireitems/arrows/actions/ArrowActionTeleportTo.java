/*
 * When fired, launches the shooting player along the arrow's velocity and records them in the
 * arrow-teleport list and the VelocityManager. The constructor stores its colour in FireItemsData.
 */
package me.selvebex.fireitems.arrows.actions;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.arrows.ProjectilePoints;
import me.selvebex.fireitems.arrows.actions.common.BaseArrowAction;

import org.bukkit.entity.Player;

public class ArrowActionTeleportTo extends BaseArrowAction {
	public ArrowActionTeleportTo(FireItemsPlugin plugin, int color) {
		super(plugin, color);
		plugin.getData().setTeleportToColor(color);
	}

	public void shot(ProjectilePoints projectilePoints) {
		// The cast assumes the shooter is a Player; any other shooter throws ClassCastException.
		Player player = (Player) projectilePoints.getProjectile().getShooter();
		getPlugin().getData().getArrowTeleports().add(player);
		getPlugin().getData().getVelocityManager().addVelocity(player);
		player.setCollidable(true);
		player.setVelocity(projectilePoints.getProjectile().getVelocity());
		projectilePoints.setTime(System.currentTimeMillis());
	}
}
