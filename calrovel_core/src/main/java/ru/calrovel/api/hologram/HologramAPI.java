package ru.calrovel.api.hologram;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Makes holograms: lines of text and items floating at a place.
 */
public class HologramAPI {

    private final List<Hologram> holograms = new CopyOnWriteArrayList<>();

    public Hologram createHologram(JavaPlugin javaPlugin, Location location) {
        Hologram hologram = new Hologram(location);
        holograms.add(hologram);
        return hologram;
    }

    /**
     * The hologram one of whose lines stands as this entity, or null.
     */
    public Hologram getHologram(Entity entity) {
        return holograms.stream().filter(hologram -> hologram.hasStand(entity)).findFirst().orElse(null);
    }
}
