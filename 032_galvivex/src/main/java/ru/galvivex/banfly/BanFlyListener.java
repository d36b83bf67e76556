/*
 * Cancels attempts to start flying in the worlds named under banfly.worlds, sends the player the
 * configured message and, if banfly.disable-fly is true, also takes away their permission to fly.
 */
package ru.galvivex.banfly;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleFlightEvent;

import ru.galvivex.utils.Config;
import ru.galvivex.utils.Utils;

public class BanFlyListener implements Listener {

	@EventHandler
	public void onFly(PlayerToggleFlightEvent event) {
		// Names Bukkit does not know are skipped; a world listed twice sends the message twice,
		// since the loop goes on after cancelling.
		for (String name : Config.getConfig().getStringList("banfly.worlds")) {
			final World world = Bukkit.getWorld(name);

			if (world == null) continue;
			// Only switching flight on is blocked; turning it off always passes.
			if (event.isFlying() && event.getPlayer().getWorld() == world) {

				Utils.chat(event.getPlayer(), Config.getConfig().getString("banfly.message"));

				if (Config.getConfig().getBoolean("banfly.disable-fly")) {
					event.getPlayer().setAllowFlight(false);
				}

				event.setCancelled(true);
			}
		}
	}
}
