/*
 * On hit, spawns primed TNT at the arrow's position and detonates it at once. It reaches the
 * server-internal entity through reflective getHandle and setSize lookups to set the TNT's size.
 */
package me.selvebex.fireitems.arrows.actions;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.arrows.ProjectilePoints;
import me.selvebex.fireitems.arrows.actions.common.BaseArrowAction;
import me.selvebex.fireitems.helpers.Reflection;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;

public class ArrowActionExplode extends BaseArrowAction {
	/**
	 * Looks up getHandle on the server's TNT wrapper class to obtain the underlying entity that
	 * setSize is called on.
	 */
	private Reflection.MethodInvoker getTNTPrimedHandle = Reflection.getMethod("{obc}.entity.CraftTNTPrimed",
			"getHandle", new Class[0]);

	private Reflection.MethodInvoker setEntitySize = Reflection.getMethod("{nms}.Entity", "setSize",
			new Class[] { float.class, float.class });

	public ArrowActionExplode(FireItemsPlugin plugin, int color) {
		super(plugin, color);
	}

	public void hit(ProjectilePoints projectilePoints) {
		TNTPrimed tntPrimed = (TNTPrimed) projectilePoints.getProjectile().getWorld()
				.spawnEntity(projectilePoints.getProjectile().getLocation(), EntityType.PRIMED_TNT);
		// With gravity off, the TNT stays at the arrow's point instead of falling before it goes
		// off.
		tntPrimed.setGravity(false);
		Object tntPrimedHandle = this.getTNTPrimedHandle.invoke(tntPrimed, new Object[0]);
		// Sets the internal entity size to 0.98 by 0.98.
		this.setEntitySize.invoke(tntPrimedHandle, new Object[] { Float.valueOf(0.98F), Float.valueOf(0.98F) });
		// A fuse of 0 makes the TNT explode on its next tick.
		tntPrimed.setFuseTicks(0);
	}
}
