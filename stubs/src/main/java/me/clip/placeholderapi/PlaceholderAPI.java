// Stand-in for PlaceholderAPI's static API: %identifier_params% in a text is replaced by what the expansion with that
// identifier answers; one no expansion answers stays as it is.
package me.clip.placeholderapi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_ ]+)_([^% ]+)%");

    private PlaceholderAPI() {}

    static PlaceholderAPIPlugin host() { return (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI"); }

    public static boolean containsPlaceholders(String text) { return text != null && PLACEHOLDER.matcher(text).find(); }

    public static String setPlaceholders(Player player, String text) {
        if (text == null) return null;
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            PlaceholderExpansion e = host().getExpansions().get(m.group(1).toLowerCase());
            String value = e == null ? null : e.onPlaceholderRequest(player, m.group(2));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        return m.appendTail(out).toString();
    }

    /** Drops the expansions the plug-in registered. */
    public static void unregisterPlaceholderHook(Plugin plugin) {
        if (plugin != null) host().getExpansions().values().removeIf(e -> plugin.getName().equals(e.getPlugin()));
    }
}
