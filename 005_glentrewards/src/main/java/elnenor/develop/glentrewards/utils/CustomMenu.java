/*
 * Builds an inventory menu, listens for clicks and closes on it, and dispatches them to per-slot
 * and global callbacks. The constructor registers the listener, open re-registers it before
 * showing the inventory, and close unregisters it after running the close callback and cancelling
 * any pending auto-close task. Events are matched to this menu by comparing inventory hash codes.
 * Frame helpers depend on the row count, which stays 0 for menus built from an InventoryType, so
 * those helpers do nothing there.
 */
package elnenor.develop.glentrewards.utils;

import elnenor.develop.glentrewards.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class CustomMenu implements Listener {
	Inventory inv;
	int rows = 0;
	/**
	 * Next frame index used by the addItemInFrame methods; it only grows.
	 */
	int lastEmptySlotInFrame = 0;
	/**
	 * When false, every click made while this menu is open is cancelled before any callback runs.
	 */
	boolean click = true;
	/**
	 * Per-slot callbacks indexed by slot number; the Boolean each returns becomes the event's
	 * cancelled state.
	 */
	Function<InventoryClickEvent, Boolean>[] clickEvents;
	Function<InventoryClickEvent, Boolean> globalClickEvent;
	Function<InventoryCloseEvent, Boolean> closeEvent;
	BukkitTask bukkitTask;
	
	public CustomMenu(String title) {
		registerMenu(title, 6);
	}
	public CustomMenu(String title, int rows) {
		registerMenu(title, rows);
	}
	public CustomMenu(String title, InventoryType type) {
		inv = Bukkit.createInventory(null, type, ChatColor.translateAlternateColorCodes('&', title));
		registerEvents();
	}
	private void registerMenu(String title, int rows) {
		inv = Bukkit.createInventory(null, rows * 9, ChatColor.translateAlternateColorCodes('&', title));
		this.rows = rows;
		registerEvents();
	}
	@SuppressWarnings("unchecked")
	public void registerEvents(){
		// The array is sized by the inventory, so it also fits menus built from an InventoryType.
		clickEvents = (Function<InventoryClickEvent, Boolean>[]) new Function<?, ?>[inv.getSize()];
		Bukkit.getPluginManager().registerEvents(CustomMenu.this, Main.getInstance());
	}
	@EventHandler
	public void click(InventoryClickEvent e) {
		// The cancel flag covers any click while this menu is the open view, including clicks in
		// the player's own inventory, but callbacks run only for clicks inside the menu itself.
		// The global callback runs first and its result is ignored, so the slot callback decides
		// the final cancelled state.
		if(e.getInventory().hashCode() == inv.hashCode()) {
			if(!click) e.setCancelled(true);
			int slot = e.getSlot();
			if(slot == -999) return;
			if(e.getClickedInventory().hashCode() == inv.hashCode()) {
				if(globalClickEvent != null) globalClickEvent.apply(e);
				if(clickEvents[slot] != null) e.setCancelled(clickEvents[slot].apply(e));
			}
		}
	}
	@EventHandler
	public void close(InventoryCloseEvent e) {
		if(e.getInventory().hashCode() == inv.hashCode()) {
			if(closeEvent != null) closeEvent.apply(e);
			if(bukkitTask != null) bukkitTask.cancel();
			// All handlers of this menu are unregistered. Opening it again registers them anew.
			HandlerList.unregisterAll(this);
		}
	}
	@EventHandler
	public void disable(PluginDisableEvent e) {
		// When this plugin is disabled, every player still viewing this menu has it closed.
		if (e.getPlugin() == Main.getInstance()) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (p.getOpenInventory() != null
						&& p.getOpenInventory().getTopInventory().hashCode() == inv.hashCode())
					p.closeInventory();
			}
		}
	}
	/**
	 * Closes the menu for all viewers after the given seconds and sends each viewer the message;
	 * the delay is converted to server ticks at 20 per second. Viewers are copied first because
	 * closing removes them from the live list during the loop. The task is kept so that close can
	 * cancel it.
	 */
	public void setView(int seconds, String message) {
		bukkitTask = Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
			public void run() {
				bukkitTask = null;
				List<HumanEntity> list = new ArrayList<HumanEntity>(inv.getViewers());
				for(HumanEntity he : list) {
					he.closeInventory();
					he.sendMessage(message);
				}
			}
		}, seconds * 20);
	}
	public void setClick(boolean click) {
		this.click = click;
	}
	public void open(Player p) {
		// Unregistering first keeps the handlers from being registered twice while the menu is
		// still listening, so each click runs its callbacks once.
		HandlerList.unregisterAll(this);
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		p.openInventory(inv);
	}
	/**
	 * Columns 0 and 8 are filled in every row, and the other columns only in the top and bottom
	 * rows. With 3 rows, column 0 fills slots 0, 9 and 18, and column 4 fills slots 4 and 22.
	 */
	public void setFrame(ItemStack itemStack) {
		if(rows > 0) {
			for(int column = 0;column < 9; column++) {
				if(column % 8 == 0) {
					for(int row = 0;row < rows; row++) inv.setItem(column + (9 * row), itemStack);
				}
				else {
					inv.setItem(column, itemStack);
					inv.setItem(column + 9 * (rows - 1), itemStack);
				}
			}
		}
	}
	public void setGlobalClickEvent(Function<InventoryClickEvent, Boolean> function) {
		globalClickEvent = function;
	}
	public void setClickEvent(Function<InventoryClickEvent, Boolean> function, int...slots) {
		for(int slot : slots) clickEvents[slot] = function;
	}
	public void setCloseEvent(Function<InventoryCloseEvent, Boolean> function) {
		closeEvent = function;
	}
	public void addItemInFrame(ItemStack itemStack) {
		// Needs at least 3 rows so the frame has an inner area; frame indexes are filled in order.
		if(rows >= 3) setItemInFrame(itemStack, lastEmptySlotInFrame++);
	}
	// Maps an index inside the frame (7 slots per row) to an inventory slot, skipping the border
	public void setItemInFrame(ItemStack itemStack, int id) {
		// Example: index 0 goes to slot 10, index 6 to slot 16, and index 7 wraps to slot 19.
		if(rows >= 3) inv.setItem(id + (id / 7) * 2 + 10, itemStack);
	}
	public void addItemInFrame(ItemStack itemStack, byte sort) {
		if(rows >= 3) {
		    // Sort 1 places items in plain order. Sort 2 uses a snake order in which every second
		    // frame row runs right to left. Any other value places nothing but still uses up an
		    // index. Example for sort 2: index 7 lies in frame row 1, so it maps to 2*7-0-1 = 13,
		    // which is slot 25, the right end of that row.
		    switch(sort) {
		    case 1:
		        setItemInFrame(itemStack, lastEmptySlotInFrame);
		        break;
		    case 2:
		        if((lastEmptySlotInFrame / 7) % 2 == 0) setItemInFrame(itemStack, lastEmptySlotInFrame);
		        else setItemInFrame(itemStack, ((lastEmptySlotInFrame / 7) + 1) * 7 - (lastEmptySlotInFrame % 7) - 1);
		        break;
		    default:
		        break;
		    }
		    lastEmptySlotInFrame++;
		}
	}
}
