/*
 * Plugin entry point: on enable it saves the default config, registers the event listener, then
 * sends a colored banner to the console.
 */
package ru.cynono.addon;

import org.bukkit.plugin.java.JavaPlugin;

public class MainAddon extends JavaPlugin {
	@Override
	public void onEnable() {
		// Leaves an existing config file untouched.
		this.saveDefaultConfig();
		this.getServer().getPluginManager().registerEvents(new AddonListener(this), this);
		// The section-sign codes in the message set chat colors.
		String plugin_name = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
		this.getServer().getConsoleSender().sendMessage("§r"+"["+plugin_name+"]"+" §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
	}
}
