/*
 * Loads a named YAML file from the plugin's data folder, first creating the folder and copying the
 * bundled resource of the same name if the file is absent. The false flag keeps an existing file
 * from being overwritten.
 */
package elnenor.develop.glentpvp.utils;

import elnenor.develop.glentpvp.Main;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class YamlUtils {
  public static YamlConfiguration load(String nameFile) {
    if (!Main.getInstance().getDataFolder().exists())
      Main.getInstance().getDataFolder().mkdirs();

    File fileConfig = new File(Main.getInstance().getDataFolder(), nameFile + ".yml");

    if (!fileConfig.exists())
      Main.getInstance().saveResource(nameFile + ".yml", false);

    return YamlConfiguration.loadConfiguration(fileConfig);
  }
}
