/*
 * Serves as the plugin entry point. On enable it keeps a static instance, passes it to Utils and
 * loads the config, then registers the outgoing BungeeCord channel, the event listener and the
 * grant command. Finally it creates the database table through MySQLLoad. On disable it calls
 * disable on each entry in the shared runnables list.
 */
package ru.garnemex.cc.main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import ru.garnemex.cc.commands.Grant;
import ru.garnemex.cc.events.Events;
import ru.garnemex.cc.mysql.MySQLLoad;
import ru.garnemex.cc.tools.Logger;
import ru.garnemex.cc.tools.Utils;

public class Main extends JavaPlugin {
    /**
     * Every entry in this shared list is disabled in onDisable.
     */
    public static List<ru.garnemex.cc.tools.Runnable> runnables = new ArrayList<>();
    private static Main instance;
    public void onEnable() {
        instance = this;
        Utils.setInstance(this);
        // The config is loaded before MySQLLoad runs, because the connection settings and table
        // name are read through Utils.
        Utils.reloadConfig();
        getServer().getMessenger().registerOutgoingPluginChannel(getInstance(), "BungeeCord");
        registerEvents();
        getCommand("grant").setExecutor(new Grant());
        // Two separate Grant objects are used, and Grant keeps no fields, so nothing is shared
        // between them.
        getCommand("grant").setTabCompleter(new Grant());
        MySQLLoad load = new MySQLLoad();
        load.createTables();
        Logger.enable("&fПлагин &aуспешно &fвключен.");
        Logger.enable("&fВерсия плагина: &a1.0");
        Logger.enable("&fРазработчик: &aDevworks");
    }

    public void onDisable() {
        for (ru.garnemex.cc.tools.Runnable runnable : runnables) {
            runnable.disable();
        }
    }

    private void registerEvents() {
        Bukkit.getPluginManager().registerEvents(new Events(), this);
    }

    /**
     * Returns true only while the channel registered in onEnable is still registered for this
     * plugin.
     */
    public static boolean bungeecheck() {
        if (!Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(getInstance(), "BungeeCord")) {
            return false;
        }
        return true;
    }

    public static Main getInstance() {
        return instance;
    }
}
