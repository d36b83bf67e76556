/*
 * Fills PlaceholderAPI placeholders in a player's text, but only when that plugin is loaded, the
 * text contains placeholders and the config's "placeholder" flag is true; otherwise the text comes
 * back unchanged.
 */
package ru.galvivex.utils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PAPI {
    public static String replaces(Player player, String replace) {
        String text = replace;
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            boolean hasPlaceholders = PlaceholderAPI.containsPlaceholders(text);
            if (hasPlaceholders && Config.getConfig().getBoolean("placeholder")) {
                text = PlaceholderAPI.setPlaceholders(player, text);
            }
        }
        return text;
    }
}
