package me.solrovo.base.listeners;

import org.bukkit.event.Listener;

import me.solrovo.api.APILoader;

/**
 * The plugin's player listener; registers itself. Nothing in the plugin names an event it
 * handles, so it has no handlers yet.
 */
public class PlayerListener implements Listener {

    public PlayerListener(APILoader plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
}
