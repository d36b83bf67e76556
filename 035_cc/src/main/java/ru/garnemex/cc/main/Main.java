/*
 * Plugin entry point: on enable it stores itself as a static singleton, reloads config through
 * Utils, registers the BungeeCord channel and listener, logs startup, then strips configured
 * recipes. On disable it calls disable() on each entry of the shared runnables list. Config must
 * load before uncraft reads "blocks".
 */
package ru.garnemex.cc.main;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.java.JavaPlugin;

import ru.garnemex.cc.events.Events;
import ru.garnemex.cc.tools.Logger;
import ru.garnemex.cc.tools.Runnable;
import ru.garnemex.cc.tools.Utils;

public class Main extends JavaPlugin {
	private static Main instance;
	public static List<Runnable> runnables = new ArrayList<Runnable>();
	
	public void onEnable() {
		// Set first, because the channel registration below reads the plugin through getInstance.
		instance = this;
    	Utils.setInstance(this);
    	Utils.reloadConfig();
		getServer().getMessenger().registerOutgoingPluginChannel(Main.getInstance(), "BungeeCord");
		registerEvents();
		Logger.enable("&fПлагин &aуспешно &fвключен.");
		Logger.enable("&fВерсия плагина: &a" + "1.0");
		Logger.enable("&fРазработчик: &aExampleDev");
		uncraft();
	}
	
	public void onDisable() {
		for(Runnable runnable : runnables) runnable.disable();
 	}
	
	private void registerEvents() {
	    Bukkit.getPluginManager().registerEvents(new Events(), this);
	}
	
	
	/**
	 * True only once onEnable has registered the BungeeCord outgoing channel for this plugin.
	 */
	public static boolean bungeecheck() {
		if(Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(Main.getInstance(), "BungeeCord")) return true;
    	return false;
	}
	
    public static Main getInstance() {
        return instance;
    }
    // Removes every recipe whose result material is listed under "blocks" in the config
    public void uncraft() {
    	List<String> set = new ArrayList<>();
    	// Upper-casing lets an entry like "stone" match an upper-case Material name such as STONE.
    	for(String s : Utils.getStringList("blocks")) set.add(s.toUpperCase());
    	Iterator<Recipe> iter = Bukkit.recipeIterator();
    	Recipe r = null;
    	while(iter.hasNext()){
    	    r = iter.next();
    	    if(r == null) continue;
    	    if(set.contains(r.getResult().getType().name())) iter.remove();
    	}
    }
}
