// Stand-in for the PlaceholderAPI plug-in (the plug-in "PlaceholderAPI"): holds the registered expansions by their
// identifier.
package me.clip.placeholderapi;

import java.util.LinkedHashMap;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;

public class PlaceholderAPIPlugin extends StandInPlugin {
    private final Map<String, PlaceholderExpansion> expansions = new LinkedHashMap<>();

    public PlaceholderAPIPlugin() { super("PlaceholderAPI"); }

    /** Adds the expansion under its identifier (lower case) unless one holds it already. */
    public boolean register(PlaceholderExpansion expansion) {
        return expansions.putIfAbsent(expansion.getIdentifier().toLowerCase(), expansion) == null;
    }

    public PlaceholderExpansion getExpansion(String identifier) { return expansions.get(identifier.toLowerCase()); }
}
