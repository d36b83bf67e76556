/*
 * Handles /hypervoid. Reload as the first word, in any case, reloads the config for a sender with
 * hypervoid.admin and otherwise sends Lang.noPerm; anything else prints Lang.Help.
 */
package ru.dalsato.hypervoid;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandHandler implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The length check keeps a bare command from reading args[0].
        if (args.length != 0 && args[0].equalsIgnoreCase("reload")) {
            if (sender.hasPermission("hypervoid.admin")) {
                // reloadConfig rereads config.yml from disk, so later getConfig reads, the help
                // list among them, see edits.
                HyperVoid.instance.reloadConfig();
                Utils.sendMessage(sender, "Lang.ReloadPlugin");
            } else {
                Utils.sendMessage(sender, "Lang.noPerm");
            }
            return true;
        }
        // Any other word, or none, gets the help lines with '&' colour codes turned into section signs.
        for (String s : HyperVoid.instance.getConfig().getStringList("Lang.Help")) {
            sender.sendMessage(s.replace("&", "§"));
        }
        return true;
    }

}
