/*
 * Sets the living entity hit by the arrow on fire for 1200 ticks, which is 60 seconds at 20 ticks
 * per second.
 */
package me.selvebex.fireitems.arrows.actions;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.arrows.ProjectilePoints;
import me.selvebex.fireitems.arrows.actions.common.BaseArrowAction;

public class ArrowActionFire extends BaseArrowAction {
	public ArrowActionFire(FireItemsPlugin plugin, int color) {
		super(plugin, color);
	}

	public void hitEntity(ProjectilePoints projectilePoints) {
		projectilePoints.getHitEntity().setFireTicks(1200);
	}
}
