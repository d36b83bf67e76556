/*
 * Sets up the plugin on enable. It binds JoinerCommand to the joiner command and registers the
 * join listener. It writes the default config.yml if none exists and creates an empty db.yml when
 * that file is missing. Then it prints a banner with the plugin's name to the console.
 */
package ru.solvotro.joiner;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public void onEnable() {
		getCommand("joiner").setExecutor(new JoinerCommand(this));
		Bukkit.getPluginManager().registerEvents(new Hunler(this), this);
		saveDefaultConfig();
		File dbfile = new File(getDataFolder()+File.separator+"db.yml");
		YamlConfiguration db = YamlConfiguration.loadConfiguration(dbfile);
		// Saving the empty configuration creates the file, so later loads by the command and the
		// listener find it.
		if(!dbfile.exists()) {
			try {
				db.save(dbfile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			db = YamlConfiguration.loadConfiguration(dbfile);
		}
		
		String pluginname = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
		
		Bukkit.getConsoleSender().sendMessage(new StringBuffer().append("§r").append("[").append(pluginname).append("] " + "§r" + "Слито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/" + "§r").toString());
	}
}
