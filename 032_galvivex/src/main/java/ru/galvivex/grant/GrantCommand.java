/*
 * Handles /grant. No arguments prints usage, "list" shows the groups the sender may grant, and
 * "<player> <group>" runs a chain of checks: online target, not the sender, group exists,
 * per-group permission, and unless the sender has galvivex.grantbypass, a remaining limit above
 * zero and a target level below the group's. When all pass it runs the configured commands as the
 * console, broadcasts the result and uses up one of the sender's grants. The chosen group lives on
 * the shared GrantManager between setGroup and the placeholders.
 */
package ru.galvivex.grant;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.galvivex.utils.Config;
import ru.galvivex.utils.Permission;
import ru.galvivex.utils.Utils;

public class GrantCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
		if (!commandSender.hasPermission("galvivex.grant")) {
			Utils.chat(commandSender, Config.getGrant().getString("messages.no-permission"));
			return true;
		}

		// getInstance builds a manager on first use, so this is never null.
		final GrantManager manager = GrantManager.getInstance();

		if (args.length == 0) {
			Utils.chat(commandSender, Config.getGrant().getStringList("messages.usage"));
			return true;
		}

		// A single argument other than "list" falls through to the final return true with no
		// message.
		if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
			if (manager.getPermissionGroups(commandSender).isEmpty()) {
				Utils.chat(commandSender, Config.getGrant().getString("messages.list.empty"));
				return true;
			}

			Utils.chat(commandSender, Config.getGrant().getString("messages.list.title"));

			// Pre-increment makes numbering start at 1: the first group gets <number> 1.
			int index = 0;
			for (String group : manager.getPermissionGroups(commandSender)) {
				final String result = Config.getGrant().getString("messages.list.format")
						.replace("<number>", String.valueOf(++index))
						.replace("<group>", group)
						.replace("<group-prefix>", manager.getPrefix(group));
				Utils.chat(commandSender, result);
			}
			return true;
		}

		if (args.length >= 2) {
			final Player player = Bukkit.getPlayer(args[0]);
			if (player == null) {
				Utils.chat(commandSender, Config.getGrant().getString("messages.no-player-found"));
				return true;
			}

			// A reference comparison; a console sender never equals a Player, so it passes.
			if (player == commandSender) {
				Utils.chat(commandSender, Config.getGrant().getString("messages.player-sender"));
				return true;
			}

			if (!manager.getExists(args[1])) {
				Utils.chat(commandSender, Config.getGrant().getString("messages.no-group-found"));
				return true;
			}

			// The key or alias is resolved to the group key and stored on the shared manager. Every check
			// and placeholder below reads that stored group.
			manager.setGroup(manager.getLabel(args[1]));

			// The permission uses the resolved key, so an alias still needs the key's node: if
			// alias "v" maps to key "vip", galvivex.grant.vip is checked.
			if (!commandSender.hasPermission("galvivex.grant." + manager.getGroup())) {
				Utils.chat(commandSender, Config.getGrant().getString("messages.no-group-permission"));
				return true;
			}

			if (!commandSender.hasPermission("galvivex.grantbypass")) {

				// The count is keyed by sender name; on first use getPlayerLimit stores the
				// configured limit and saves it.
				if (manager.getPlayerLimit(commandSender.getName()) <= 0) {
					Utils.chat(commandSender, Config.getGrant().getString("messages.limit"));
					return true;
				}

				// The target's current group name comes from Permission; a group absent from the
				// grant config reads as level 0. With a grant level of 2, a target at 2 stops
				// here, one at 3 stops below, and only 0 or 1 proceeds.
				if (manager.getLevel(Permission.getGroup(player.getUniqueId())) == manager.getLevel()) {
					Utils.chat(commandSender, Config.getGrant().getString("messages.player-group-already"));
					return true;
				}

				if (manager.getLevel(Permission.getGroup(player.getUniqueId())) > manager.getLevel()) {
					Utils.chat(commandSender, Config.getGrant().getString("messages.player-group-high"));
					return true;
				}
			}

			// '&' colour codes are translated after the placeholders are filled in.
			for (String command1 : Config.getGrant().getStringList("commands")) {
				final String output = ChatColor.translateAlternateColorCodes('&', command1.replace("<sender>", commandSender.getName())
						.replace( "<player>", player.getName())
						.replace("<group>", manager.getGroup())
						.replace("<group-prefix>", manager.getPrefix()));
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), output);
			}

			for (String message : Config.getGrant().getStringList("messages.broadcast")) {
				final String result = message.replace("<sender>", commandSender.getName())
						.replace("<player>", player.getName())
						.replace("<group>", manager.getGroup())
						.replace("<group-prefix>", manager.getPrefix());
				// Each broadcast line goes to every online player and then to the console.
				for (Player pls : Bukkit.getOnlinePlayers()) {
					Utils.chat(pls, result);
				}

				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', result));
			}

			// Also runs for bypass holders, whose stored count can therefore drop below zero.
			manager.setPlayerLimit(commandSender.getName());
		}

		return true;
	}
}
