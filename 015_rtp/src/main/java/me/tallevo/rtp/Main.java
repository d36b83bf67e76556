/*
 * Plugin entry point: onEnable loads the default config, binds the rtp command to Cmd and stores
 * the static instance that Cmd and RandomTeleport reach through getInstance. getWorldGuard looks
 * up the WorldGuard plugin on each call so RandomTeleport can test whether a spot lies inside a
 * region.
 */
package me.tallevo.rtp;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginBase;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private FileConfiguration config;
    /**
     * Shared static handle; getInstance returns null until onEnable assigns it.
     */
    private static Main instance;
    @Override
    public void onEnable() {
        onRegisterConfig();
        this.getCommand("rtp").setExecutor(new Cmd());
        this.instance = this;
        System.out.println(" ");
        System.out.println(" |> Плагин разрабатывался в ExampleStudio");
        System.out.println(" |> Разработчик плагина: t.me/ExampleDev");
        System.out.println(" ");
        String prefix = null;
        PluginBase plugin = JavaPlugin.getProvidingPlugin(this.getClass());
        String name = plugin.getName();
        String message = "§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://leak.example/§r";
        CommandSender sender = Bukkit.getConsoleSender();
        sender.sendMessage(message);

    }

    public void onRegisterConfig(){
        // saveDefaultConfig writes the bundled config.yml only when no file exists yet, so edits
        // made by server owners are kept; getConfig then loads it into the cached field.
        saveDefaultConfig();
        config = getConfig();
    }

    public static Main getInstance(){
        return instance;
    }

    public WorldGuardPlugin getWorldGuard() {
        Plugin plugin = this.getServer().getPluginManager().getPlugin("WorldGuard");
        // Callers never receive null: a missing or foreign plugin registered as WorldGuard raises
        // a RuntimeException, which propagates out of the teleport search.
        if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
            throw new RuntimeException("ExampleRTP-Free > Установите WorldGuard!");
        }
        return (WorldGuardPlugin) plugin;
    }

    /**
     * Returns the configuration cached in onRegisterConfig.
     */
    public FileConfiguration getConfiguration(){
        return config;
    }
}
