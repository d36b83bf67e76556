/*
 * Teleports the player to one of their saved homes, read from the shared store in the
 * Homes.<player>.<home> layout that the set command writes. With no argument the home named
 * "default" is used, otherwise the first argument, with any further arguments ignored. A home
 * exists only if its world key is set, and the configured tp or none message is sent either way.
 */
package ru.privomex.homes;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Home implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command bool, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player)sender;
			if(args.length == 0) {
				String home = "default";
				if(Main.homes.getString("Homes." + sender.getName() + "." + home + ".world") != null) {
					String world = Main.homes.getString("Homes." + p.getName() + "." + home + ".world");
					// Coordinates are the doubles saved from the player's exact position, so the
					// teleport lands on the same spot; facing is not stored, so the new Location
					// has yaw and pitch of zero.
					double x = Main.homes.getDouble("Homes." + p.getName() + "." + home + ".x");
					double y = Main.homes.getDouble("Homes." + p.getName() + "." + home + ".y");
					double z = Main.homes.getDouble("Homes." + p.getName() + "." + home + ".z");
					p.teleport(new Location(Bukkit.getWorld(world), x, y, z));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.home.tp").replace("{home}", home)));
					return true;
				}else p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.home.none")));
				return true;
			}if(args.length >= 1) {
				String home = args[0];
				if(Main.homes.getString("Homes." + sender.getName() + "." + home + ".world") != null) {
					String world = Main.homes.getString("Homes." + p.getName() + "." + home + ".world");
					double x = Main.homes.getDouble("Homes." + p.getName() + "." + home + ".x");
					double y = Main.homes.getDouble("Homes." + p.getName() + "." + home + ".y");
					double z = Main.homes.getDouble("Homes." + p.getName() + "." + home + ".z");
					p.teleport(new Location(Bukkit.getWorld(world), x, y, z));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.home.tp").replace("{home}", home)));
					return true;
				}else p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.home.none")));
				return true;
			}
		}
		// Non-player senders reach this and get false.
		return false;
	}
}
