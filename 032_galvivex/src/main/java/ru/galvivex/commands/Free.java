/*
 * Handles /free: runs each command in free.commands as the console after substituting the sender's
 * name and, for players, placeholders, then sends the sender every line of messages.free.message.
 * Arguments are not read.
 */
package ru.galvivex.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.galvivex.utils.Config;
import ru.galvivex.utils.PAPI;
import ru.galvivex.utils.Utils;

public class Free implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
		if (!commandSender.hasPermission("galvivex.free")) {
			Utils.chat(commandSender, Config.getConfig().getString("messages.no-permission"));
			return true;
		}

		// Commands run in list order; an empty list still sends the messages.
		for (String cmd : Config.getConfig().getStringList("free.commands")) {
			final String command1 = cmd.replace("<player>", commandSender.getName());
			// Placeholders are only replaced when the sender is a player.
			final String command2 = commandSender instanceof Player
					? PAPI.replaces((Player) commandSender, command1)
					: command1;
			// Dispatched as the console, so each command runs with console rights whatever the
			// sender's own permissions; the galvivex.free check above is the only gate.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command2);
		}

		for (String msg : Config.getConfig().getStringList("messages.free.message")) {
			Utils.chat(commandSender, msg);
		}

		return true;
	}
}
