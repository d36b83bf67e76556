/*
 * Copies bundled YAML files into the plugin data folder on first use and loads them as new
 * YamlConfiguration objects. Any read or parse error is reported to the console with the error
 * prefix.
 */
package ru.braverex.msprotect.methods;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.braverex.msprotect.Main;
import ru.braverex.msprotect.others.Names;

public class ConfigUtils {
	
	public static void createConfig() {
		createCustomConfig("config.yml");
	}
	
	public static FileConfiguration getConfig() {
        return getCustomConfig("config.yml");
    }
	
	public static void createMessages() {
		createCustomConfig("messages.yml");
	}
	
	public static FileConfiguration getMessages() {
        return getCustomConfig("messages.yml");
    }
	
	/**
	 * The bundled resource is copied only when no file of that name exists yet, so edits on disk
	 * survive restarts. The load that follows only checks that the file parses, and its result is
	 * then discarded.
	 */
	public static void createCustomConfig(String name) {
		File customConfig = new File(Main.instance.getDataFolder(), name);
        if (!customConfig.exists()) {
        	customConfig.getParentFile().mkdirs();
        	Main.instance.saveResource(name, false);
        }
        FileConfiguration customConfiguration = new YamlConfiguration();
        try {
        	customConfiguration.load(customConfig);
        } catch (IOException | InvalidConfigurationException e) {
        	ConsoleUtils.sendMessage(true, Names.ERROR + e.getMessage());
		}
    }
	
	/**
	 * Reads the file from disk again on every call. If loading fails, the error is logged and the
	 * configuration object is still returned rather than null.
	 */
	public static FileConfiguration getCustomConfig(String name) {
		File customConfig = new File(Main.instance.getDataFolder(), name);
        FileConfiguration customConfiguration = new YamlConfiguration();
        try {
        	customConfiguration.load(customConfig);
        } catch (IOException | InvalidConfigurationException e) {
        	ConsoleUtils.sendMessage(true, Names.ERROR + e.getMessage());
		}
        return customConfiguration;
    }

}
