/*
 * Bukkit plugin entry point. On enable it stores itself in a static field, runs config and Vault
 * setup, binds five command executors, registers six event listeners and loads joiner data, then
 * prints a one-line console banner. Each step runs once, in that order.
 */
package ru.galvivex;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import ru.galvivex.banfly.BanFlyListener;
import ru.galvivex.commands.Check;
import ru.galvivex.commands.Free;
import ru.galvivex.grant.GrantCommand;
import ru.galvivex.hopper.HopperListener;
import ru.galvivex.joiner.JoinerManager;
import ru.galvivex.piston.PistonListener;
import ru.galvivex.points.PointsCommand;
import ru.galvivex.points.PointsListener;
import ru.galvivex.regions.RegionsListener;
import ru.galvivex.utils.Config;
import ru.galvivex.utils.VaultAPI;
import ru.solvotro.joiner.Hunler;
import ru.solvotro.joiner.JoinerCommand;

public class Main extends JavaPlugin {

	/**
	 * Null until onEnable runs, so any static access through getInstance before enabling returns
	 * null.
	 */
	public static Main instance;

	public static Main getInstance() {
		return instance;
	}

	/**
	 * Returns null when no plugin named WorldGuard is loaded; if a plugin with that name is not a
	 * WorldGuardPlugin, the cast throws ClassCastException.
	 */
	public static WorldGuardPlugin getWG() {
		final Plugin plugin = Bukkit.getPluginManager().getPlugin("WorldGuard");

		if (plugin == null) return null;
		return (WorldGuardPlugin) plugin;
	}

	@Override
	public void onEnable() {
		// Set before anything else so code reached from init and the registrations can already use
		// getInstance.
		instance = this;
		// Runs before any executor or listener is registered.
		init();
		registerCommands();
		registerListeners();
		registerManagers();
		// getProvidingPlugin gives the JavaPlugin that loaded this class; its name is put in
		// brackets at the start of the banner.
		final String plugin = getProvidingPlugin(getClass()).getName();
		Bukkit.getConsoleSender().sendMessage(
				"\u00A7r" + "[" + plugin + "]" + " \u00A7r" + "\u0421\u043B\u0438\u0442\u043E " +
						"\u00A7e" + "\u043B\u0443\u0447\u0448\u0438\u043C " + "\u043C\u0430\u0439\u043D\u043A\u0440\u0430\u0444\u0442" +
						" \u0444\u043E\u0440\u0443\u043C\u043E\u043C " + "\u00A77- " + "\u00A7a" + "https://forum.example/" + "\u00A7r");
	}

	@Override
	public void onDisable() {
	}

	private void init() {
		Config.init();
		new VaultAPI();
	}

	private void registerCommands() {
		// getCommand returns null for a command not declared in plugin.yml, and setExecutor would
		// then throw and abort enabling.
		this.getCommand("check").setExecutor(new Check());
		this.getCommand("free").setExecutor(new Free());

		this.getCommand("joiner").setExecutor(new JoinerCommand(this));
		this.getCommand("grant").setExecutor(new GrantCommand());

		this.getCommand("setpoint").setExecutor(new PointsCommand());
	}

	private void registerListeners() {
		final PluginManager manager = Bukkit.getPluginManager();
		manager.registerEvents(new Hunler(this), this);
		manager.registerEvents(new PointsListener(), this);
		manager.registerEvents(new PistonListener(), this);
		manager.registerEvents(new RegionsListener(), this);
		manager.registerEvents(new BanFlyListener(), this);
		manager.registerEvents(new HopperListener(), this);
	}

	private void registerManagers() {
		// The manager is not kept in a field; loadData is called once, at enable.
		final JoinerManager manager = new JoinerManager();
		manager.loadData();
	}
}
