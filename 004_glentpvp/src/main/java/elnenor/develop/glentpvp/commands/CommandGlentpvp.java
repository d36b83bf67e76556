/*
 * Serves /glentpvp reload. A sender failing Utils.hasPermission gets true, so Bukkit shows no
 * usage. Any other arguments return false. Reload rereads the config and then the messages, whose
 * text comes from config.yml.
 */
package elnenor.develop.glentpvp.commands;

import elnenor.develop.glentpvp.Main;
import elnenor.develop.glentpvp.utils.Messages;
import elnenor.develop.glentpvp.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /glentpvp reload: reads config.yml again and its messages; needs glentpvp.admin.
 */
public class CommandGlentpvp implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!Utils.hasPermission(sender)) {
			return true;
		}
		if(args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
			return false;
		}
		Main.getInstance().loadConfig();
		Messages.loadMessages();
		Messages.send(sender, "reload");
		return true;
	}
}
