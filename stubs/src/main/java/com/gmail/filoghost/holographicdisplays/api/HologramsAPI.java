// Stand-in for HolographicDisplays' HologramsAPI: makes and lists a plug-in's holograms.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

import com.gmail.filoghost.holographicdisplays.HolographicDisplays;

public class HologramsAPI {
    private HologramsAPI() {}

    private static HolographicDisplays host() { return (HolographicDisplays) Bukkit.getPluginManager().getPlugin("HolographicDisplays"); }

    /**
     * Checks nothing; HolographicDisplays refuses a null plug-in or world and creation off the
     * main thread.
     */
    public static Hologram createHologram(Plugin plugin, Location location) {
        Hologram hologram = new Hologram(host().getHolograms(plugin), location);
        host().getHolograms(plugin).add(hologram);
        return hologram;
    }

    public static Collection<Hologram> getHolograms(Plugin plugin) { return new ArrayList<>(host().getHolograms(plugin)); }
}
