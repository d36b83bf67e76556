/*
 * Starts the plugin: it stores itself in inst, through which the listener and command read config,
 * writes the default config if missing, registers the event listener and the vFixer command, and
 * runs a task every 10 ticks. When ping-enable is true, that task closes any open menu whose title
 * is in close-menus for players whose ping is inside the ping-check range.
 */
package ru.teltelio.vFixer;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin{

	public static Main inst;
	
	public void onEnable(){
		
		inst = this;
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(new EventListener(), this);
		getCommand("vFixer").setExecutor(new CommandFixer());
		
		new BukkitRunnable() {
			
			@Override
			public void run() {
				
				if(!getConfig().getBoolean("ping-enable")) return;
				
				for(Player all : Bukkit.getOnlinePlayers()){
					int min = Integer.parseInt(getConfig().getString("ping-check").split("-")[0]);
					int max = Integer.parseInt(getConfig().getString("ping-check").split("-")[1]);
					if(getPing(all) >= min && getPing(all) <= max){
						if(all.getOpenInventory() != null && all.getOpenInventory() != all.getInventory()){
							if(getConfig().getStringList("close-menus").contains(all.getOpenInventory().getTitle())){
								all.closeInventory();
							}
						}
					}
				}
				
			}
		}.runTaskTimer(this, 10, 10);
		
		String name = JavaPlugin.getProvidingPlugin(Main.class).getName();
		Bukkit.getConsoleSender().sendMessage("§r" + "[" + name + "] " + "§rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
		
	}
	
	/**
	 * Casts to CraftPlayer, so it needs the CraftBukkit server class imported above.
	 */
	public static int getPing(Player player) {
		return ((CraftPlayer) player).getHandle().ping;
	}
	
}
