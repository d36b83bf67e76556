package elnenor.develop.glentlogs.utils;

import elnenor.develop.glentlogs.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class YamlUtils {



    public static YamlConfiguration load(String nameFile) {
        if(!Main.getInstance().getDataFolder().exists())
            Main.getInstance().getDataFolder().mkdirs();

        File fileConfig = new File(Main.getInstance().getDataFolder(), nameFile + ".yml");

        if (!fileConfig.exists())
            Main.getInstance().saveResource(nameFile + ".yml", false);


        return YamlConfiguration.loadConfiguration(fileConfig);
    }

    public static void save(YamlConfiguration yaml, String nameFile) {
        try {
            yaml.save(new File(Main.getInstance().getDataFolder(), nameFile + ".yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



}
