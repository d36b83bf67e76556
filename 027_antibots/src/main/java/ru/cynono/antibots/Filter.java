/*
 * Keeps the names the anti-bot filter has let in, keyed by lower-cased name so that a lookup
 * ignores case. The set is loaded from bots.yml when the object is built, and saveFile writes it
 * back whole.
 */
package ru.cynono.antibots;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The names the anti-bot filter let in, kept in bots.yml in the plugin's folder: read when built,
 * written by saveFile.
 */
public class Filter {
    private final File file;
    private final Map<String, Bot> bots = new HashMap<>();

    /**
     * Needs the Main plug-in already loaded. A missing file or a file without a bots section
     * leaves the set empty, and entries that do not load as a Bot are skipped.
     */
    public Filter() {
        this.file = new File(JavaPlugin.getPlugin(Main.class).getDataFolder(), "bots.yml");
        ConfigurationSection section = YamlConfiguration.loadConfiguration(this.file).getConfigurationSection("bots");
        if (section != null) {
            for (String name : section.getKeys(false)) {
                if (section.get(name) instanceof Bot bot) this.bots.put(name.toLowerCase(), bot);
            }
        }
    }

    public Bot getBot(String name) {
        return this.bots.get(name.toLowerCase());
    }

    public void addBot(Bot bot) {
        this.bots.put(bot.getName().toLowerCase(), bot);
    }

    public void saveFile() {
        YamlConfiguration yaml = new YamlConfiguration();
        // Each entry is written under the name as stored in the Bot, not under the lower-cased map
        // key.
        this.bots.values().forEach(bot -> yaml.set("bots." + bot.getName(), bot));
        try {
            yaml.save(this.file);
        } catch (IOException e) {
            JavaPlugin.getPlugin(Main.class).getLogger().warning("Could not save " + this.file + ": " + e);
        }
    }
}
