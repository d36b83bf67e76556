/*
 * Plugin entry point: on enable it stores the singleton, loads config.yml into its own field and
 * registers VoidListener, and it offers a chat helper that routes semicolon-separated segments to
 * chat, title or action bar. Utils reads Main.getInstance().getConfig() when its class first
 * loads, so the instance and config must be set before any Utils call.
 */
package ru.talvevio.nkvoid;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.talvevio.nkvoid.events.VoidListener;
import ru.talvevio.nkvoid.utils.ActionBar;
import ru.talvevio.nkvoid.utils.Config;
import ru.talvevio.nkvoid.utils.Title;

public class Main extends JavaPlugin {
    private static Main instance;

    private FileConfiguration config;
    /**
     * Overrides JavaPlugin's config with the object loaded by Config.getFile; null until
     * reloadConfig has run.
     */
    public FileConfiguration getConfig() { return config; }

    @Override
    public void onEnable() {
        // Set first, since Logger and Utils reach the plugin only through getInstance.
        instance = this;
        reloadConfig();

        this.getServer().getPluginManager().registerEvents(new VoidListener(), this);

        String name = getProvidingPlugin(this.getClass()).getName();
        Bukkit.getConsoleSender().sendMessage(new StringBuffer("§r[").append(name).append("] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r").toString());
    }
    @Override
    public void onDisable() { }

    public void reloadConfig() {
        config = Config.getFile("config.yml");
    }

    public static Main getInstance() {
        return instance;
    }

    public void sendMessage(Player player, String message) {
        message = ChatColor.translateAlternateColorCodes('&', message);
        // Colour codes are translated before splitting. Example: "title:Hi;Welcome" yields
        // "title:Hi" for the title and "Welcome" for chat; splitting "title:Hi" on the marker
        // gives ["", "Hi"], so element 1 is the text.
        for (String s : message.split(";")) {

            if (!s.startsWith("title:")) {
                if (!s.startsWith("actionbar:")) {
                    player.sendMessage(s);
                    continue;
                } else {
                    s = s.split("actionbar:")[1];
                    ActionBar.sendActionBar(player, s);
                    continue;
                }
            } else {
                s = s.split("title:")[1];
                Title.sendTitle(player, s);
                continue;
            }
        }
    }
}
