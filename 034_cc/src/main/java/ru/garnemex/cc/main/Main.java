/*
 * Plugin entry point. On enable it sets the singleton, initialises Utils and its config, and
 * registers the BungeeCord outgoing channel, the event listener and the tags and sendtag
 * executors. On disable it calls disable on each tracked task and clears menu and selection state
 * for online players. Menu fills the static menus map and Events empties it.
 */
package ru.garnemex.cc.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.garnemex.cc.commands.SendTagCommand;
import ru.garnemex.cc.commands.TagsCommand;
import ru.garnemex.cc.events.Events;
import ru.garnemex.cc.serialization.Serialization;
import ru.garnemex.cc.tools.Logger;
import ru.garnemex.cc.tools.Utils;

public class Main extends JavaPlugin {

    private static Main instance;

    //Таски на отключение.
    public static List<ru.garnemex.cc.tools.Runnable> runnables = new ArrayList<ru.garnemex.cc.tools.Runnable>();

    //Менюшки
    public static HashMap<Player, Menu> menus = new HashMap<Player, Menu>();

    @Override
    public void onEnable() {
        // Set first because the channel registration below goes through getInstance.
        instance = this;

        Utils.setInstance(this);
        Utils.reloadConfig();

        getServer().getMessenger().registerOutgoingPluginChannel(Main.getInstance(), "BungeeCord");
        registerEvents();

        Logger.enable("&fПлагин &aуспешно &fвключен.");
        Logger.enable("&fВерсия плагина: &a1.0");
        Logger.enable("&fРазработчик: &aExampleDev");

        Serialization.fromFile();

        this.getCommand("tags").setExecutor(new TagsCommand());

        this.getCommand("sendtag").setExecutor(new SendTagCommand());
    }

    @Override
    public void onDisable() {
        for(ru.garnemex.cc.tools.Runnable runnable : runnables) {
            runnable.disable();
        }

        // Unlike the quit and kick handlers, shutdown clears selecttitle without calling
        // Shards.give.
        for(Player player : Bukkit.getOnlinePlayers()) {
            if(player.hasMetadata("menutitle")) {
                player.removeMetadata("menutitle", getInstance());
                Main.menus.remove(player);
            }
            if(player.hasMetadata("selecttitle")) {
                player.removeMetadata("selecttitle", getInstance());
            }
        }
    }

    private void registerEvents() {
        Bukkit.getPluginManager().registerEvents(new Events(), this);
    }

    /**
     * True once onEnable has registered the BungeeCord channel for this plugin.
     */
    public static boolean bungeecheck() {
        if (Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(Main.getInstance(), "BungeeCord"))
            return true;
        return false;
    }

    public static Main getInstance() {
        return instance;
    }
}
