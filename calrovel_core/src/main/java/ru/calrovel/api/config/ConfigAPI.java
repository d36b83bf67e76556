package ru.calrovel.api.config;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plug-in's other YAML files beside config.yml: saved from its jar into its folder when missing, then read and kept.
 */
public class ConfigAPI {

    private final Map<String, FileConfiguration> configs = new ConcurrentHashMap<>();

    public FileConfiguration loadConfig(JavaPlugin javaPlugin, String name) {
        File file = new File(javaPlugin.getDataFolder(), name);
        if (!file.exists()) javaPlugin.saveResource(name, false);
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        configs.put(javaPlugin.getName() + "/" + name, config);
        return config;
    }

    /**
     * The file as last loaded, loading it the first time.
     */
    public FileConfiguration getConfig(JavaPlugin javaPlugin, String name) {
        FileConfiguration config = configs.get(javaPlugin.getName() + "/" + name);
        return config != null ? config : loadConfig(javaPlugin, name);
    }
}
