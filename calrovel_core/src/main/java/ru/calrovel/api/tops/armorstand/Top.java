package ru.calrovel.api.tops.armorstand;

import org.bukkit.Location;

import ru.calrovel.api.hologram.Hologram;

/**
 * One top of a TopManager, with the hologram that names it at its place.
 */
public abstract class Top {

    private final TopManager topManager;
    private final Location location;
    private final Hologram hologram;

    protected Top(TopManager topManager, Location location, Hologram hologram) {
        this.topManager = topManager;
        this.location = location;
        this.hologram = hologram;
    }

    public TopManager getTopManager() {
        return topManager;
    }

    public Location getLocation() {
        return location;
    }

    public Hologram getHologram() {
        return hologram;
    }
}
