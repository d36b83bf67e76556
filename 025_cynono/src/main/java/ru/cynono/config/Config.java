package ru.cynono.config;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's two files: MAIN (config.yml: the effects and the messages) and GUIS (guis.yml: the menus), saved
 * from the jar when missing and read on enable.
 */
public enum Config {
    MAIN("config.yml"),
    GUIS("guis.yml");

    private final String name;
    private FileConfiguration config;

    Config(String name) {
        this.name = name;
    }

    public static void load(JavaPlugin plugin) {
        for (Config file : values()) {
            File path = new File(plugin.getDataFolder(), file.name);
            if (!path.exists()) {
                plugin.saveResource(file.name, false);
            }
            file.config = YamlConfiguration.loadConfiguration(path);
        }
    }

    public Config get() {
        return this;
    }

    public String getString(String path) {
        return config.getString(path);
    }

    public int getInt(String path) {
        return config.getInt(path);
    }

    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    /**
     * The keys right under the path; none when nothing is there.
     */
    public Set<String> getSection(String path) {
        ConfigurationSection section = config.getConfigurationSection(path);
        return section == null ? Collections.emptySet() : section.getKeys(false);
    }
}
