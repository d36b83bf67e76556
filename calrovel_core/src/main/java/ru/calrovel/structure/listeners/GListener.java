package ru.calrovel.structure.listeners;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A listener that registers itself for its plug-in when made.
 */
public abstract class GListener<T extends JavaPlugin> implements Listener {

    public GListener(T javaPlugin) {
        javaPlugin.getServer().getPluginManager().registerEvents(this, javaPlugin);
    }
}
