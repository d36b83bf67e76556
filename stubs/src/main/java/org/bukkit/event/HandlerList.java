// Stand-in for Bukkit's HandlerList: custom events declare one; unregistering goes to the plug-in manager.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;

public class HandlerList {
    public static void unregisterAll(Listener listener) {
        ((SimplePluginManager) Bukkit.getPluginManager()).unregister(r -> r.getListener() == listener);
    }

    public static void unregisterAll(Plugin plugin) {
        ((SimplePluginManager) Bukkit.getPluginManager()).unregister(r -> r.getPlugin() == plugin);
    }
}
