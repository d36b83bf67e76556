/*
 * When the arrow hits a player who has no active sphere, it encases them in a Sphere tracked in
 * FireItemsData. The sphere is spawned for players within 40 blocks and exploded after 20 ticks.
 * After 80 ticks it is destroyed and its map entry is cleared.
 */
package me.selvebex.fireitems.arrows.actions;

import java.util.Map;
import java.util.function.Consumer;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.arrows.ProjectilePoints;
import me.selvebex.fireitems.arrows.actions.common.BaseArrowAction;
import me.selvebex.fireitems.packet.Sphere;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ArrowActionIce extends BaseArrowAction {
	public ArrowActionIce(FireItemsPlugin plugin, int color) {
		super(plugin, color);
	}

	public void hitEntity(ProjectilePoints projectilePoints) {
		if (projectilePoints.getHitEntity() instanceof Player) {
			Map<Player, Sphere> spheres = getPlugin().getData().getSpheres();
			Player hitPlayer = (Player) projectilePoints.getHitEntity();
			// A player already in a sphere is skipped, so repeated hits do not stack spheres.
			if (spheres.get(hitPlayer) != null)
				return;
			// Runs the matrix tempbypass console command for the hit player with fly and 7000
			// before the sphere is created.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
					"matrix tempbypass " + hitPlayer.getName() + " fly 7000");
			Sphere sphere = new Sphere(hitPlayer.getLocation());
			spheres.put(hitPlayer, sphere);
			sphere.create();
			// Runs asynchronously with no delay, and the player's location is read when the task
			// runs, not at hit time.
			Bukkit.getScheduler().scheduleAsyncDelayedTask(getPlugin(),
					() -> sphereTask(hitPlayer.getLocation(), sphere::spawn));
			Bukkit.getScheduler().scheduleAsyncDelayedTask(getPlugin(), () -> sphere.explode(300), 20L);
			Bukkit.getScheduler().scheduleAsyncDelayedTask(getPlugin(), () -> {
				sphere.destroy();
				// Removing the entry lets the same player be encased again by a later hit.
				spheres.remove(hitPlayer);
			}, 80L);
		}
	}

	private void sphereTask(Location location, Consumer<Player> consumer) {
		for (Player player : Bukkit.getOnlinePlayers()) {
			// Matches players in the same world, compared by name, who are less than 40 blocks
			// from the location.
			if (player.getLocation().getWorld().getName().equals(location.getWorld().getName())
					&& Math.abs(player.getLocation().distance(location)) < 40.0D) {
				player.playSound(player.getLocation(), Sound.BLOCK_GLASS_BREAK, 1.0F, 1.0F);
				consumer.accept(player);
			}
		}
	}
}
