package ru.calrovel.api.hologram;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Makes holograms: lines of text and items floating at a place.
 */
public class HologramAPI {

    public Hologram createHologram(JavaPlugin javaPlugin, Location location) {
        return new Hologram(location);
    }
}
