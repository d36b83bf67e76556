/*
 * Handles a console-only command that either reloads the plugin config or grants a configured
 * donation group to a named player. For a grant, it reads groups.<group> from the config and runs
 * that group's console commands with %player, %group and %value filled in. It then broadcasts the
 * group's message across the BungeeCord network through one online player and writes a log line
 * through the plugin. When players run it, it returns false, so Bukkit shows the usage text.
 */
package ua.dallenor.core.Donate;

import com.google.common.collect.Iterables;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.RemoteConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

import ua.dallenor.core.Core;

public class GiveDon implements CommandExecutor {
    private Core plugin;

    public GiveDon(Core plugin)
    {
        this.plugin = plugin;
    }
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if ((sender instanceof ConsoleCommandSender) || (sender instanceof RemoteConsoleCommandSender)) {
            if (args.length <= 0) {
                return false;
            }
            // After a reload, the code returns here, so Bukkit does not print the usage text.
            if ((args.length == 1) && (args[0].equals("reload"))) {
                sender.sendMessage(plugin.getPrefix()+ "перезагружаю конфиг...");
                plugin.reloadConfig();
                sender.sendMessage(plugin.getPrefix() + "конфиг перезагружен");
                return true;
            }
            // A grant needs at least a player and a group; the value is optional and becomes an
            // empty string, so "Steve vip" replaces %value with nothing.
            if (args.length > 1) {
                String argPlayer = args[0];
                String argGroup = args[1];
                String argValue = (args.length > 2) ? args[2] : "";

                ConfigurationSection groups = plugin.getConfig().getConfigurationSection("groups");
                ConfigurationSection group = groups.getConfigurationSection(argGroup);

                if (group == null) {
                    sender.sendMessage(plugin.getPrefix() + "не могу найти группу!");
                    plugin.writeLog("Игрок " + argPlayer + " ОШИБКА ВЫДАЧИ группа " + argGroup + " не найдена!");
                    return true;
                }
                // command2 runs before "command" is dispatched, but only when "command" is set.
                String consolecommand = group.getString("command2");

                if (consolecommand != null && group.getString("command") != null) {
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), consolecommand.replace("%player",
                            argPlayer).replace("%group", argGroup).replace("%value", argValue));
                }
                String dispatchCommand = group.getString("command");
                String rawMessage = group.getString("message");
                String rawDisplay = group.getString("display");
                String message = rawMessage != null ? ChatColor.translateAlternateColorCodes('&', rawMessage) : null;
                String display = rawDisplay != null ? ChatColor.translateAlternateColorCodes('&', rawDisplay) : null;

                if (dispatchCommand != null) {
                    // Example: with the args Steve vip 30 and a command of "give %player diamond
                    // %value", the console runs "give Steve diamond 30".
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), dispatchCommand.replace("%player", argPlayer).replace("%group", argGroup).replace("%value", argValue));
                    if (message != null) {
                        ByteArrayDataOutput out = ByteStreams.newDataOutput();
                        // The BungeeCord Message subchannel with target ALL asks the proxy to show
                        // the text as chat to every player on the network.
                        out.writeUTF("Message");
                        out.writeUTF("ALL");

                        // In the broadcast, %group becomes the coloured display name when one is
                        // set, and otherwise the raw group key.
                        out.writeUTF(message.replace("%player", argPlayer).replace("%group", display != null ? display : argGroup).replace("%value", argValue));

                        // Plugin messages to BungeeCord have to go through any online player
                        Player player = Iterables.getFirst(Bukkit.getOnlinePlayers(), null);
                        // When nobody is online, the broadcast is dropped, but the log below still
                        // says displayed, because it checks only that a message is configured.
                        if (player != null)
                            player.sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
                    }
                    else {
                        sender.sendMessage(plugin.getPrefix() + "не могу вывести сообщение!");
                    }

                    // The bracketed part lists display, group and value in that order, e.g. [VIP,
                    // vip, 30]; display prints as null when unset.
                    plugin.writeLog("Игрок " + argPlayer + " получил донат " + Arrays.toString(new String[] {display, argGroup, argValue }) + " message:" + (message != null ? "displayed" : "nulled"));
                }
                else {
                    plugin.writeLog("Игрок " + argPlayer + " НЕ ПОЛУЧИЛ донат " + Arrays.toString(new String[] {display, argGroup, argValue }));
                    // Without a command, the group is not granted at all, even if message or
                    // command2 are set.
                    sender.sendMessage(plugin.getPrefix() + "не могу выполнить команду!");
                }
                return true;
            }

        }
        return false;
    }







}
