/*
 * Routes the plugin's top-level command to a sub-command chosen by its first argument, which is
 * lower-cased and looked up in a map holding give and velocity. Before running the sub-command, it
 * reads that class's CommandPolicy annotation to turn away non-console senders when required. The
 * remaining arguments, without the sub-command name, go to execute.
 */
package me.selvebex.fireitems.commands;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.commands.annotations.CommandPolicy;
import me.selvebex.fireitems.commands.sub.FireItemsCommandGive;
import me.selvebex.fireitems.commands.sub.FireItemsCommandVelocity;
import me.selvebex.fireitems.messages.EnumMessages;
import me.selvebex.fireitems.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class FireItemsCommandExecutor implements CommandExecutor {

    private Map<String, FireItemsCommand> map = new HashMap<>();
    private FireItemsPlugin plugin;

    public FireItemsCommandExecutor(FireItemsPlugin plugin) {
        this.plugin = plugin;
        this.map.put("give", new FireItemsCommandGive(plugin));
        this.map.put("velocity", new FireItemsCommandVelocity(plugin));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments, or an unknown name below, the general usage message is sent;
        // returning true stops Bukkit from printing its own usage text.
        if (args.length == 0) {
            this.plugin.getMessages().sendMessage(sender, Utils.concat(EnumMessages.COMMANDS, "usage"));
            return true;
        }
        String subName = args[0].toLowerCase();
        FireItemsCommand subCommand = this.map.get(subName);
        if (subCommand != null) {
            CommandPolicy commandPolicy = subCommand.getClass().getAnnotation(CommandPolicy.class);
            if (commandPolicy.consoleOnly()) {
                // A console-only command run by any other sender is dropped silently, with no
                // message.
                if (!Utils.isConsole(sender)) {
                    return true;
                }
            }
            // copyOfRange strips the sub-command name; for example, [velocity, p, 0, 1, 0] becomes
            // [p, 0, 1, 0].
            subCommand.execute(sender, Arrays.copyOfRange(args, 1, args.length));
        } else {
            this.plugin.getMessages().sendMessage(sender, Utils.concat(EnumMessages.COMMANDS, "usage"));
        }
        return true;
    }
}
