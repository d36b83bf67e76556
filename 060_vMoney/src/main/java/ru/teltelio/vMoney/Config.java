package ru.teltelio.vMoney;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	/**
	 * Loads fileName from the plugin's data folder, saving the jar's copy there first when the file is
	 * missing, so edits are kept.
	 */
	public static FileConfiguration get(String fileName) {
		File file = new File(Main.inst.getDataFolder(), fileName);
		if(!file.exists()) Main.inst.saveResource(fileName, false);
		return YamlConfiguration.loadConfiguration(file);
	}
}
