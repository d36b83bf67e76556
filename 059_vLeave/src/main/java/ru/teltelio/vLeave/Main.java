/*
 * Plugin entry point: on enable it stores itself statically, ensures a config exists, and
 * registers the command executor and an EventListener.
 */
package ru.teltelio.vLeave;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	public static Main inst;
	
	public void onEnable(){
		inst = this;
		saveDefaultConfig();
		this.getCommand("vleave").setExecutor(new CommandListener());
		this.getServer().getPluginManager().registerEvents(new EventListener(), this);
		String str = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
		Bukkit.getConsoleSender().sendMessage("§r[" + str + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
	}
	
	public static String getMessage(String s){
		// The key must exist, since replace is called directly on the looked-up string.
		return inst.getConfig().getString(s).replace("&", "§");
	}
	
}
