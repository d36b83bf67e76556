package m.JetBank;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plugin's YAML files in its data folder. config.yml is the plugin's own getConfig(), so what
 * is set through either name is the same and is saved by either.
 */
public class Config {

	/**
	 * Loads file from the data folder, copying the jar's default there first when it is missing.
	 */
	public static FileConfiguration get(String file) {
		File f = new File(Main.inst.getDataFolder(), file);
		if (!f.exists()) Main.inst.saveResource(file, false);
		if (file.equals("config.yml")) {
			Main.inst.reloadConfig();
			return Main.inst.getConfig();
		}
		return YamlConfiguration.loadConfiguration(f);
	}

	public static void save(FileConfiguration conf, String file) {
		try {
			conf.save(new File(Main.inst.getDataFolder(), file));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes both files back, so they exist in the data folder from the first start on.
	 */
	public static void init() {
		save(Main.config, "config.yml");
		save(Main.data, "data.yml");
	}
}
