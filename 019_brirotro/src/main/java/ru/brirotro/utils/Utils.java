/*
 * Holds the plugin's config.yml in a static field and builds chat messages from its messages
 * section, turning '&' colour codes into colours and dropping empty text.
 */
package ru.brirotro.utils;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.brirotro.ArrowsPlugin;

public class Utils {
    /**
     * Stays null until reloadConfig runs, so that call must precede getConfig and getMessage.
     */
    private static FileConfiguration config;

    /**
     * Reads config.yml from the data folder, copying the bundled one there first when it is absent.
     */
    public static void reloadConfig() {
        ArrowsPlugin.instance().saveDefaultConfig();
        config = YamlConfiguration.loadConfiguration(new File(ArrowsPlugin.instance().getDataFolder(), "config.yml"));
    }

    public static FileConfiguration getConfig() {
        return config;
    }

    /**
     * Missing keys yield "", which sendMessage skips.
     */
    public static String getMessage(String path) {
        // "no-permission" is read from messages.no-permission.
        return config.getString("messages." + path, "");
    }

    public static String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    public static void sendMessage(CommandSender sender, String message) {
        // Setting a message to "" in the config silences it.
        if (message == null || message.isEmpty()) return;
        sender.sendMessage(color(message));
    }
}
