// Stand-in for Bukkit's PluginLoadOrder: whether a plug-in is enabled before the server's worlds load (STARTUP) or
// after (POSTWORLD, the default).
package org.bukkit.plugin;

public enum PluginLoadOrder {
    STARTUP, POSTWORLD
}
