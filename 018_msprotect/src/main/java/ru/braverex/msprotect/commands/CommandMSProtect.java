/*
 * Handles the admin command that edits the Users section of the plugin config. "add" stores a
 * numeric ID and an empty IP list under a nick, "rem" deletes the nick's entry, and "remip" clears
 * the saved IPs and calls ProtectUtils.setUserNotLoggined and setPassword for any online player
 * whose display name matches. Each branch saves the config at once and returns; any other
 * subcommand, too few arguments or a non-numeric ID falls through to the help list.
 */
package ru.braverex.msprotect.commands;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.braverex.msprotect.Main;
import ru.braverex.msprotect.configs.Messages;
import ru.braverex.msprotect.methods.ProtectUtils;
import ru.braverex.msprotect.methods.TextUtils;

public class CommandMSProtect implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Senders who are neither op nor hold "*" get no reply at all; returning true keeps Bukkit
        // from printing the usage line.
        if (!sender.isOp() && !sender.hasPermission("*")) {
            return true;
        }

        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("add")) {
                if (args.length > 2) {
                    // For example "/msprotect add Steve 42" writes Users.Steve.ID = 42 and
                    // Users.Steve.IP = [].
                    String nick = args[1], id = args[2];

                    try {
                        // Integer.parseInt runs before the value is set, so an ID like "abc"
                        // throws before anything is written and the config stays unchanged.
                        Main.instance.getConfig().set("Users." + nick + ".ID", Integer.parseInt(id));
                        // Adding a nick that already exists resets its IP list, so its saved
                        // addresses are dropped.
                        Main.instance.getConfig().set("Users." + nick + ".IP", new ArrayList<String>());
                        Main.instance.saveConfig();

                        sender.sendMessage(TextUtils.setColor(Messages.inGame_MSProtect_Add.replace("%s", nick)));
                        return true;
                    } catch (NumberFormatException e) {
                        // A non-numeric ID falls through to the help list.
                    }
                }
            } else if (args[0].equalsIgnoreCase("rem")) {
                if (args.length > 1) {
                    String nick = args[1];

                    // Setting the path to null removes the whole Users.<nick> section, ID and IPs
                    // together.
                    Main.instance.getConfig().set("Users." + nick, null);
                    Main.instance.saveConfig();

                    sender.sendMessage(TextUtils.setColor(Messages.inGame_MSProtect_Remove.replace("%s", nick)));
                    return true;
                }
            } else if (args[0].equalsIgnoreCase("remip")) {
                if (args.length > 1) {
                    String nick = args[1];

                    Main.instance.getConfig().set("Users." + nick + ".IP", new ArrayList<String>());
                    Main.instance.saveConfig();

                    sender.sendMessage(TextUtils.setColor(Messages.inGame_MSProtect_RemoveIP.replace("%s", nick)));

                    for (Player players : Bukkit.getOnlinePlayers()) {
                        // The nick is matched case-insensitively against display names, so typing
                        // "steve" still reaches an online player shown as Steve.
                        if (players.getDisplayName().equalsIgnoreCase(nick)) {
                            ProtectUtils.setUserNotLoggined(players);
                            ProtectUtils.setPassword(players);
                        }
                    }
                    return true;
                }
            }
        }

        for (String help : Messages.inGame_MSProtect_Help) {
            sender.sendMessage(TextUtils.setColor(help));
        }
        return true;
    }

}
