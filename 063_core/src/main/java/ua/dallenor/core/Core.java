/*
 * Main plugin entry: on enable it loads the config, hooks the economy, loads extra worlds, builds
 * the shared RainBow tracker and registers the commands and listeners that use it. As a listener
 * it blocks per-world blacklisted commands, locks armour slots for rainbow players, drops them
 * from the tracker on death or quit, and puts players without the moderator permission into
 * survival on join. writeLog appends timestamped lines to a donation log in the data folder.
 */
package ua.dallenor.core;

import com.google.common.base.Charsets;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import ua.dallenor.core.Donate.GiveDon;
import ua.dallenor.core.Donate.GiveMoney;
import ua.dallenor.core.Donate.Ping;
import ua.dallenor.core.Donate.RainBowArmor;
import ua.dallenor.core.Donate.ResetPrefix;
import ua.dallenor.core.fixer.Settings;

public class Core extends JavaPlugin implements Listener {

    public HashMap<String, Long> time;
    public Economy econ;
    /**
     * Set at the start of onEnable; getInstance returns null before that.
     */
    private static Core manager;
    @Getter
    private RainBow rainbow;
    Pattern pattern;
    SimpleDateFormat formatter;
    Path logPath;

    public String getPrefix() {
        return ChatColor.translateAlternateColorCodes('&', "&a[Server] &f");
    }

    public Core() {
        time = new HashMap<>();
        formatter = new SimpleDateFormat("[dd/M/yyyy-HH:mm:ss] ");
        logPath = new File(getDataFolder(), "donatelog.log").toPath();
        // Finds the first slash followed by word characters and captures the command name without
        // the slash.
        pattern = Pattern.compile("\\/(\\w*)");
    }
    
    public void onEnable() {
    	// Assigned before anything else because the world loading below reads the config through
    	// getInstance().
    	manager = this;
    	// Writes the bundled config only if none exists yet, so the reads below find the default
    	// sections.
    	saveDefaultConfig();
        setupEconomy();
        getInstance().getConfig().getStringList("load_worlds").forEach(world -> new WorldCreator(world).createWorld());
        // Built before the rainbow command and this listener are registered, since both call into
        // it; its player list starts empty.
        this.rainbow = RainBow.builder()
                .players(new ArrayList<>())
                .plugin(this)
                .build();
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        // Settings' join flag turns true 100 ticks after enabling, about five seconds at the
        // normal 20 ticks per second.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> Settings.canJoin = true, 100);
        getServer().getPluginManager().registerEvents(new Settings(), this);
        getServer().getPluginCommand("sc").setExecutor(new GiveDon(this));
        getCommand("rainbow").setExecutor(new RainBowArmor(getConfig(), getRainbow()));
        getServer().getPluginCommand("ping").setExecutor(new Ping());
        getServer().getPluginCommand("resetprefix").setExecutor(new ResetPrefix());
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getPluginCommand("ping").setExecutor(new Ping());
        getCommand("givemoney").setExecutor(new GiveMoney());
        new RegionProtector(this);
        String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage(new StringBuffer().append("§r[").append(name).append("] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r").toString());
    }


    public void writeLog(String message) {
        try {
            // Files.write with only APPEND fails on a missing file, so the file is created first.
            if (!logPath.toFile().exists()) {
                logPath.toFile().createNewFile();
            }
            Files.write(logPath, ((formatter
                    .format(new Date()))
                    + message
                    + "\n").getBytes(Charsets.UTF_8)
                    , StandardOpenOption.APPEND);
        }catch (Throwable e) {
            getLogger().warning( "Cannot append to log file "
                    +e.getMessage()
                    +" caused by:"
                    +e.getClass().getName());
        }
    }

    public static Core getInstance(){
        return manager;
    }

    /**
     * Leaves econ null when Vault is absent or no economy provider is registered; the boolean
     * reports which case happened.
     */
    private boolean setupEconomy() {
        if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = (Economy)rsp.getProvider();
        if (econ != null) {
            return true;
        }
        return false;
    }

    @EventHandler(ignoreCancelled=true)
    public void onPreCommand(PlayerCommandPreprocessEvent e) {
        ConfigurationSection blacklist = getConfig().getConfigurationSection("blacklist");
        Set blackworld = blacklist.getKeys(false);
        // Only worlds named as keys under blacklist are filtered; each such key maps command names
        // to the reply sent instead.
        if(blackworld.contains(e.getPlayer().getWorld().getName())) {
            if (e.getMessage().length() > 1) {
                // Lowercasing first means "/Spawn home" yields "spawn", so config keys must be
                // lowercase to match.
                Matcher m = pattern.matcher(e.getMessage().toLowerCase());
                if (m.find()) {
                    String input = m.group(1);
                    String message=blacklist.getConfigurationSection(e.getPlayer().getWorld().getName()).getString(input);
                    // A bare "/" gives an empty capture, which is rejected even if the lookup
                    // returned text.
                    if (message != null && !input.isEmpty()) {
                        e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',message));
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void inventoryClick(InventoryClickEvent event) {
        final Player player = (Player) event.getWhoClicked();
        // In the player's own inventory view, raw slots 5 to 8 are the helmet, chestplate,
        // leggings and boots, so clicks there are cancelled while rainbow armour is worn.
        if (event.getWhoClicked().getType() == EntityType.PLAYER && rainbow.isArmor((Player) event.getWhoClicked()))
            if (event.getRawSlot() >= 5 && event.getRawSlot() <= 8)
                event.setCancelled(true);
    }

    @EventHandler
    public void handle(PlayerDeathEvent e) {
        // Removing the player from the shared list makes their Armor task clear the armour and
        // cancel on its next run.
        if (rainbow.isArmor(e.getEntity())) {
            rainbow.removePlayer(e.getEntity());
        }
    }

    @EventHandler
    public void handle(PlayerQuitEvent e) {
        if (rainbow.isArmor(e.getPlayer())) {
            rainbow.removePlayer(e.getPlayer());
        }
    }

    /**
     * Keeps only the rainbow tracker; the config argument is not used.
     */
    public Core(RainBow rainbow, FileConfiguration config) {
        this.rainbow = rainbow;
    }
    
	@EventHandler
	public void joinperm(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		// Runs on every join, so such players are reset to survival whatever mode they left in.
		if (!(player.hasPermission("moder.permissions"))) {
			player.setGameMode(GameMode.SURVIVAL);
		}

	}

}
