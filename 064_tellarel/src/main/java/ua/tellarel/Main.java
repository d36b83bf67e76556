/*
 * Registers the plugin's five command executors and its event listener, and applies an optional
 * config setting that hides advancement announcements. The static instance is set before anything
 * else because each command class copies Main.getInstance() into a static field when it is first
 * loaded, and that happens when its executor is constructed here. Disabling removes every listener
 * this plugin registered.
 */
package ua.tellarel;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import ua.tellarel.commands.CommandAPI;
import ua.tellarel.commands.CommandCheck;
import ua.tellarel.commands.CommandItemLeave;
import ua.tellarel.commands.CommandRadiusItem;
import ua.tellarel.commands.CommandRadiusItemEffect;
import ua.tellarel.listeners.EventListener;

public class Main extends JavaPlugin {

	/**
	 * Set once in onEnable and read through getInstance by the command classes; it is null until
	 * the plugin is enabled.
	 */
	private static Main instance;
	public Plugin plugin;

	public static Player p;


	@Override
	public void onEnable() {
		// Must run before the executors are constructed, or their static instance fields would
		// capture null.
		instance = this;

		getLogger().info("§7kAPI loaded, hack cleared by Nobody#0000");
        // Writes the bundled config.yml to the data folder only if no file is there yet, so every
        // later getConfig read has a file behind it.
        saveDefaultConfig();
        // getCommand returns null for a name missing from plugin.yml, which would make setExecutor
        // throw and stop the enable.
        getCommand("kapi").setExecutor(new CommandAPI());
        getCommand("pvpitemleave").setExecutor(new CommandItemLeave());
        getCommand("radiuseffect").setExecutor(new CommandRadiusItemEffect());
        getCommand("radiusitem").setExecutor(new CommandRadiusItem());
        getCommand("check").setExecutor(new CommandCheck());
        Bukkit.getPluginManager().registerEvents(new EventListener(), this);

		// Applies only to worlds loaded at enable time; worlds loaded later keep their own
		// announceAdvancements value.
		if (this.getConfig().getBoolean("settings.hides.advancements")) {
			for (World world : Bukkit.getServer().getWorlds()) {
			    world.setGameRuleValue("announceAdvancements", "false");
			}
		}

		String name = (JavaPlugin.getProvidingPlugin(this.getClass())).getName();
		CommandSender sender = Bukkit.getConsoleSender();
		sender.sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
	}

	@Override
	public void onDisable() {
		// Unregisters the EventListener registered in onEnable.
		HandlerList.unregisterAll(this);
	}

	public static Main getInstance() {
		return instance;
	}
}
