/*
 * Handles the vleave command: with no or unrecognised arguments it prints a help list from config,
 * and with give, optionally followed by a player name, it builds one configured item and hands it
 * over. Players and the console take separate branches: players need a permission per target,
 * while the console must name a target. Config strings are read through Main with & turned into §
 * colour codes.
 */
package ru.teltelio.vLeave;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CommandListener implements CommandExecutor{

	/**
	 * Returning false makes Bukkit also show the command's usage from the plugin description, so
	 * help paths return false while handled give paths return true.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String [] args) {
		if (sender instanceof Player){
			Player p = (Player) sender;
			
			if (args.length == 0){
				for (String s : Main.inst.getConfig().getStringList("help-player")) {
					p.sendMessage(s.replace("&", "§"));
				}
				
				return false;
				
			} else if (args.length == 1 && args[0].equals("give")){
				if (!p.hasPermission("vleave.give.self")) {
					p.sendMessage(Main.getMessage("messages.noPerm"));
					return true;
				}
				// The item.material value is upper-cased before lookup, so stone in config finds
				// STONE.
				ItemStack item = new ItemStack(Material.getMaterial(Main.getMessage("item.material").toUpperCase()), 1);
				// item.data is applied only when present; the int is narrowed to short, so values
				// outside -32768..32767 wrap.
				if (Main.inst.getConfig().contains("item.data")) item.setDurability((short) Main.inst.getConfig().getInt("item.data"));
				if (Main.inst.getConfig().contains("item.skull")) StackUtil.setSkullOwner(item, Main.getMessage("item.skull"));
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(Main.getMessage("item.display"));
				List<String> lor = new ArrayList<>();
				for (String s : Main.inst.getConfig().getStringList("item.lore")) {
					lor.add(s.replace("&", "§"));
				}
				meta.setLore(lor);
				// Unbreakable is only ever switched on here; a false or absent key leaves the
				// default.
				if (Main.inst.getConfig().getBoolean("item.unbreakable")) meta.setUnbreakable(true);
				item.setItemMeta(meta);
				// addItem returns the stacks that did not fit; each is dropped at the player's
				// location, so a full inventory still gets the item.
				p.getInventory().addItem(item).values().forEach(left -> p.getWorld().dropItemNaturally(p.getLocation(), left));
				
				p.sendMessage(Main.getMessage("messages.successGive"));
				
				return true;
				
			} else if (args.length == 2 && args[0].equals("give")){
				if (!p.hasPermission("vleave.give.others")) {
					p.sendMessage(Main.getMessage("messages.noPerm"));
					return true;
				}
				// Looks up an online player by name, giving null when none matches.
				Player o = Bukkit.getPlayer(args[1]);
				if (o == null){
					p.sendMessage(Main.getMessage("messages.playerNull"));
					return true;
				}
				ItemStack item = new ItemStack(Material.getMaterial(Main.getMessage("item.material").toUpperCase()), 1);
				if (Main.inst.getConfig().contains("item.data")) item.setDurability((short) Main.inst.getConfig().getInt("item.data"));
				if (Main.inst.getConfig().contains("item.skull")) StackUtil.setSkullOwner(item, Main.getMessage("item.skull"));
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(Main.getMessage("item.display"));
				List<String> lor = new ArrayList<>();
				for (String s : Main.inst.getConfig().getStringList("item.lore")) {
					lor.add(s.replace("&", "§"));
				}
				meta.setLore(lor);
				if (Main.inst.getConfig().getBoolean("item.unbreakable")) meta.setUnbreakable(true);
				item.setItemMeta(meta);
				o.getInventory().addItem(item).values().forEach(left -> o.getWorld().dropItemNaturally(o.getLocation(), left));
				
				p.sendMessage(Main.getMessage("messages.successGive"));
				o.sendMessage(Main.getMessage("messages.giveToYou"));
				
				return true;
			}
			 
			// Reached for any other argument shape, such as three arguments or an unknown first
			// word.
			for (String s : Main.inst.getConfig().getStringList("help-player")) {
				p.sendMessage(s.replace("&", "§"));
			}
			
			return false;
		}
		// Console path: there is no permission check, and give without a name has no target.
		if (args.length == 0){
			for (String s : Main.inst.getConfig().getStringList("help-console")) {
				sender.sendMessage(s.replace("&", "§"));
			}
			
			return false;
		} else if (args.length == 1 && args[0].equals("give")){
			// Falls through to the final return false, so the console sees both giveUsage and the
			// command's usage line.
			sender.sendMessage(Main.getMessage("messages.giveUsage"));
		} else if (args.length == 2 && args[0].equals("give")){
			Player o = Bukkit.getPlayer(args[1]);
			if (o == null){
				sender.sendMessage(Main.getMessage("messages.playerNull"));
				return true;
			}
			ItemStack item = new ItemStack(Material.getMaterial(Main.getMessage("item.material").toUpperCase()), 1);
			if (Main.inst.getConfig().contains("item.data")) item.setDurability((short) Main.inst.getConfig().getInt("item.data"));
			if (Main.inst.getConfig().contains("item.skull") && Main.getMessage("item.skull") != null) StackUtil.setSkullOwner(item, Main.getMessage("item.skull"));

			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(Main.getMessage("item.display"));
			List<String> lor = new ArrayList<>();
			for (String s : Main.inst.getConfig().getStringList("item.lore")) {
				lor.add(s.replace("&", "§"));
			}
			meta.setLore(lor);
			if (Main.inst.getConfig().getBoolean("item.unbreakable")) meta.setUnbreakable(true);
			item.setItemMeta(meta);
			o.getInventory().addItem(item).values().forEach(left -> o.getWorld().dropItemNaturally(o.getLocation(), left));
			
			sender.sendMessage(Main.getMessage("messages.successGive"));
			o.sendMessage(Main.getMessage("messages.giveToYou"));
			
			return true;
		} else {
			for (String s : Main.inst.getConfig().getStringList("help-console")) {
				sender.sendMessage(s.replace("&", "§"));
			}
			return false;
		}
		
		
		return false;
	}

}
