/*
 * Turns '&' colour codes into chat colours, either for a single text or for each line of a list,
 * keeping the lines in order.
 */
package me.selvebex.firevillagers.utils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;

/**
 * Turns '&' colour codes of config texts into chat colours.
 */
public class ChatUtil {

    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> translate(List<String> lines) {
        return lines.stream().map(ChatUtil::translate).collect(Collectors.toList());
    }
}
