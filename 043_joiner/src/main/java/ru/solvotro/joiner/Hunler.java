/*
 * Listens for player joins and, when the joining player's name is a key in db.yml in the plugin
 * data folder, sends that stored text to every online player with & turned into the § colour-code
 * sign.
 */
package ru.solvotro.joiner;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Hunler implements Listener {
	JavaPlugin plugin;
        public Hunler(JavaPlugin plugin) {
                this.plugin = plugin;
        }
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// The file is read fresh on each join, so entries saved by the joiner command take effect
		// at once.
		File dbfile = new File(plugin.getDataFolder()+File.separator+"db.yml");
		YamlConfiguration db = YamlConfiguration.loadConfiguration(dbfile);
		Player p = e.getPlayer();
		// Broadcast the joining player's stored join message to everyone online
		if(db.contains(p.getName())) {
			for(Player all : Bukkit.getOnlinePlayers()) {
				String alert = db.getString(p.getName()).replace("&", "§");
				all.sendMessage(alert);
			}
		}
	}
}
