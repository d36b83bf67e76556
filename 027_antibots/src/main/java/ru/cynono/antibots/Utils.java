package ru.cynono.antibots;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The settings of config.yml, read at start.
 */
public class Utils {
    /** Sent to a name on its first join, when it is turned away. */
    public static String kickMessage;
    /** Seconds within which a turned-away name must join again to pass. */
    public static int rejoinTime;

    public static void load(Main plugin, FileConfiguration config) {
        kickMessage = ChatColor.translateAlternateColorCodes('&', config.getString("kick-message"));
        rejoinTime = config.getInt("rejoin-time");
    }
}
