/*
 * Lists the names of the player's homes in one chat message joined by ", ", e.g. homes default and
 * mine give "default, mine". When the player has no home section, or it has no keys, the
 * configured homenone text fills the {homes} placeholder instead.
 */
package ru.privomex.homes;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HomeList implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command bool, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player)sender;
			String homes = "";
			if(Main.homes.getConfigurationSection("Homes." + p.getName()) != null) {
				for(String home : Main.homes.getConfigurationSection("Homes." + p.getName()).getKeys(false)) {
					if(homes.isEmpty()) homes = home;
					else homes = homes + ", " + home;
				}
			}
			if(homes.isEmpty()) homes = Main.cfg.getString("Messages.homenone");
				
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("Messages.homelist").replace("{homes}", homes)));
			return true;
		}else return false;
	}
}
