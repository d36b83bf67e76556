/*
 * Sends text to command senders with '&' colour codes translated.
 */
package ru.galvivex.utils;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Utils {
    public static void chat(CommandSender sender, String text) {
        if (sender instanceof Player) {
            // Players get placeholders filled first, then colours.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', PAPI.replaces((Player) sender, text)));
        } else {
            // Other senders get every '%' doubled before the colour codes are translated.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', text.replace("%", "%%")));
        }
    }

    /**
     * Sends each line in list order as a separate message.
     */
    public static void chat(CommandSender sender, List<String> list) {
        for (String line : list) {
            chat(sender, line);
        }
    }
}
