package me.selvebex.fireitems.messages;

import java.io.File;

import me.selvebex.fireitems.FireItemsPlugin;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Messages {

    private final FileConfiguration config;

    /**
     * Saves messages.yml to the data folder unless it is there, and reads it once.
     */
    public Messages(FireItemsPlugin plugin) {
        plugin.saveResource("messages.yml", false);
        config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "messages.yml"));
    }

    /**
     * Sends the message at path (the path itself when missing), with each "%name" of the name/value pairs in args
     * replaced and '&' colour codes translated.
     */
    public void sendMessage(CommandSender sender, String path, Object... args) {
        String message = config.getString(path, path);
        for (int i = 0; i + 1 < args.length; i += 2) {
            message = message.replace("%" + args[i], String.valueOf(args[i + 1]));
        }
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
