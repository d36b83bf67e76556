// Stand-in for Bukkit's IllegalPluginAccessException: a disabled plug-in asked for something only an enabled one may.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
    public IllegalPluginAccessException(String message) { super(message); }
}
