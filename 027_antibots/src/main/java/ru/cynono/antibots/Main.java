/*
 * Plugin entry point that wires config loading, a shared Filter and a BotExecutor listener when
 * the plugin is enabled, then saves the Filter's file when it is disabled.
 */
package ru.cynono.antibots;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private Filter filter;

    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public void onEnable() {
        // Registered before getConfig is first read, so serialized Bot entries in the config can
        // be turned back into objects.
        ConfigurationSerialization.registerClass(Bot.class);
        this.saveDefaultConfig();
        Utils.load(this, this.getConfig());
        this.filter = new Filter();
        this.getServer().getPluginManager().registerEvents(new BotExecutor(this.getFilter()), this);
        Object unused = null;
        String pluginName = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
        Bukkit.getConsoleSender().sendMessage(new StringBuffer().append("§r[").append(pluginName).append("] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r").toString());
    }

    @Override
    public void onDisable() {
        this.filter.saveFile();
    }
}
