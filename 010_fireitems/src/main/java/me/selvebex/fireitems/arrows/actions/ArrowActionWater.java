/*
 * On a block hit, calls ArrowUtils.drawLine from the shoot point to the arrow. It then floods up
 * to four blocks in a 2x2 square at the arrow's block and restores their previous type and data 60
 * ticks later. Claimed locations are shared with other hits through FireItemsData.
 */
package me.selvebex.fireitems.arrows.actions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.arrows.ArrowUtils;
import me.selvebex.fireitems.arrows.ProjectilePoints;
import me.selvebex.fireitems.arrows.actions.common.BaseArrowAction;
import me.selvebex.fireitems.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.material.MaterialData;

public class ArrowActionWater extends BaseArrowAction {
	public ArrowActionWater(FireItemsPlugin plugin, int color) {
		super(plugin, color);
	}

	public void hitBlock(ProjectilePoints projectilePoints) {
		Arrow projectile = projectilePoints.getProjectile();
		Map<Location, MaterialData> eventLoc = new HashMap<>();
		ArrowUtils.drawLine(projectilePoints.getShootLocation(), projectile.getLocation(), 0.2D);
		List<Location> locations = getPlugin().getData().getLocations();
		// i and j each take 0 and 1, covering the arrow's block and its +x, +z and +x+z neighbours
		// at the same height.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				Location l = Utils.toBlockLocation(projectile.getLocation()).add(i, 0.0D, j);
				// Solid blocks and blocks that are already water are left unchanged.
				if (l.getBlock().getType().isSolid() || l.getBlock().getType() == Material.WATER)
					continue;
				// Yaw and pitch are zeroed because Location.equals compares them, so entries from
				// different hits can match.
				l.setYaw(0.0F);
				l.setPitch(0.0F);
				// Skips a block that another water hit already holds, so the original state saved
				// by that earlier hit is the one restored.
				if (locations.contains(l))
					continue;
				locations.add(l);
				// Saves the original type and data before flooding so the delayed task can put
				// them back.
				eventLoc.put(l, new MaterialData(l.getBlock().getType(), l.getBlock().getData()));
			}
		}
		for (Location l : eventLoc.keySet())
			l.getBlock().setType(Material.WATER);
		// Sync task after 60 ticks, about 3 seconds. It first releases the claimed locations, then
		// restores each block without physics updates.
		Bukkit.getScheduler().scheduleSyncDelayedTask(getPlugin(), () -> {
			locations.removeAll(eventLoc.keySet());
			for (Map.Entry<Location, MaterialData> entry : eventLoc.entrySet()) {
				entry.getKey().getBlock().setTypeIdAndData(
						entry.getValue().getItemTypeId(),
						entry.getValue().getData(), false);
			}
		}, 60L);
	}
}
