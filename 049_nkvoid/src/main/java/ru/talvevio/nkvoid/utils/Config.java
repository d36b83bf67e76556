package ru.talvevio.nkvoid.utils;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.talvevio.nkvoid.Main;

public class Config {
    /**
     * Loads a file of the plugin data folder, copying the bundled default first when it is absent.
     */
    public static FileConfiguration getFile(String name) {
        File file = new File(Main.getInstance().getDataFolder(), name);
        if (!file.exists() && Main.getInstance().getResource(name) != null) {
            Main.getInstance().saveResource(name, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }
}
