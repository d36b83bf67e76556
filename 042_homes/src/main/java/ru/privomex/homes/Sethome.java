/*
 * Saves the player's current position as a named home, writing the world name and x, y, z doubles
 * under Homes.<player>.<home> and saving the file at once. With no argument the name is "default",
 * otherwise the first argument. An existing name is never overwritten: the already message is sent
 * instead, and the home must be deleted first.
 */
package ru.privomex.homes;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Sethome implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command bool, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player)sender;
			if(args.length == 0) {
				String home = "default";
				// Presence is judged by the world key alone, the same test the teleport and delete
				// commands use.
				if(Main.homes.getString("Homes." + sender.getName() + "." + home + ".world") == null) {
					Main.homes.set("Homes." + sender.getName() + "." + home + ".world", p.getWorld().getName());
					Main.homes.set("Homes." + sender.getName() + "." + home + ".x", p.getLocation().getX());
					Main.homes.set("Homes." + sender.getName() + "." + home + ".y", p.getLocation().getY());
					Main.homes.set("Homes." + sender.getName() + "." + home + ".z", p.getLocation().getZ());
					Main.saveHomes();
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.sethome.sets").replace("{home}", home)));
					return true;
				}else p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.sethome.already")));
				return true;
			}if(args.length >= 1) {
				String home = args[0];
				if(Main.homes.getString("Homes." + sender.getName() + "." + home + ".world") == null) {
					Main.homes.set("Homes." + sender.getName() + "." + home + ".world", p.getWorld().getName());
					Main.homes.set("Homes." + sender.getName() + "." + home + ".x", p.getLocation().getX());
					Main.homes.set("Homes." + sender.getName() + "." + home + ".y", p.getLocation().getY());
					Main.homes.set("Homes." + sender.getName() + "." + home + ".z", p.getLocation().getZ());
					Main.saveHomes();
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.sethome.sets").replace("{home}", home)));
					return true;
				}else p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.sethome.already")));
				return true;
			}
		}
		// Non-player senders get false, so Bukkit shows the usage text.
		return false;
	}
}
