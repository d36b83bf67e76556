package ru.teltelio.aviarmore;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /aviarmore [player] gives the four pieces of the configured set to the player named, or to the
 * sender. An unknown player, or no player from the console, shows the usage.
 */
public class CommandArmor implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player p = args.length > 0 ? Bukkit.getPlayerExact(args[0]) : sender instanceof Player ? (Player) sender : null;
		if (p == null) return false;
		for (String piece : new String[] {"helmet", "chestplate", "leggings", "boots"}) {
			p.getInventory().addItem(Main.inst.getItem(piece));
		}
		return true;
	}
}
