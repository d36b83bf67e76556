/*
 * Plugin entry point that wires the other parts together on enable and shares state through
 * statics. onEnable loads the config and messages, registers the command and the listener, then
 * starts the listener's repeating task. The static bar map holds the combat boss bars that
 * PlayerListener creates, drains and removes.
 */
package elnenor.develop.glentpvp;

import elnenor.develop.glentpvp.commands.CommandGlentpvp;
import elnenor.develop.glentpvp.utils.BarUtils;
import elnenor.develop.glentpvp.utils.Messages;
import elnenor.develop.glentpvp.utils.YamlUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	public static Main instance;
	
	public YamlConfiguration config;
	
	/**
	 * Keyed by player name. Having an entry means the player is currently in combat mode.
	 */
	public static Map<String, BossBar> bar = new HashMap<>();
	
	@Override
	public void onEnable() {
		// Set first because the calls below reach the plugin through getInstance.
		instance = this;
		
		loadConfig();
		
		Messages.loadMessages();
		
		this.getCommand("glentpvp").setExecutor(new CommandGlentpvp());
		
		Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);
		
		// Must follow loadConfig, since runScheduler reads "time" from getConfig.
		PlayerListener.runScheduler();
		
		String prefix = "§r["+JavaPlugin.getProvidingPlugin(this.getClass()).getName()+"] §r";
		Bukkit.getConsoleSender().sendMessage(new StringBuffer().append(prefix+"Слито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r").toString());		
	}
	
	@Override
	public void onDisable() {
		BarUtils.unloadBars();
	}
	
	public void loadConfig() {
		config = YamlUtils.load("config");
	}
	
	@Override
	public YamlConfiguration getConfig() {
		return config;
	}
	
	public static Main getInstance() {
		return instance;
	}
}
