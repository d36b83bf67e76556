// Stand-in for the HolographicDisplays plug-in ("HolographicDisplays"): the holograms each plug-in has made.
package com.gmail.filoghost.holographicdisplays;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.plugin.Plugin;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

public class HolographicDisplays extends StandInPlugin {
    private final Map<Plugin, List<Hologram>> holograms = new HashMap<>();

    public HolographicDisplays() { super("HolographicDisplays"); }

    /** The holograms of this plug-in that are not deleted. */
    public List<Hologram> getHolograms(Plugin plugin) { return holograms.computeIfAbsent(plugin, k -> new ArrayList<>()); }
}
