/*
 * Routes Bukkit events for the plugin. Quitting, closing an inventory, taking damage or
 * teleporting each end the player's running case animation through CaseOpen.close, which also
 * hands over the prize. Clicks in plugin menus are forwarded to the GuiHolder, and item movement
 * is cancelled while a menu or animation is open. Clicking the configured box block opens the main
 * menu, and the exact text "/wmb setbox" moves that block.
 */
package ru.lannoren.watermoneybox;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;

import ru.lannoren.watermoneybox.domain.CaseOpen;
import ru.lannoren.watermoneybox.gui.GuiHolder;
import ru.lannoren.watermoneybox.managers.CaseManager;
import ru.lannoren.watermoneybox.managers.GuiManager;

public class EventListener implements Listener {

	@EventHandler
	public void PlayerQuitEvent(PlayerQuitEvent event) {
		Player pl = event.getPlayer();
		// A player has at most one entry, keyed by the Player object; no entry means nothing is
		// animating.
		CaseOpen co = CaseOpen.opening.get(pl);
		if (co != null) co.close();
	}

	@EventHandler
	public void InventoryCloseEvent(InventoryCloseEvent event) {
		if (event.getPlayer() instanceof Player) {
			Player pl = (Player) event.getPlayer();
			CaseOpen co = CaseOpen.opening.get(pl);
			// close removes the map entry before it closes the inventory, so the
			// InventoryCloseEvent it fires finds no entry and the prize is not given twice.
			if (co != null) co.close();
		}
	}

	/**
	 * MONITOR runs after other listeners. ignoreCancelled skips damage that is already cancelled
	 * when this handler runs.
	 */
	@EventHandler(priority=EventPriority.MONITOR, ignoreCancelled = true)
	public void EntityDamageEvent(EntityDamageEvent event) {
		// Damage to a player mid-animation finishes the opening at once, and close still hands
		// over the prize.
		if (event.getEntity() instanceof Player) {
			Player pl = (Player) event.getEntity();
			CaseOpen co = CaseOpen.opening.get(pl);
			if (co != null) co.close();
		}
	}

	/**
	 * Teleports that no other listener cancelled also finish an active opening, prize included.
	 */
	@EventHandler(priority=EventPriority.MONITOR, ignoreCancelled = true)
	public void PlayerTeleportEvent(PlayerTeleportEvent event) {
		Player pl = event.getPlayer();
		CaseOpen co = CaseOpen.opening.get(pl);
		if (co != null) co.close();
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event){
		if (event.getWhoClicked() instanceof Player) {
			Player player = (Player) event.getWhoClicked();
			// Only a click that lands inside a GuiHolder inventory is forwarded, with the slot
			// index of that inventory.
			if (event.getClickedInventory() != null && event.getClickedInventory().getHolder() instanceof GuiHolder) {
				((GuiHolder)event.getClickedInventory().getHolder()).click(event.getSlot());
			}
			// The animation inventory is created without a holder, so it is caught by the opening
			// map rather than by the GuiHolder test.
			if (player.getOpenInventory().getTopInventory().getHolder() instanceof GuiHolder
					|| CaseOpen.opening.containsKey(player)) {
				// For a number-key swap, the item that would move is the one in the pressed hotbar
				// slot, not the clicked slot; pressing 3 reads hotbar index 2.
				ItemStack cur = (event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD ||
						event.getAction() == InventoryAction.HOTBAR_SWAP ?
						event.getView().getBottomInventory().getItem(event.getHotbarButton()) : event.getCurrentItem());
				ItemStack cursor = event.getCursor();
				if (event.isShiftClick() || event.getClick() == ClickType.NUMBER_KEY){
					event.setCancelled(true);
				}
				// A non-null current or cursor item cancels the click, not only shift or
				// number-key clicks.
				if (cur != null){
					event.setCancelled(true);
				}
				if (cursor != null){
					event.setCancelled(true);
				}
			}
		}
	}


	/**
	 * LOWEST lets this handler cancel before other listeners act, and ignoreCancelled false means
	 * a click already cancelled elsewhere still opens the menu.
	 */
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
	public void PlayerInteractEvent(PlayerInteractEvent event) {
		// Only block clicks count; air clicks and physical actions return early.
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.LEFT_CLICK_BLOCK) {
			return;
		}
		Block block = event.getClickedBlock();
		if (block == null || block.getType() == Material.AIR) {
			return;
		}
		Location boxLoc = CaseManager.getInstance().getBoxLocation();
		// No box is set, or its world is not loaded, so no block can match.
		if (boxLoc == null || boxLoc.getWorld() == null) {
			return;
		}
		// Location.equals compares world, x, y, z, yaw and pitch; setbox stores Block.getLocation,
		// so both sides have block coordinates and zero angles.
		if (boxLoc.equals(block.getLocation())) {
			event.setCancelled(true);
			// Denying both uses stops the box block's own behaviour and any held item's use for
			// this click.
			event.setUseInteractedBlock(Event.Result.DENY);
			event.setUseItemInHand(Event.Result.DENY);
			GuiManager.openMainPage(event.getPlayer());
		}
	}

	/**
	 * Matched here rather than as a registered command, so only the exact text counts,
	 * case-insensitively: "/wmb setbox x" does not match.
	 */
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
	public void PlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent event) {
		if (!event.getMessage().equalsIgnoreCase("/wmb setbox")) {
			return;
		}
		// Cancelled before the permission check, so the text never reaches command handling even
		// without rights.
		event.setCancelled(true);
		if (!event.getPlayer().hasPermission("watermoneybox.admin")) {
			event.getPlayer().sendMessage(ChatColor.RED+"У Вас недостаточно прав.");
			return;
		}
		// Looks up to 100 blocks along the line of sight; with nothing in range Bukkit returns an
		// air block, which the next check rejects.
		Block block = event.getPlayer().getTargetBlock(null, 100);
		if (block == null || block.getType() == Material.AIR) {
			event.getPlayer().sendMessage(ChatColor.RED+"Нужно смотреть на блок.");
			return;
		}
		CaseManager.getInstance().setBoxLocation(block.getLocation());
		event.getPlayer().sendMessage(ChatColor.GREEN+"Локация бокса успешно изменена.");
	}


}
