package me.solrovo.api.utils.messaging;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's messages, read from lang.yml in its data folder (the bundled file is written there
 * first when missing).
 */
public class Lang {

    private static YamlConfiguration messages = new YamlConfiguration();

    public static void load(JavaPlugin plugin) {
        File file = new File(plugin.getDataFolder(), "lang.yml");
        if (!file.exists()) {
            plugin.saveResource("lang.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * The message under this key with its '&' colour codes, or the key itself when lang.yml has
     * none.
     */
    public static String get(String key) {
        return ChatColor.translateAlternateColorCodes('&', messages.getString(key, key));
    }
}
