/*
 * Runs the plugin's main command: senders without the "cubecore.use" permission get a refusal, the
 * argument "stats" in any case lists module names as a fixed set of lines, and any other input
 * returns false.
 */
package me.dallara.cubecore.Utils;

import me.dallara.cubecore.CoreMain;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CoreCommand implements CommandExecutor {
    public CoreCommand(CoreMain plugin) {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("cubecore.use")) {
            sender.sendMessage("Нет прав!");
            return true;
        } else {
            // The length check comes first, so a bare command with no arguments never reads
            // args[0].
            if (args.length > 0 && args[0].equalsIgnoreCase("stats")) {
                sender.sendMessage("§aмодули:");
                sender.sendMessage("§aRubBlock - active");
                sender.sendMessage("§aVkBot - active");
                sender.sendMessage("§auPrefix - active");
                sender.sendMessage("§aRestrict - active");
                sender.sendMessage("§aSubs - active");
                sender.sendMessage("§aVoidTP - active");
                return true;
            }

            // Returning false makes Bukkit print the command's usage when no stats were shown.
            return false;
        }
    }
}
