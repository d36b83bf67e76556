/*
 * Handles /check <player>: after the permission check it finds the online target, sends them every
 * line of messages.check.message, then confirms to the sender. Extra arguments are ignored.
 */
package ru.galvivex.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.galvivex.utils.Config;
import ru.galvivex.utils.Utils;

public class Check implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
		if (!commandSender.hasPermission("galvivex.check")) {
			Utils.chat(commandSender, Config.getConfig().getString("messages.no-permission"));
			return true;
		}

		if (args.length == 0) {
			Utils.chat(commandSender, Config.getConfig().getString("messages.check.usage"));
			return true;
		}

		// Bukkit.getPlayer only looks at online players; an offline name ends here with the
		// no-player-found message.
		Player player = Bukkit.getPlayer(args[0]);
		if (player == null) {
			Utils.chat(commandSender, Config.getConfig().getString("messages.no-player-found"));
			return true;
		}

		for (String msg : Config.getConfig().getStringList("messages.check.message")) {
			// In the target's lines <player> becomes the sender's name, while in the confirmation
			// below it becomes the target's name.
			final String output = msg.replace("<player>", commandSender.getName());
			Utils.chat(player, output);
		}

		Utils.chat(commandSender, Config.getConfig().getString("messages.check.sended").replace("<player>", player.getName()));
		return true;
	}
}
