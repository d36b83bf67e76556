/*
 * Cancels both piston extension and retraction when the piston's world name is in the config's
 * piston.worlds list. Each handler passes its event as a Cancellable to one shared check, and that
 * check reads the list from the config again on every event.
 */
package ru.galvivex.piston;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;

import ru.galvivex.utils.Config;

/**
 * Stops pistons in the worlds listed under piston.worlds.
 */
public class PistonListener implements Listener {

	@EventHandler
	public void onExtend(BlockPistonExtendEvent event) {
		check(event.getBlock(), event);
	}

	@EventHandler
	public void onRetract(BlockPistonRetractEvent event) {
		check(event.getBlock(), event);
	}

	private void check(Block piston, Cancellable event) {
		if (Config.getConfig().getStringList("piston.worlds").contains(piston.getWorld().getName())) {
			event.setCancelled(true);
		}
	}
}
