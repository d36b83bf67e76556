package ru.syraria.Utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.syraria.tRank;

/**
 * One YAML file in the plugin's data folder: loaded when made (empty if the file is not there yet),
 * written by save().
 */
public class Config {
    private final File file;
    private final FileConfiguration config;

    public Config(String name) {
        this.file = new File(tRank.inst.getDataFolder(), name);
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
