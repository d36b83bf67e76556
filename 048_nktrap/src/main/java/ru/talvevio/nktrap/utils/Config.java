/*
 * Loads and saves YAML files in the plugin data folder through the plugin singleton, so
 * Main.getInstance must be set before either method is called.
 */
package ru.talvevio.nktrap.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.talvevio.nktrap.Main;

public class Config {

    /**
     * Loads a file of the plugin data folder, copying the bundled default first when it is absent.
     */
    public static FileConfiguration getFile(String name) {
        File file = new File(Main.getInstance().getDataFolder(), name);
        // saveResource throws when the jar has no such resource, hence the getResource check. If
        // neither the file nor the resource exists, loadConfiguration returns an empty
        // configuration.
        if (!file.exists() && Main.getInstance().getResource(name) != null) {
            Main.getInstance().saveResource(name, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public static void save(FileConfiguration config, String name) {
        try {
            config.save(new File(Main.getInstance().getDataFolder(), name));
        } catch (IOException e) {
            Logger.error("Could not save " + name + ": " + e.getMessage());
        }
    }

}
