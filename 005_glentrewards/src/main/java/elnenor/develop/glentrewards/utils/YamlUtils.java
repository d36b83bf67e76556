/*
 * Loads and saves named YAML files in the plugin's data folder and adds the .yml suffix. load
 * creates the folder if needed and, on first use, copies the bundled resource of the same name
 * without overwriting an existing file.
 */
package elnenor.develop.glentrewards.utils;

import elnenor.develop.glentrewards.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class YamlUtils {
	public static YamlConfiguration load(String nameFile) {
		if(!Main.getInstance().getDataFolder().exists()) Main.getInstance().getDataFolder().mkdirs();
		File fileConfig = new File(Main.getInstance().getDataFolder(), nameFile + ".yml");
		if (!fileConfig.exists()) Main.getInstance().saveResource(nameFile + ".yml", false);
		return YamlConfiguration.loadConfiguration(fileConfig);
	}
	public static void save(YamlConfiguration yaml, String nameFile) {
		try {
			// IO errors are printed rather than thrown.
			yaml.save(new File(Main.getInstance().getDataFolder(), nameFile + ".yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
