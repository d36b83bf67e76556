package me.selvebex.fireitems.listeners.common;

import me.selvebex.fireitems.FireItemsPlugin;

import org.bukkit.event.Listener;

/**
 * A listener that registers itself with the server when it is made.
 */
public class BaseListener implements Listener {

    private final FireItemsPlugin plugin;

    public BaseListener(FireItemsPlugin plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public FireItemsPlugin getPlugin() {
        return this.plugin;
    }
}
