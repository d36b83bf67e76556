/*
 * Plugin entry point that stores itself as a static instance and sets up the shared Utils helper
 * and its config. It then registers the BungeeCord outgoing channel, the event listener and two
 * command executors. On shutdown it disables every registered runnable.
 */
package melsanor.pro.top.forum.in.the.world.main;

import java.util.ArrayList;
import java.util.List;

import melsanor.pro.top.forum.in.the.world.commands.Command;
import melsanor.pro.top.forum.in.the.world.commands.OpCommand;
import melsanor.pro.top.forum.in.the.world.events.Events;
import ru.garnemex.cc.tools.Runnable;
import ru.garnemex.cc.tools.Utils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Null until onEnable runs, and getInstance returns it to the listener and other static
	 * callers.
	 */
	private static Main instance;
	/**
	 * Each entry has disable() called on it in onDisable.
	 */
	public static List<Runnable> runnables = new ArrayList<>();

	public void onEnable() {

		instance = this;

		// Utils gets the plugin before its config is loaded, and the listener reads that config.
		Utils.setInstance(this);
		Utils.reloadConfig();
		// The channel registered here is what bungeecheck tests for.
		getServer().getMessenger().registerOutgoingPluginChannel(Main.getInstance() , "BungeeCord");

		registerEvents();

		// Both commands must be declared in the plugin descriptor, since getCommand yields null
		// for an undeclared name.
		getCommand("dang").setExecutor(new Command());
		getCommand("loaddungeon").setExecutor(new OpCommand());

		JavaPlugin plugin;
		plugin = JavaPlugin.getProvidingPlugin(getClass());

		String names = plugin.getName();

		Bukkit.getConsoleSender().sendMessage("§r[" + names + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
	}

	public void onDisable() {

		for (Runnable runnable : runnables) {

			runnable.disable();

		}
	}

	private void registerEvents() {

		Bukkit.getPluginManager().registerEvents(new Events(), this);
	}

	/**
	 * Returns true once onEnable has registered the BungeeCord channel for this plugin.
	 */
	public static boolean bungeecheck() {

		return Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(Main.getInstance(), "BungeeCord");
	}

	public static Main getInstance() {
		return instance;
	}

}
