// The plug-in's config and messages, for the plug-in set by setInstance: each plug-in has its own copy of this class.
package ru.garnemex.cc.tools;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Utils {
    private static JavaPlugin instance;
    private static FileConfiguration backPacks;

    public static void setInstance(JavaPlugin plugin) {
        instance = plugin;
        backPacks = null;
    }

    public static JavaPlugin getInstance() { return instance; }

    /** Writes the jar's config.yml to the data folder if it is not there yet, then reads the file again. */
    public static void reloadConfig() {
        instance.saveDefaultConfig();
        instance.reloadConfig();
    }

    public static FileConfiguration getConfig() { return instance.getConfig(); }

    /** The saved backpacks, read once from cash/backpacks.json (YAML) in the data folder, where they are saved. */
    public static FileConfiguration getBackPacks() {
        if (backPacks == null) backPacks = YamlConfiguration.loadConfiguration(new File(instance.getDataFolder(), "cash" + File.separator + "backpacks.json"));
        return backPacks;
    }

    public static String getString(String path) { return getConfig().getString(path); }

    public static Integer getInt(String path) { return getConfig().getInt(path); }

    public static List<String> getStringList(String path) { return getConfig().getStringList(path); }

    public static ConfigurationSection getSection(String path) { return getConfig().getConfigurationSection(path); }

    /** The text of messages.KEY, with its colours. */
    public static String getMessage(String key) { return format(getString("messages." + key)); }

    public static String format(String text) { return ChatColor.translateAlternateColorCodes('&', text); }

    /** Sends the message, after messages.prefix when prefix is true. */
    public static void sendMessage(CommandSender sender, String message, boolean prefix) {
        sender.sendMessage(prefix ? getMessage("prefix") + message : message);
    }

    /** True when the sender has the permission; otherwise sends messages.permission. */
    public static boolean hasPermission(CommandSender sender, String permission) {
        if (sender.hasPermission(permission)) return true;
        sendMessage(sender, getMessage("permission"), true);
        return false;
    }
}
