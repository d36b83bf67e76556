package ru.lannoren.watermoneybox.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.lannoren.watermoneybox.Main;

/**
 * The plugin's YAML files in its data folder, and the messages of config.yml.
 */
public class Config {

    /**
     * Loads fileName from the data folder, copying the jar's default there first when it is missing.
     */
    public static FileConfiguration get(String fileName) {
        File file = new File(Main.plugin.getDataFolder(), fileName);
        if (!file.exists()) Main.plugin.saveResource(fileName, false);
        return YamlConfiguration.loadConfiguration(file);
    }

    public static void save(FileConfiguration config, String fileName) {
        try {
            config.save(new File(Main.plugin.getDataFolder(), fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The message messages.key of config.yml with its & colour codes.
     */
    public static String getMessage(String key) {
        return ChatColor.translateAlternateColorCodes('&', Main.config.getString("messages." + key, ""));
    }
}
