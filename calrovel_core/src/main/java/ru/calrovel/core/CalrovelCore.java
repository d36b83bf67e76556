package ru.calrovel.core;

import org.bukkit.plugin.java.JavaPlugin;

import ru.calrovel.structure.gamer.GamerManager;

/**
 * The shared core that the ru.calrovel plug-ins (koth, boxes, effects, account, ...) depend on: it keeps each online
 * player's Gamer and the settings of the databases they open.
 */
public class CalrovelCore extends JavaPlugin {

    private static CalrovelCore instance;

    @Override
    public void onLoad() {
        instance = this;
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new GamerManager(), this);
    }

    public static CalrovelCore getInstance() {
        return instance;
    }
}
