// Stand-in for the PlaceholderAPI plug-in ("PlaceholderAPI"): the expansions registered, by identifier.
package me.clip.placeholderapi;

import java.util.LinkedHashMap;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;

public class PlaceholderAPIPlugin extends StandInPlugin {
    private final Map<String, PlaceholderExpansion> expansions = new LinkedHashMap<>();

    public PlaceholderAPIPlugin() { super("PlaceholderAPI"); }

    public Map<String, PlaceholderExpansion> getExpansions() { return expansions; }
}
