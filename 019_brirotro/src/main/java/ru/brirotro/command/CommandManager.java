/*
 * Dispatches the arrows command to its registered subcommands and offers their names on tab
 * completion. onCommand looks up the first argument without regard to case, checks the player-only
 * rule and then the permission, and passes the remaining arguments to the subcommand. Tab
 * completion filters names by permission and prefix, then hands later arguments to the matching
 * subcommand. Both paths read the shared list, so registerCommand must run before the command is
 * used.
 */
package ru.brirotro.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import ru.brirotro.utils.Utils;

/**
 * Runs /arrows <subcommand> args: finds the registered CommandSub by name, checks it is allowed,
 * and hands it the arguments after the name. Anything else lists the subcommands.
 */
public class CommandManager implements CommandExecutor, TabCompleter {

    /**
     * Registration order is the order of the help lines and of the tab suggestions.
     */
    private final List<CommandSub> commands = new ArrayList<>();

    public void registerCommand(CommandSub command) {
        commands.add(command);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // An empty argument array and an unknown name both end up as null here and get the listing
        // below.
        CommandSub sub = args.length == 0 ? null : getCommand(args[0]);
        if (sub == null) {
            for (CommandSub x : commands) {
                Utils.sendMessage(sender, "&e/" + label + " " + x.command() + " &7- " + x.description());
            }
            // Returning true in every branch keeps Bukkit from printing the usage from plugin.yml.
            return true;
        }
        // The sender type is checked first, so console gets only-players even when it also lacks
        // the permission.
        if (sub.onlyPlayers() && !(sender instanceof Player)) {
            Utils.sendMessage(sender, Utils.getMessage("only-players"));
            return true;
        }
        // A null permission leaves the subcommand open to every sender.
        if (sub.permission() != null && !sender.hasPermission(sub.permission())) {
            Utils.sendMessage(sender, Utils.getMessage("no-permission"));
            return true;
        }
        // The name is dropped, so "give Steve poison" arrives as ["Steve", "poison"], and a bare
        // "reload" arrives as an empty array; false means bad arguments and prints this
        // subcommand's line.
        if (!sub.execute(sender, Arrays.copyOfRange(args, 1, args.length))) {
            Utils.sendMessage(sender, "&e/" + label + " " + sub.command() + " &7- " + sub.description());
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1) {
            // Only the typed text is lower-cased, so a name with capitals would never be offered;
            // for "re" the result is ["reload"] when the permission is held.
            return commands.stream().filter(x -> x.permission() == null || sender.hasPermission(x.permission()))
                    .map(CommandSub::command).filter(x -> x.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        }
        CommandSub sub = getCommand(args[0]);
        // A hidden subcommand offers nothing, so its arguments stay unlisted to those without its
        // permission.
        if (sub == null || (sub.permission() != null && !sender.hasPermission(sub.permission()))) {
            return new ArrayList<>();
        }
        return sub.tab(sender, Arrays.copyOfRange(args, 1, args.length));
    }

    /**
     * Matching ignores case; with duplicate names findAny may return either one.
     */
    private CommandSub getCommand(String name) {
        return commands.stream().filter(x -> x.command().equalsIgnoreCase(name)).findAny().orElse(null);
    }

}
