/*
 * Builds and serves a chest menu of the player's homes. The command opens a fresh Holder-backed
 * inventory filled with panes, close buttons and one bed per home, and the click listener
 * teleports the player to the home whose bed was clicked. The Gui.home.title pattern links a bed
 * to its home name on both sides. The class is registered as two separate instances, executor and
 * listener, which share no state.
 */
package ru.privomex.homes;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Homes implements CommandExecutor, Listener {

	public boolean onCommand(CommandSender sender, Command bool, String label, String[] args) {
		if(sender instanceof Player) {
			openHomes(((Player)sender));
			return true;
		}else return false;
	}
	
	private void openHomes(Player p) {
		Holder h = new Holder();
		// Each entry is a single slot number or an inclusive range "a-b", e.g. "0-8" fills slots 0
		// through 8; Gui.glasses.data becomes the pane's damage value.
		for(String str : Main.cfg.getStringList("Gui.glasses.slots")) {
			if(str.contains("-")) {
				String[] args = str.split("-");
				for(int i = Integer.parseInt(args[0]); i <= Integer.parseInt(args[1]); i++) h.getInventory().setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)Main.cfg.getInt("Gui.glasses.data")));
			}else h.getInventory().setItem(Integer.parseInt(str), new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)Main.cfg.getInt("Gui.glasses.data")));
		}
		for(int i : Main.cfg.getIntegerList("Gui.close.slots")) {			
			ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) Main.cfg.getInt("Gui.close.data"));
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(text(Main.cfg.getString("Gui.close.title")));
			item.setItemMeta(meta);
			h.getInventory().setItem(i, item);
		}
		// Any exception while building home items is swallowed, and the menu still opens with
		// whatever was added.
		try {
			if(Main.homes.getConfigurationSection("Homes." + p.getName()) != null) {
				for(String home : Main.homes.getConfigurationSection("Homes." + p.getName()).getKeys(false)) {
					ItemStack home_item = new ItemStack(Material.BED);
					ItemMeta m_home = home_item.getItemMeta();
					m_home.setDisplayName(text(Main.cfg.getString("Gui.home.title").replace("{name}", String.valueOf(home))));
					List<String> lore = Main.cfg.getStringList("Gui.home.lore");
					for(String s : lore) {
						String s2 = s;
						String hWorld = Main.homes.getString("Homes." + p.getName() + "." + home + ".world");
						// The world placeholder shows a display name from Worlds.<world> in the
						// config, falling back to the stored world name.
						s2 = s2.replace("{world}", String.valueOf(Main.cfg.getString("Worlds." + hWorld, hWorld)));
						s2 = s2.replace("{x}", String.valueOf(Main.homes.getInt("Homes." + p.getName() + "." + home + ".x")));
						s2 = s2.replace("{y}", String.valueOf(Main.homes.getInt("Homes." + p.getName() + "." + home + ".y")));
						s2 = s2.replace("{z}", String.valueOf(Main.homes.getInt("Homes." + p.getName() + "." + home + ".z")));
						lore.set(lore.indexOf(s), text(s2));
					}m_home.setLore(lore);
					home_item.setItemMeta(m_home);
					// addItem puts each bed in the first empty slot, so beds fill the gaps left by
					// the panes and close buttons in slot order.
					h.getInventory().addItem(home_item);
				}
			}
		}catch(Exception e) {}
		p.openInventory(h.getInventory());
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		Inventory i = e.getInventory();
		// getInventory gives the top inventory, so once it is a Holder every click is cancelled,
		// even in the player's own inventory below.
		if(e.getClickedInventory() == null || e.getClickedInventory().getHolder() == null) return;
		if(!(i.getHolder() instanceof Holder)) return;
		e.setCancelled(true);
		Player p = (Player) e.getWhoClicked();
		int slot = e.getRawSlot();
		// Raw slots count from the menu's first slot, so a match means a close button was clicked.
		for(int s : Main.cfg.getIntegerList("Gui.close.slots")) if(slot == s) p.closeInventory();
		ItemStack item = e.getCurrentItem();
		if(item == null || !item.hasItemMeta() || item.getItemMeta().getDisplayName() == null || item.getItemMeta().getLore() == null) return;
		if(Main.homes.getConfigurationSection("Homes." + p.getName()) == null) return;
		// Find the home whose GUI title matches the clicked item's name
		for(String home : Main.homes.getConfigurationSection("Homes." + p.getName()).getKeys(false)) {
			// The display name carries § codes; turning them into & and translating again yields
			// the same form as hName, which is built from the title pattern.
			String itName = text(item.getItemMeta().getDisplayName().replace("§", "&"));
			String hName = text(Main.cfg.getString("Gui.home.title").replace("{name}", String.valueOf(home)));
			if(itName.equals(hName)) {
				String world = Main.homes.getString("Homes." + p.getName() + "." + home + ".world");
				double x = Main.homes.getDouble("Homes." + p.getName() + "." + home + ".x");
				double y = Main.homes.getDouble("Homes." + p.getName() + "." + home + ".y");
				double z = Main.homes.getDouble("Homes." + p.getName() + "." + home + ".z");
				System.out.println(x);
				p.teleport(new Location(Bukkit.getWorld(world), x, y, z));
			}
		}
	}
	
	private String text(String str) {
		return ChatColor.translateAlternateColorCodes('&', str);
	}
}
