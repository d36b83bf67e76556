/*
 * Plugin entry point that loads config.yml into cfg and homes.yml into homes, the static state
 * every command and the menu read, then registers the five commands and the menu click listener.
 * cfg, instance and homes are all set before anything registered can run, and saveHomes depends on
 * instance.
 */
package ru.privomex.homes;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public static FileConfiguration cfg;
	public static YamlConfiguration homes;
	public static Main instance;
	public void onEnable() {
		saveDefaultConfig();
		cfg = getConfig();
		instance = this;
		homes = new YamlConfiguration();
		initHomes();
		
		getCommand("homes").setExecutor(new Homes());
		getCommand("home").setExecutor(new Home());
		getCommand("sethome").setExecutor(new Sethome());
		getCommand("delhome").setExecutor(new DelHome());
		getCommand("homelist").setExecutor(new HomeList());
		Bukkit.getPluginManager().registerEvents(new Homes(), this);
		String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
		Bukkit.getConsoleSender().sendMessage(new StringBuffer().append("§r[").append(name).append("] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r").toString());
	}
	
	/**
	 * Creating an empty homes.yml first means load finds a file on first start; load errors are
	 * only printed.
	 */
	public void initHomes() {		
		File f = new File(getDataFolder() + File.separator + "homes.yml");
		if(!f.exists()){
			try {
				homes.save(f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			homes.load(f);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the whole store over homes.yml; both editing commands call this right after changing
	 * it.
	 */
	public static void saveHomes() {
		File f = new File(instance.getDataFolder() + File.separator + "homes.yml");
		try {
			homes.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
