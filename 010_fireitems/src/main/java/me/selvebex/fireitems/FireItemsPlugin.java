/*
 * Bukkit entry point that builds the shared services on enable, then prints a console banner with
 * the plugin name. It creates the messages and the power-up definitions from config, then the
 * arrow and power-up listeners and the fireitems command executor. All state shared between
 * actions lives in one FireItemsData created together with the plugin.
 */
package me.selvebex.fireitems;

import java.util.HashMap;
import java.util.Map;

import me.selvebex.fireitems.arrows.actions.common.BaseArrowAction;
import me.selvebex.fireitems.commands.FireItemsCommandExecutor;
import me.selvebex.fireitems.listeners.FireItemsArrowListener;
import me.selvebex.fireitems.listeners.FireItemsPowerUpListener;
import me.selvebex.fireitems.messages.Messages;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class FireItemsPlugin extends JavaPlugin {

	private Messages messages;
	private Map<Integer, BaseArrowAction> arrowActions = new HashMap<>();
	private FireItemsData data = new FireItemsData();
	private FireItemsPowerUps powerUps;

	@Override
	public void onLoad() {
		// Writes the bundled config.yml to the data folder only when none exists yet, so onEnable
		// can read the power-ups section from it.
		saveDefaultConfig();
	}

	private FireItemsPowerUpListener listener;

	@Override
	public void onEnable() {
		messages = new Messages(this);
		// Built before the listeners; its constructor reads the power-ups config and creates each
		// configured arrow action.
		powerUps = new FireItemsPowerUps(this);
		// The arrow listener is not kept, while the power-up listener is stored for cleanup in
		// onDisable.
		new FireItemsArrowListener(this);
		listener = new FireItemsPowerUpListener(this);
		// getCommand returns null when fireitems is not declared in plugin.yml, which would make
		// enable fail here.
		getCommand("fireitems").setExecutor(new FireItemsCommandExecutor(this));
		String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
		Bukkit.getConsoleSender().sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
	}

	@Override
	public void onDisable() {
		// Cancels every task this plugin scheduled, including pending sphere removals and water
		// restorations, before the listener cleanup.
		Bukkit.getScheduler().cancelTasks(this);
		listener.cleanup();
	}

	public Messages getMessages() {
		return messages;
	}

	public Map<Integer, BaseArrowAction> getArrowActions() {
		return arrowActions;
	}

	public FireItemsData getData() {
		return data;
	}

	public FireItemsPowerUps getPowerUps() {
		return powerUps;
	}

}
