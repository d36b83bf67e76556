/*
 * Keeps the plugin's config.yml in a static field and offers typed reads of it plus coloured
 * message sending. reloadConfig must run before any getter, since until then the field is null.
 */
package ru.talvevio.nktrap.utils;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class Utils {

    private static FileConfiguration config;

    public static void reloadConfig() {
        config = Config.getFile("config.yml");
    }

    public static FileConfiguration getConfig() {
        return config;
    }

    public static double getDouble(String path) {
        return config.getDouble(path);
    }

    public static String getString(String path) {
        return config.getString(path);
    }

    public static List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    /**
     * Missing keys yield "", which sendMessage skips.
     */
    public static String getMessage(String path) {
        return config.getString("messages." + path, "");
    }

    public static String color(String s) {
        // "&a" becomes the matching section-sign colour code. An & followed by a character that is
        // not a colour code stays as it is.
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    public static void sendMessage(CommandSender sender, String message) {
        // Null or empty messages are dropped, so a message key set to "" silences that reply.
        if (message == null || message.isEmpty()) {
            return;
        }
        sender.sendMessage(color(message));
    }

}
