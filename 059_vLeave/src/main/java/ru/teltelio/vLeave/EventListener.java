package ru.teltelio.vLeave;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Right-clicking with the leave item (the configured material and display name) takes the
 * player back to the spawn of the main world. The click itself is cancelled, so a head is not
 * placed.
 */
public class EventListener implements Listener {

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		ItemStack item = e.getItem();
		if (item == null || !item.hasItemMeta() || (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK)) return;
		if (item.getType() != Material.getMaterial(Main.getMessage("item.material").toUpperCase())
				|| !Main.getMessage("item.display").equals(item.getItemMeta().getDisplayName())) return;
		e.setCancelled(true);
		e.getPlayer().teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
	}

}
