/*
 * Handles "/pvpitemleave give <player>", which gives the named online player the item built by
 * Utils.GiveItem. Permission checking is optional and configurable. The sender gets a configurable
 * multi-line confirmation, or a message saying the player was not found or has a full inventory.
 */
package ua.tellarel.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ua.tellarel.Main;
import ua.tellarel.utils.Utils;

public class CommandItemLeave implements CommandExecutor {
	public static Main instance = Main.getInstance();

	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

		// Requires exactly two arguments with a case-sensitive "give" first. Any other form shows
		// settings.pvpitemleave.usage.
		if (args.length == 2 && args[0].equals("give")) {

			// If usePerms.pvpitemleave is false, no permission is checked at all. Otherwise the
			// node to test comes from settings.perms.pvpitemleave.
			if (!instance.getConfig().getBoolean("settings.usePerms.pvpitemleave")) {
				commandProcess(s, args[1]);
				return true;
			} else if (s.hasPermission(instance.getConfig().getString("settings.perms.pvpitemleave"))) {
				commandProcess(s, args[1]);
				return true;
			} else {
				s.sendMessage(Utils.s(instance.getConfig().getString("messages.noperm")));
				return true;
			}
		}else {
			s.sendMessage(Utils.s(instance.getConfig().getString("settings.pvpitemleave.usage")));
			return true;
		}
	}

	/**
	 * args is the single player name. The inventory is checked first, so a player whose
	 * Utils.isInventoryFull is true gets nothing and the sender is told instead.
	 */
	protected void commandProcess(CommandSender s, String args) {

		if(Bukkit.getServer().getPlayer(args) != null) {

			Player p = Bukkit.getServer().getPlayer(args);

			if(Utils.isInventoryFull(p)) {
				s.sendMessage(Utils.s(instance.getConfig().getString("messages.full").replace("{player}", p.getName())));
			} else {

				Utils.GiveItem(p);
				// Every line of the gived-message list is sent, with {player} filled in. An empty
				// list sends no confirmation.
				for (String string : instance.getConfig().getStringList("settings.pvpitemleave.gived-message")) {
					s.sendMessage(Utils.s(string).replace("{player}", p.getName()).replace("&", "§"));
				}
			}
		}else {
			s.sendMessage(Utils.s(instance.getConfig().getString("messages.noplayer").replace("{player}", args)));
		}
	}
}
