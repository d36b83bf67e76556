package ru.cynono.antibots;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The settings of config.yml, read at start.
 */
public class Utils {
    /** Sent to a new name turned away while too many new names join. */
    public static String kickMessage;
    /** How many new names may join within the seconds below; past that it counts as a bot attack. */
    public static int maxJoins;
    public static int seconds;

    public static void load(Main plugin, FileConfiguration config) {
        kickMessage = ChatColor.translateAlternateColorCodes('&', config.getString("kick-message"));
        maxJoins = config.getInt("max-joins");
        seconds = config.getInt("seconds");
    }
}
