/*
 * A Bukkit plugin that registers itself as its own listener when enabled, prints a formatted line
 * naming the plugin to the console, and cancels each block dispense event it receives.
 */
package ru.teltelio.mDispenserFix;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
	@Override
	public void onEnable()
	{
		// The plugin object serves as both the listener and its owner; without this registration
		// onDispenser would never be called.
		Bukkit.getPluginManager().registerEvents(this, this);
		
		JavaPlugin plugin = JavaPlugin.getProvidingPlugin(getClass());
		String PluginName = plugin.getName(); 
		// The § sequences are Minecraft formatting codes that reset or colour the text that
		// follows in the console.
		PluginName = "§r[" + PluginName + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r";		
		Bukkit.getConsoleSender().sendMessage(PluginName);
	}

	// Blocks every dispenser from dispensing anything
	@EventHandler
	public void onDispenser(BlockDispenseEvent e)
	{
		// Cancelling the event keeps the dispensed item or action from happening.
		e.setCancelled(true);
	}
}
