/*
 * Serves as the plugin entry point: onEnable publishes the instance, the entity table and the
 * Vault economy in static fields that KillEvent reads, then registers that listener. econ stays
 * null when Vault or an economy provider is missing.
 */
package ru.teltelio.vMoney;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Set in onEnable so that the listener can read the main config.
	 */
	public static Main inst;
	public static FileConfiguration entities;
	
	public static Economy econ = null;
	public void onEnable() {
	    inst = this;
	    setupEconomy();
		entities = Config.get("entities.yml");
		// saveDefaultConfig writes the bundled config.yml only when no file exists yet.
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(new KillEvent(), this);
        String name = getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
	}
	private boolean setupEconomy() {
        // Without Vault there is no Economy registration to look up.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
	 
}
