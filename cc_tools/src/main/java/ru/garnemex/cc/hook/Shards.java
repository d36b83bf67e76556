// A player's shards, the second currency of the ru.garnemex.cc plug-ins: kept by player name in
// plugins/Shards/shards.yml, which all of them share.
package ru.garnemex.cc.hook;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import ru.garnemex.cc.tools.Utils;

public class Shards {
    private final Player player;
    /**
     * Resolves beside this plug-in's own data folder, so Utils.setInstance must have run before
     * any Shards is made: with the data folder plugins/X this is plugins/Shards/shards.yml.
     */
    private final File file = new File(Utils.getInstance().getDataFolder().getParentFile(), "Shards" + File.separator + "shards.yml");

    public Shards(Player player) { this.player = player; }

    /**
     * Reads the file again on each call; a name not in it gives 0.
     */
    private int get() { return YamlConfiguration.loadConfiguration(file).getInt(player.getName()); }

    public boolean has(int amount) { return get() >= amount; }

    /**
     * Read, then write the whole file: with 10 shards, take(3) saves 7.
     */
    public void take(int amount) { set(get() - amount); }

    public void give(int amount) { set(get() + amount); }

    /**
     * Reloads the file before setting, so entries written meanwhile for other names are kept; a
     * failed save is only logged.
     */
    private void set(int amount) {
        YamlConfiguration shards = YamlConfiguration.loadConfiguration(file);
        shards.set(player.getName(), amount);
        try {
            shards.save(file);
        } catch (IOException e) {
            Utils.getInstance().getLogger().log(Level.SEVERE, "Could not save " + file, e);
        }
    }
}
