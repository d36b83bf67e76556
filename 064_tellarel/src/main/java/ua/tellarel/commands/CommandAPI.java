/*
 * Handles "/kapi reload", which reloads the plugin config from disk, optionally behind a
 * configurable permission.
 */
package ua.tellarel.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import ua.tellarel.Main;
import ua.tellarel.utils.Utils;

public class CommandAPI implements CommandExecutor {
	/**
	 * Captured once when the class loads, so it relies on Main having already set its instance.
	 */
	public static Main instance = Main.getInstance();

	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

		// Only the exact, case-sensitive single argument "reload" matches; anything else,
		// including no arguments, gets the nocmd message.
		if (args.length == 1 && args[0].equals("reload")) {

			// When settings.usePerms.reload is false, anyone can reload. When it is true, the
			// permission node itself is read from settings.perms.reload.
			if (!instance.getConfig().getBoolean("settings.usePerms.reload")) {
				commandProcess(s);
				return true;
			} else if (s.hasPermission(instance.getConfig().getString("settings.perms.reload"))) {
				commandProcess(s);
				return true;
			} else {
				s.sendMessage(Utils.s(instance.getConfig().getString("messages.noperm")));
				return true;
			}
		}else {
			s.sendMessage(Utils.s(instance.getConfig().getString("messages.nocmd")));
			return true;
		}
	}

	/**
	 * The reply is read after reloadConfig, so an edited reload message takes effect in the same
	 * command.
	 */
	protected void commandProcess(CommandSender s) {
		instance.reloadConfig();
		s.sendMessage(Utils.s(instance.getConfig().getString("messages.reload")));
	}
}
