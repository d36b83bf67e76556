// Writes a configuration to a file of the plug-in's data folder.
package ru.garnemex.cc.tools;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

public class Config {
    /**
     * Saves into the data folder of the plug-in given to Utils.setInstance, then returns the same
     * config so calls can chain; a failed write is logged and the config still returned.
     */
    public static FileConfiguration save(FileConfiguration config, String fileName) {
        File file = new File(Utils.getInstance().getDataFolder(), fileName);
        try {
            config.save(file);
        } catch (IOException e) {
            Utils.getInstance().getLogger().log(Level.SEVERE, "Could not save " + file, e);
        }
        return config;
    }
}
