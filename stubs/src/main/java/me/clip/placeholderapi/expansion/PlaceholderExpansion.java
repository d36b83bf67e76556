// Stand-in for PlaceholderAPI's PlaceholderExpansion: a plug-in's answers for %identifier_...%.
package me.clip.placeholderapi.expansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** The name of the plug-in this expansion needs, or null. */
    public String getPlugin() { return null; }

    public abstract String onPlaceholderRequest(Player player, String params);

    public boolean canRegister() { return true; }

    /** Registers the expansion under its identifier when it can; false when it can't or one is already there. */
    public boolean register() {
        PlaceholderAPIPlugin host = (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        return canRegister() && host.getExpansions().putIfAbsent(getIdentifier().toLowerCase(), this) == null;
    }
}
