/*
 * Marks the homes menu inventory so the click listener can recognise it by its holder; the size is
 * 9 slots per configured row, e.g. 3 rows give 27 slots, and & colour codes in the title are
 * translated.
 */
package ru.privomex.homes;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Holder implements InventoryHolder {
	
	public Inventory inventory = Bukkit.createInventory(this, 9 * Main.cfg.getInt("Gui.rows"), text(Main.cfg.getString("Gui.title")));
	
	@Override
	public Inventory getInventory() { return this.inventory; }
	
	private String text(String str) {
		return ChatColor.translateAlternateColorCodes('&', str);
	}
	
}
