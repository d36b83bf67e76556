/*
 * Loads and holds three YAML files from the plugin's data folder: config.yml, data.yml and
 * grant.yml. They live in static fields that stay null until init runs, so getters must not be
 * used earlier. Only data and config have save shortcuts.
 */
package ru.galvivex.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.galvivex.Main;

public class Config {

    public static FileConfiguration config, data, grant;

    public static void init() {
        config = create("config.yml");
        data = create("data.yml");
        grant = create("grant.yml");
    }

    public static FileConfiguration create(String fileName) {
        File file = new File(Main.getInstance().getDataFolder(), fileName);
        // With no bundled default of this name in the plugin jar, the file is loaded from disk and
        // written back straight away, which creates it empty if it was absent.
        if (Main.getInstance().getResource(fileName) == null) {
            return save(YamlConfiguration.loadConfiguration(file), fileName);
        }
        // A bundled default is copied out only when the file is missing, so edits on disk are
        // never overwritten.
        if (!file.exists()) {
            Logger.info("Создаю файл " + fileName + "...");
            Main.getInstance().saveResource(fileName, false);

        }

        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * A failed write only prints the stack trace; the same configuration object is returned either
     * way, so create can chain on it.
     */
    public static FileConfiguration save(FileConfiguration conf, String fileName) {
        try {
            conf.save(new File(Main.getInstance().getDataFolder(), fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return conf;
    }

    public static FileConfiguration getData() {
        return data;
    }

    public static FileConfiguration getConfig() {
        return config;
    }

    public static FileConfiguration getGrant() {
        return grant;
    }

    public static void saveData() {
        save(data, "data.yml");
    }

    public static void saveConfig() {
        save(config, "config.yml");
    }

}
