package ru.garnemex.cc.serialization;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

import ru.garnemex.cc.main.Main;
import ru.garnemex.cc.tools.Config;

/**
 * Keeps Main.data.last_id in cash/data.yml, so a restart hands out no id that a saved backpack has.
 */
public class Serialization {

    public static void fromFile() {
        File file = new File(Main.getInstance().getDataFolder(), "cash" + File.separator + "data.yml");
        Main.data.setLast_id(YamlConfiguration.loadConfiguration(file).getInt("last_id"));
    }

    public static void toFile() {
        YamlConfiguration data = new YamlConfiguration();
        data.set("last_id", Main.data.last_id);
        Config.save(data, "cash" + File.separator + "data.yml");
    }
}
