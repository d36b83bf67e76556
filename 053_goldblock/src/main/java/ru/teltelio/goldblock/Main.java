package ru.teltelio.goldblock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin{

	public static Main inst;
	// isspawn: the gold block stands; ischest: its chest opens; isend: the last event is over and its top is ready.
	public static boolean isspawn, ischest, isend;
	public static Location loc;
	public static Inventory chest;
	// What each player earned in the current (or last) event.
	public static Map<String, Integer> ext = new HashMap<>();
	private int seconds;

	public void onEnable(){
		inst = this;
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(new EventListener(), this);
		getCommand("goldblock").setExecutor(new CommandBlock());

		// Once a second: the gold block appears every "interval" seconds and stands "duration" seconds, paying "money"
		// each second to every player within "radius" blocks of it.
		new BukkitRunnable() {

			@Override
			public void run() {
				seconds++;
				if(!isspawn){
					if(seconds >= getConfig().getInt("interval")) start();
					return;
				}
				for(Player all : loc.getWorld().getPlayers()){
					if(all.getLocation().distance(loc) <= getConfig().getDouble("radius")) ext.merge(all.getName(), getConfig().getInt("money"), Integer::sum);
				}
				if(seconds >= getConfig().getInt("duration")){
					loc.getBlock().setType(Material.AIR);
					isspawn = ischest = false;
					isend = true;
					seconds = 0;
					Bukkit.broadcastMessage("§6§lЗОЛОТОЙ БЛОК §7| §fЗолотой блок исчез. Итоги: /goldblock top");
				}
			}
		}.runTaskTimer(this, 20, 20);
	}

	private void start(){
		String[] l = getConfig().getString("location").split(" ");
		loc = new Location(Bukkit.getWorld(l[0]), Integer.parseInt(l[1]), Integer.parseInt(l[2]), Integer.parseInt(l[3]));
		loc.getBlock().setType(Material.GOLD_BLOCK);
		chest = Bukkit.createInventory(null, 27, "§6Золотой блок");
		ConfigurationSection items = getConfig().getConfigurationSection("Items");
		if(items != null) for(String name : items.getKeys(false)) chest.addItem(items.getItemStack(name));
		ext.clear();
		isspawn = ischest = true;
		isend = false;
		seconds = 0;
		Bukkit.broadcastMessage("§6§lЗОЛОТОЙ БЛОК §7| §fЗолотой блок появился на " + l[1] + " " + l[2] + " " + l[3] + " (" + l[0] + ")");
	}

	// The five players who earned most in the last event, the best first.
	public static Iterable<String> getTopStats1(){
		List<String> top = new ArrayList<>(ext.keySet());
		top.sort((a, b) -> ext.get(b) - ext.get(a));
		return top.subList(0, Math.min(5, top.size()));
	}

}
