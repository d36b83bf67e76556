package ru.teltelio.mBattle;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plugin's YAML files in its data folder.
 */
public class Config {

	/**
	 * Puts the jar's config.yml in the data folder when it is missing there.
	 */
	public static void init() {
		Main.inst.saveDefaultConfig();
	}

	/**
	 * Loads file from the data folder, copying the jar's copy there first when the file is missing.
	 */
	public static FileConfiguration get(String file) {
		File f = new File(Main.inst.getDataFolder(), file);
		if (!f.exists()) Main.inst.saveResource(file, false);
		return YamlConfiguration.loadConfiguration(f);
	}

	public static void save(FileConfiguration config, String file) {
		try {
			config.save(new File(Main.inst.getDataFolder(), file));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
