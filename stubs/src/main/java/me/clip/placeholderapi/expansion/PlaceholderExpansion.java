// Stand-in for PlaceholderAPI's PlaceholderExpansion: a plug-in's own placeholders, %identifier_params%.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean canRegister() { return true; }

    /** The value of identifier_params for the player; null leaves the placeholder as written. */
    public String onPlaceholderRequest(Player player, String params) { return null; }

    /** Registers with PlaceholderAPI when it is loaded and the expansion can register. */
    public boolean register() {
        PlaceholderAPIPlugin papi = (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        return papi != null && canRegister() && papi.register(this);
    }
}
