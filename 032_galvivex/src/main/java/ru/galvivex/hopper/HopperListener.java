/*
 * Cancels an item move between inventories when the inventory that started it belongs to a hopper
 * standing in a world whose name is in the config's hopper.worlds list, which is read again for
 * every move.
 */
package ru.galvivex.hopper;

import org.bukkit.block.Hopper;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryMoveItemEvent;

import ru.galvivex.utils.Config;

/**
 * Stops hoppers moving items in the worlds listed under hopper.worlds.
 */
public class HopperListener implements Listener {

	@EventHandler
	public void onMove(InventoryMoveItemEvent event) {
		if (!(event.getInitiator().getHolder() instanceof Hopper)) return;
		final Hopper hopper = (Hopper) event.getInitiator().getHolder();
		if (Config.getConfig().getStringList("hopper.worlds").contains(hopper.getBlock().getWorld().getName())) {
			event.setCancelled(true);
		}
	}
}
