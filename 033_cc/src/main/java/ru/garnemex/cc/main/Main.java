/*
 * Plugin entry point that holds the static state shared by the listener and menus: the live
 * reseller, the player-to-menu maps and the list of runnables. Enabling loads config, registers
 * the BungeeCord outgoing channel and the listener, and schedules ResellerDetector. Disabling
 * stops the runnables, clears menu entries for online players and removes the reseller.
 */
package ru.garnemex.cc.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.garnemex.cc.events.Events;
import ru.garnemex.cc.menus.Menu;
import ru.garnemex.cc.menus.MenuTime;
import ru.garnemex.cc.reseller.Reseller;
import ru.garnemex.cc.reseller.ResellerDetector;
import ru.garnemex.cc.tools.Logger;
import ru.garnemex.cc.tools.Utils;

public class Main extends JavaPlugin
{
	private static Main instance;
	/**
	 * Null while no reseller exists; the listener removes reseller-named entities whenever this is
	 * null.
	 */
	public static Reseller reseller = null;
	
	public static List<ru.garnemex.cc.tools.Runnable> runnables = new ArrayList<ru.garnemex.cc.tools.Runnable>();
	public static HashMap<Player, Menu> menus = new HashMap<Player, Menu>();
	public static HashMap<Player, MenuTime> timemenus = new HashMap<Player, MenuTime>();
	
	@Override
	public void onEnable()
	{
		Main.instance = this;
		Utils.setInstance(this);
		Utils.reloadConfig();
		getServer().getMessenger().registerOutgoingPluginChannel(Main.getInstance(), "BungeeCord"); 
		registerEvents();
		// First run after 6000 ticks (20 ticks a second for 5 minutes), then every settings.time
		// minutes; with settings.time at 10 the period is 12000 ticks.
		new ResellerDetector().runTaskTimer(getInstance(), 20 * 5 * 60, 20L * 60 * Utils.getInt("settings.time"));
		Logger.enable("&fПлагин &aуспешно &fвключен.");
		Logger.enable("&fВерсия плагина: &a1.0");
		Logger.enable("&fРазработчик: &aNorthwind");
	}
	
	@Override
	public void onDisable()
	{
		// Runnables register themselves in the static list so they can all be stopped here.
		for (ru.garnemex.cc.tools.Runnable runnable : runnables) runnable.disable();
		for (Player player : Bukkit.getOnlinePlayers())
		{
			if (menus.containsKey(player)) menus.remove(player);
			if (timemenus.containsKey(player)) timemenus.remove(player);
		}
		if (reseller != null) reseller.remove();
	}
	
	private void registerEvents()
	{
		Bukkit.getPluginManager().registerEvents(new Events(), this);
	}
	
	public static boolean bungeecheck()
	{
		// True once onEnable has registered the channel.
		if (Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(Main.getInstance(), "BungeeCord")) return true; else return false;
	}
	
	public static Main getInstance()
	{
		return instance;
	}
}
