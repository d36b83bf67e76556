/*
 * Keeps the reseller entity unique in the world and runs the two-stage shop around it. Moving into
 * a new chunk or right-clicking an entity named with the configured title removes copies that are
 * not the live reseller. Right-clicking the live reseller opens a countdown menu, which later
 * opens the trading menu. Clicks in that menu sell items for money. Every handler shares the
 * static maps Main.menus and Main.timemenus, keyed by player. Quit, kick and close remove the
 * player from both maps and stop the countdown.
 */
package ru.garnemex.cc.events;

import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

import ru.garnemex.cc.hook.Money;
import ru.garnemex.cc.main.Main;
import ru.garnemex.cc.menus.Menu;
import ru.garnemex.cc.menus.MenuTime;
import ru.garnemex.cc.reseller.Item;
import ru.garnemex.cc.reseller.Reseller;
import ru.garnemex.cc.tools.Logger;
import ru.garnemex.cc.tools.Utils;

public class Events implements Listener
{
	@EventHandler
	public void onPlayer(PlayerMoveEvent e)
	{
		Player player = e.getPlayer();
		if (e.getFrom().getChunk().equals(e.getTo().getChunk())) return;
		Chunk chunk = e.getTo().getChunk();
		for (final Entity entity : chunk.getEntities())
		{
			// A match by display name alone marks the entity as a reseller candidate; without the
			// "reseller" metadata it is a stray copy and is removed.
			if (entity.getName().equalsIgnoreCase(Utils.format(Utils.getString("reseller.title"))))
			{
				Logger.enable("+");
				if (entity.hasMetadata("reseller"))
				{
					Reseller reseller = Main.reseller;
					if (reseller == null)
					{
						entity.remove();
						return;
					}
					// The entity is kept only when it stands exactly at the live reseller's
					// location; dealing with a tagged match ends the scan.
					if (entity.getLocation().equals(reseller.getLocation())) return;
					entity.remove();
					return;
				}
				else entity.remove();
			}
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEntityEvent e)
	{
		Player player = e.getPlayer();
		Entity entity = e.getRightClicked();
		if (entity.getName().equalsIgnoreCase(Utils.format(Utils.getString("reseller.title"))))
		{
			Logger.enable("+");
			if (entity.hasMetadata("reseller"))
			{
				Reseller reseller = Main.reseller;
				if (reseller == null)
				{
					entity.remove();
					return;
				}
				// Only the live reseller opens the countdown, and only then is the interaction
				// cancelled.
				if (entity.getLocation().equals(reseller.getLocation()))
				{
					e.setCancelled(true);
					new MenuTime(player);
				}
				else entity.remove();
			}
			else entity.remove();
		}
	}

	@EventHandler
	public void onDamage(EntityDamageEvent e)
	{
		Entity entity = e.getEntity();
		// Any entity tagged with "reseller" metadata takes no damage, whatever its name.
		if (!entity.hasMetadata("reseller")) return;
		e.setCancelled(true);
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e)
	{
		Player player = e.getPlayer();
		if (Main.menus.containsKey(player)) Main.menus.remove(player);
		if (Main.timemenus.containsKey(player))
		{
			// The flag is cleared before removal because the countdown task stops when either
			// check fails.
			Main.timemenus.get(player).setBo(false);
			Main.timemenus.remove(player);
		}
	}

	@EventHandler
	public void onKick(PlayerKickEvent e)
	{
		Player player = e.getPlayer();
		if (Main.menus.containsKey(player)) Main.menus.remove(player);
		if (Main.timemenus.containsKey(player))
		{
			Main.timemenus.get(player).setBo(false);
			Main.timemenus.remove(player);
		}
	}

	@EventHandler
	public void onClose(InventoryCloseEvent e)
	{
		if (!(e.getPlayer() instanceof Player)) return;
		Player player = (Player) e.getPlayer();
		if (Main.menus.containsKey(player)) Main.menus.remove(player);
		if (Main.timemenus.containsKey(player))
		{
			Main.timemenus.get(player).setBo(false);
			Main.timemenus.remove(player);
		}
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e)
	{
		if (!(e.getWhoClicked() instanceof Player)) return;
		Player player = (Player) e.getWhoClicked();
		// Any click during the countdown is cancelled, so nothing can be taken from that
		// inventory.
		if (Main.timemenus.containsKey(player)) e.setCancelled(true);
		if (!Main.menus.containsKey(player)) return;
		e.setCancelled(true);
		// raw slot so that only clicks in the reseller menu itself count
		if (e.getRawSlot() < 10 || e.getRawSlot() > 16) return;
		int item = e.getRawSlot() - 10;
		Menu menu = Main.menus.get(player);
		Reseller reseller = menu.getReseller();
		// Counts every matching stack in the inventory first, so nothing is removed unless the
		// whole amount is present.
		int inner = 0;
		for (ItemStack stack : player.getInventory().getContents())
		{
			if (stack == null) continue;
			if (!stack.getType().equals(reseller.getList().get(item).getMaterial())) continue;
			inner += stack.getAmount();
		}
		if (inner < reseller.getList().get(item).getAmont())
		{
			Utils.sendMessage(player, Utils.getMessage("cancel"), true);
			return;
		}
		// Takes the amount across stacks in inventory order; with 10 needed and stacks of 4 and 8,
		// the first is emptied (6 left) and the second drops to 2.
		int i = reseller.getList().get(item).getAmont();
		for (ItemStack stack : player.getInventory().getContents())
		{
			if (stack == null) continue;
			if (!stack.getType().equals(reseller.getList().get(item).getMaterial())) continue;
			if (i <= stack.getAmount())
			{
				if (i == stack.getAmount())
				{
					stack.setAmount(0);
					stack.setType(Material.AIR);
				}
				else stack.setAmount(stack.getAmount() - i);
				i = 0; break;
			}
			else
			{
				i -= stack.getAmount();
				stack.setAmount(0);
				stack.setType(Material.AIR);
			}
		}
		Money money = new Money(player);
		money.give(reseller.getList().get(item).getSell());
		Utils.sendMessage(player, Utils.getMessage("confirm"), true);
		reseller.getList().get(item).sell();
		// Refreshes every open trading menu so other players see the item's new values after the
		// sale.
		for (Map.Entry<Player, Menu> sec : Main.menus.entrySet()) sec.getValue().update();
		// Closing fires InventoryCloseEvent, which removes this player from Main.menus.
		player.closeInventory();
	}
}
