/*
 * Runs the clan plugin: on enable it hooks the Vault economy, loads the config, opens the SQLite
 * store, registers itself as the event listener, starts online-time tracking for players already
 * on the server, registers the placeholder expansion and builds a hologram for each clan that has
 * a saved location. Its event handlers send inventory events to Menu, cancel PvP that
 * sqlite.clanPVP forbids, count clan kills and deaths, and add each member's session length to
 * their clan through the shared joinDate map. onDisable closes every open session through
 * stopOnline before it removes the holograms.
 */
package dallara.cube.clans;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public static Plugin plugin;
	
	public static FileConfiguration config;
	
	public void onEnable() {
		setupEconomy();
		// plugin must be set before createHolograms, which passes Main.plugin to createHologram.
		plugin = this;
		loadDir();
		config = getConfig();
        getServer().getPluginManager().registerEvents(this, this);
		try {
			// The database is opened before startOnline and createHolograms query it; a failure is
			// only printed and enabling goes on.
			sqlite.getInstance();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Players already online get a session start here, because stopOnline ignores anyone
		// missing from joinDate.
		for (Player p : Bukkit.getOnlinePlayers()) {
			startOnline(p);
		}
		createPlaceholders();
		if (Bukkit.getPluginManager().getPlugin("HolographicDisplays").isEnabled()) 
			createHolograms();
		
		String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
		Bukkit.getConsoleSender().sendMessage("§r["+name+"] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
	}
	
	/**
	 * Colour digit shared by the repeating task; it only ever holds 0 or 1.
	 */
	int k = 0;
	
	private void createHolograms() {
		HashMap<Long, List<Object>> clans = sqlite.getAllClans();
		for (Long date : clans.keySet()) {
			List<Object> clan = clans.get(date);
			// Index 7 holds "world,x,y,z,yaw,pitch" and index 8 the hologram text; a clan missing
			// index 6 or 7 gets no hologram.
			if (clan.get(7) == null || clan.get(6) == null) continue;
			String locstr = (String) clan.get(7);
			String[] arr = locstr.split(",");
			Location loc = new Location(Bukkit.getWorld(arr[0]), Double.parseDouble(arr[1]), Double.parseDouble(arr[2]), Double.parseDouble(arr[3]), Float.parseFloat(arr[4]), Float.parseFloat(arr[5]));
			Hologram hd = HologramsAPI.createHologram(Main.plugin, loc);
			hd.setAllowPlaceholders(false);
			double k = 0;
			// The format has %text% and %id% filled in, then splits on %n% into lines.
			for (String line : Utils.getString("clan.holo.format", "%text%",(String)clan.get(8),"%id%",date+"").split("%n%")) {
				// Non-empty lines end in a two-character colour suffix that the task later cuts
				// off and replaces.
				hd.appendTextLine(line+(line.equals("") ? "" : "§0"));
				k += 0.25;
			}
			// Each line adds 0.25, so three lines lift the hologram 1.75 blocks above the saved
			// point.
			hd.teleport(loc.clone().add(0,k+1,0));
			// Commands.hds keys each hologram by the clan's map key.
			Commands.hds.put(date, hd);
		}
		
		// Alternate the trailing color code of every hologram line between §0 and §1
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				if (Bukkit.getOnlinePlayers().size() == 0) return;
				for (Long date : Commands.hds.keySet()) {
					Hologram hd = Commands.hds.get(date);
					for (int i = 0; i<hd.size(); i++) {
						TextLine tl = (TextLine) hd.getLine(i);
						if (tl.getText().equals("")) continue;
						// The last two characters, the colour suffix, become §0 or §1; empty lines
						// have no suffix, so they are skipped.
						tl.setText(tl.getText().substring(0, tl.getText().length()-2)+"§"+k);
					}
				}
				// Flips the digit once per run, and the task runs every 100 ticks.
				if (k == 0) k = 1;
				else k = 0;
			}
			
		}, 0, 100);
		
	}

	public static Economy economy;
    public boolean setupEconomy()
    {
        // If no Vault provider is registered, economy stays null and false is returned.
        RegisteredServiceProvider <Economy> EconomyProvider = this.getServer().getServicesManager().getRegistration(Economy.class);
        if (EconomyProvider != null) {
            economy = EconomyProvider.getProvider();
        }
        return (economy != null);
    }
	
    
    @EventHandler
    public void closeInv(InventoryCloseEvent e) {
        Menu.closeInv(e);
    }
    
    @EventHandler
    public void clickInv(InventoryClickEvent e) {
        Menu.clickInv(e);
    }
    
	Placeholder placeholder = null;
	
	private void createPlaceholders() {
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            placeholder = new Placeholder();
            placeholder.register();
        }
    }

	private void loadDir() {
		if (!this.getDataFolder().exists())
			this.getDataFolder().mkdirs();
	}

	public void onDisable() {
		// Unregisters only if createPlaceholders made the expansion.
		if (placeholder != null) 
			PlaceholderAPI.unregisterPlaceholderHook(Bukkit.getPluginManager().getPlugin(placeholder.getPlugin()));
		Menu.disable();
		for (Player p : Bukkit.getOnlinePlayers()) {
			stopOnline(p);
		}
		// Removes every hologram this plugin created.
		HologramsAPI.getHolograms(this).forEach(hd -> { hd.delete(); });
	}
	
	/**
	 * clan and cc treat the sender as a Player; cubeclans accepts any sender.
	 */
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("clan")) {
			Commands.clanCommand((Player) s, args);
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("cc")) {
			Commands.chat((Player) s, args);
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("cubeclans")) {
			Commands.mainCommand(s, args);
			return true;
		}
		return false;
	}
	
	@EventHandler
	public void PVPinClan(EntityDamageByEntityEvent e) {
		if (!(e.getEntity() instanceof Player)) return;
		Player p1 = (Player) e.getEntity();
		// The attacker is the damaging player or a player who shot the projectile; any other
		// damager leaves the event alone.
		Player p2 = null;
		if (e.getDamager() instanceof Player) {
			p2 = (Player) e.getDamager();
		} else if (e.getDamager() instanceof Projectile) {
			Projectile proj = (Projectile) e.getDamager();
			if (proj.getShooter() instanceof Player) {
				p2 = (Player) proj.getShooter();
			}
		}
		if (p2 == null) return;
		if (!sqlite.clanPVP(p1, p2)) {
			p2.sendMessage(Utils.getString("clan.pvpisdisable"));
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void PVPinClan(PlayerDeathEvent e) {
		Player p = e.getEntity();
		if (p.getKiller() != null) {
			Player k = p.getKiller();
			// Kills between players from the same IP address are not counted
			if (Arrays.equals(k.getAddress().getAddress().getAddress(), p.getAddress().getAddress().getAddress())) return;
			// Index 0 of a player's clan row is the clan key that incStat takes.
			List<Object> playerdata1 = sqlite.getPlayerClan(p.getName());
			List<Object> playerdata2 = sqlite.getPlayerClan(k.getName());
			// A victim with no clan still earns the killer's clan a kill.
			if (playerdata1 == null) { 
				if (playerdata2 == null) return;
				long date2 = (long) playerdata2.get(0);
				sqlite.incStat(date2, "kills");
				return;
			}
			// A killer with no clan still gives the victim's clan a death.
			if (playerdata2 == null) {
				if (playerdata1 == null) return;
				long date1 =(long) playerdata1.get(0);
				sqlite.incStat(date1, "deaths");
				return;
			}
			
			long date1 =(long) playerdata1.get(0);
			long date2 = (long) playerdata2.get(0);
			// Kills inside one clan are not counted.
			if (date1 == date2) return;
			sqlite.incStat(date2, "kills");
			sqlite.incStat(date1, "deaths");
		}
	}
	
	@EventHandler
	public void join(PlayerJoinEvent e) {
		startOnline(e.getPlayer());
	}

	@EventHandler
	public void quit(PlayerQuitEvent e) {
		stopOnline(e.getPlayer());
	}
	
	/**
	 * Maps player name to the millisecond time their session began; only clan members get an
	 * entry.
	 */
	public static HashMap<String, Long> joinDate = new HashMap<String, Long>();
	
	public static void startOnline (Player p) {
		startOnline(p.getName());
	}
	
	public static void startOnline (String player) {
		List<Object> data = sqlite.getPlayerClan(player);
		if (data != null)
			joinDate.put(player, new Date().getTime());
	}
	
	public static void stopOnline (Player p) {
		stopOnline(p.getName());
	}
	
	public static void stopOnline (String player) {
		if (!joinDate.containsKey(player)) return;
		List<Object> data = sqlite.getPlayerClan(player);
		if (data == null) {
			joinDate.remove(player);
			return;
		}
		
		// For example, a session started at 1000 ms and ended at 61000 ms adds 60000 ms to the
		// clan. If the player is no longer in a clan, the entry is dropped without counting.
		sqlite.incOnline((Long)data.get(0),(new Date().getTime() - joinDate.get(player)));
		joinDate.remove(player);
	}
	
}
