/*
 * Removes one of the sender's saved homes from the shared homes store and writes the store to disk
 * at once. A home lives under Homes.<player name>.<home name> with world, x, y and z keys. The
 * first argument names the home, or "default" is used when none is given. A home counts as present
 * only when its world key is set, and the configured deleted or none message is sent either way.
 */
package ru.privomex.homes;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DelHome implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command bool, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player)sender;
			if(args.length == 0) {
				String home = "default";
				// Setting a key to null removes it; the last set also drops the now empty home
				// section, so the name no longer appears in the list or the menu.
				if(Main.homes.getString("Homes." + sender.getName() + "." + home + ".world") != null) {
							Main.homes.set("Homes." + sender.getName() + "." + home + ".world", (String)null);
							Main.homes.set("Homes." + sender.getName() + "." + home + ".x", (String)null);
							Main.homes.set("Homes." + sender.getName() + "." + home + ".y", (String)null);
							Main.homes.set("Homes." + sender.getName() + "." + home + ".z", (String)null);
							Main.homes.set("Homes." + sender.getName() + "." + home, (String)null);
							Main.saveHomes();
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.delhome.deleted").replace("{home}", home)));
					return true;
				}else p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.delhome.none")));
				return true;
			}if(args.length >= 1) {
				// Only the first argument is used, so "/delhome a b" deletes home "a" and ignores
				// "b".
				String home = args[0];
				if(Main.homes.getString("Homes." + sender.getName() + "." + home + ".world") != null) {
							Main.homes.set("Homes." + sender.getName() + "." + home + ".world", (String)null);
							Main.homes.set("Homes." + sender.getName() + "." + home + ".x", (String)null);
							Main.homes.set("Homes." + sender.getName() + "." + home + ".y", (String)null);
							Main.homes.set("Homes." + sender.getName() + "." + home + ".z", (String)null);
							Main.homes.set("Homes." + sender.getName() + "." + home, (String)null);
							Main.saveHomes();
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.delhome.deleted").replace("{home}", home)));
					return true;
				}else p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.delhome.none")));
				return true;
			}
		}
		// Console and other non-player senders get false, so Bukkit shows the command's usage
		// text.
		return false;
	}
}
