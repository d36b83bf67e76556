/*
 * Bootstraps the plugin and hands shared services to the rest of the code. On enable it takes the
 * ProtocolLib manager, binds seven command executors, publishes itself through the static
 * instance, writes the default config, looks up the Vault chat provider and registers four
 * listeners. A repeating main-thread task then saves every loaded world and tells online players.
 * Other classes reach these services through the static getters, which return null until onEnable
 * has set the matching field.
 */
package ru.syraria;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import ru.syraria.Check.CommandCheck;
import ru.syraria.Check.EventsCheck;
import ru.syraria.Utils.BlockInRegion;
import ru.syraria.Utils.ChatBlock;
import ru.syraria.Utils.Events;
import ru.syraria.commands.BroadCast;
import ru.syraria.commands.Heal;
import ru.syraria.commands.MainCmd;
import ru.syraria.commands.NearCommand;
import ru.syraria.commands.NewRTP;
import ru.syraria.commands.RTP;

public class Main extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Created in onEnable, so it is null before the plugin is enabled.
     */
    public HashMap<UUID, Long> cd;
    public ArrayList<UUID> uuid = new ArrayList<>();
    public static Main instance;
    static String IP;
    public static ProtocolManager protocolmanager;

    public static Main getInstance(){
        return instance;
    }

    private static Chat chat = null;

    /**
     * Looks up the registered Vault Chat service and returns false when none is registered,
     * leaving chat null. onEnable ignores the result, so getChat() callers must handle null.
     */
    private boolean setupChat() {
        RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
        if (rsp == null) {
            return false;
        }
        chat = rsp.getProvider();
        return chat != null;
    }

    public static Chat getChat() {
        return chat;
    }


    @Override
    public void onLoad() {
        // Stored statically so any class can reach ProtocolLib without holding the plugin;
        // onEnable calls this again, which just reassigns the same manager.
        protocolmanager = ProtocolLibrary.getProtocolManager();
    }

    public void onEnable() {
        cd = new HashMap<>();
        onLoad();
        loadCommands();

        // The executors built by loadCommands above are created before this assignment, so their
        // constructors must not rely on getInstance().
        instance = this;

        instance = this;
        getConfig();
        // Writes the bundled config.yml only when no file exists yet, so existing edits are kept.
        saveDefaultConfig();

        Logger log = Logger.getLogger("");
        log.info("§e| §fПлагин §6TanzAPI §7& §fВерсия плагина - §a2.0");
        log.info("§e| §fРазработчик - §e§ndev.example/author");

        setupChat();
        loadEvents();

        // Periodically saves all worlds and notifies online players
        Bukkit.getScheduler().scheduleSyncRepeatingTask(instance, new Runnable() {
            public void run() {
                // Runs on the main thread, first after 200 ticks (10 s at 20 ticks/s), then every
                // 18000 ticks (15 min).
                List<World> worlds = Bukkit.getWorlds();
                for (World world : worlds) {
                    world.save();
                }
                for (Player p : Bukkit.getOnlinePlayers())
                    p.sendMessage("§6ИНФОРМАЦИЯ §fМиры сохранены §aуспешно§f.");
            }
        }, 200L, 18000L);
        String name = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
        Bukkit.getConsoleSender().sendMessage((new StringBuffer()).append("§r").append("[").append(name).append("]").append(" §rСлито §eлучшим майнкрафт форумом §7- §ahttps://leaks.example/§r").toString());
    }

    public void onDisable() {
        Logger log = Logger.getLogger("");
        log.info("§e| §c████████╗ █████╗ ███╗  ██╗███████╗");
        log.info("§e| §c╚══██╔══╝██╔══██╗████╗ ██║╚════██║");
        log.info("§e| §c   ██║   ███████║██╔██╗██║  ███╔═╝");
        log.info("§e| §c   ██║   ██╔══██║██║╚████║██╔══╝");
        log.info("§e| §c   ██║   ██║  ██║██║ ╚███║███████╗");
        log.info("§e| §c   ╚═╝   ╚═╝  ╚═╝╚═╝  ╚══╝╚══════╝");
        log.info("");
        log.info("§e| §fПлагин §6TanzAPI §7& §fВерсия плагина - §a2.0");
        log.info("§e| §fРазработчик - §e§ndev.example/author");
}


    /**
     * Called after instance is set because these listeners read the config through getInstance()
     * on every event.
     */
    public void loadEvents() {
        Bukkit.getPluginManager().registerEvents(new Events(), this);
        Bukkit.getPluginManager().registerEvents(new EventsCheck(), this);
        Bukkit.getPluginManager().registerEvents(new ChatBlock(), this);
        Bukkit.getPluginManager().registerEvents(new BlockInRegion(), this);
    }

    /**
     * Returns a value from min to max inclusive for non-negative min: with min=1 and max=6 the
     * product lies in [1, 7), which truncates to 1..6. Expects max >= min.
     */
    public static int getRandomInt(int min, int max) {
        int x = (int)(Math.random() * (max - min + 1) + min);
        return x;
    }

    /**
     * getCommand returns null for a name not declared in plugin.yml, so every name here must be
     * declared there.
     */
    public void loadCommands() {
        getCommand("tapi").setExecutor(new MainCmd());
        getCommand("theal").setExecutor(new Heal());
        getCommand("broadcast").setExecutor(new BroadCast());
        getCommand("near").setExecutor(new NearCommand());
        getCommand("rtpdef").setExecutor(new RTP());
        getCommand("rtpnew").setExecutor(new NewRTP());
        getCommand("check").setExecutor(new CommandCheck(this));
    }

    /**
     * Returns null when no plugin named WorldGuard is loaded or the one found is not a
     * WorldGuardPlugin; BlockInRegion.getRegion wraps the result in requireNonNull.
     */
    public static WorldGuardPlugin getWorldGuard() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("WorldGuard");
        if(plugin == null || !(plugin instanceof WorldGuardPlugin)) {
            return null; // WorldGuard нет!
        }
        return (WorldGuardPlugin) plugin;
    }
}
