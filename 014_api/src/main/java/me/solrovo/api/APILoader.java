/*
 * Bukkit plugin entry point that keeps a static instance from load time, and on enable builds an
 * empty-world generator, writes default config, loads messages and initializes the NMS layer. It
 * then registers a player listener and a reload command. On disable it saves every loaded world
 * and then stops the server.
 */
package me.solrovo.api;

import me.solrovo.api.utils.bukkit.EmptyWorldGenerator;
import me.solrovo.api.utils.messaging.Lang;
import me.solrovo.base.commands.ReloadCommand;
import me.solrovo.base.listeners.PlayerListener;
import me.solrovo.packetlib.nms.NmsAPI;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class APILoader extends JavaPlugin {

    private static APILoader instance;
    private EmptyWorldGenerator generator;

    @Override
    public void onLoad() {
        // Set in onLoad, which runs before onEnable, so getInstance returns this object early.
        instance = this;
    }

    @Override
    public void onEnable() {
        this.generator = new EmptyWorldGenerator();

        // Copying defaults and then saving writes any missing keys into the config file on disk.
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();

        Lang.load(this);

        NmsAPI.init(this);

        this.registerListeners();
        this.registerCommands();

        String name = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
        Bukkit.getConsoleSender().sendMessage(
                "§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
    }

    private void registerListeners() {
        new PlayerListener(this);
    }
    private void registerCommands() {
        new ReloadCommand(this);
    }
    @Override
    public void onDisable() {
        // Worlds are saved before the shutdown call.
        Bukkit.getWorlds().forEach(World::save);
        Bukkit.shutdown();
    }

    public static APILoader getInstance() {
        return instance;
    }

    public EmptyWorldGenerator getGenerator() {
        return this.generator;
    }
}
