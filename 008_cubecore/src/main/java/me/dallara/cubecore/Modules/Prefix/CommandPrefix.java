/*
 * Handles a player command that sets or clears that player's own chat prefix by running LuckPerms
 * commands as the console. Each call passes, in order, a config switch, a player-only check and
 * the prefix.use permission. Setting is further limited by a banned-character check and a
 * configured maximum length.
 */
package me.dallara.cubecore.Modules.Prefix;

import me.dallara.cubecore.CoreMain;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandPrefix implements CommandExecutor {
    /**
     * Holds the prefix from the latest "set" call. It is overwritten on each call and read only
     * within that same call.
     */
    String prefix;

    public CommandPrefix(CoreMain coreMain) {

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!CoreMain.getInstance().getConfig().getBoolean("Prefix_MODULE.enable")) {
            sender.sendMessage("§4Модуль отключен.");
            return true;
        }

        // Console and other non-player senders get no reply, since the prefix is applied to the
        // sender's own name.
        if (!(sender instanceof Player)) {
            return true;
        }
        String s = ((Player) sender).getName();

        if(!sender.hasPermission("prefix.use")){
            sender.sendMessage(CoreMain.getInstance().getConfig().getString("Prefix_MODULE.no_perm"));
            return true;
        }

        // "set" reads its value from args[1], so fewer than two arguments only shows help, except for "clear".
        if(args.length==0 || (args.length==1 && !args[0].equalsIgnoreCase("clear"))) {
            sender.sendMessage(CoreMain.getInstance().getConfig().getString("Prefix_MODULE.help_command"));
            sender.sendMessage(CoreMain.getInstance().getConfig().getString("Prefix_MODULE.help_command"));
            return false;
        }

        if (args[0].equalsIgnoreCase("set")) {
            prefix = args[1];
            // The value is placed inside a double-quoted argument of the console command, and a
            // quote or backslash could end or change that argument, so such input gets the help
            // text instead.
            if (prefix.indexOf('"') >= 0 || prefix.indexOf('\\') >= 0) {
                sender.sendMessage(CoreMain.getInstance().getConfig().getString("Prefix_MODULE.help_command"));
                return false;
            }
            // For example, with a configured maximum of 10, the arguments set and &cKing (6
            // characters) make the console run lp user Steve meta setprefix "&cKing &f" for a
            // player named Steve.
            if (prefix.length() <= CoreMain.getInstance().getConfig().getInt("Prefix_MODULE.prefix_max_lenght")) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lp user " + s + " meta setprefix \"" + prefix + " &f\"");
                return true;
            } else {
                if(prefix.length() > CoreMain.getInstance().getConfig().getInt("Prefix_MODULE.prefix_max_lenght")) {
                    sender.sendMessage(CoreMain.getInstance().getConfig().getString("Prefix_MODULE.max_lenght_msg"));
                }
            }
        } else {
            if (args[0].equalsIgnoreCase("clear")) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lp user " + s + " meta removeprefix 1");
                return true;
            }
        }

        // Any other first argument, or a prefix over the limit, returns false, which makes Bukkit
        // show the command's usage text.
        return false;
    }
}
