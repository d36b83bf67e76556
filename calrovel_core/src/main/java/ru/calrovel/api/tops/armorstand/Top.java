package ru.calrovel.api.tops.armorstand;

import org.bukkit.Location;

import ru.calrovel.api.hologram.Hologram;

/**
 * One top of a TopManager, with the hologram that names it at its place.
 */
public abstract class Top {

    private final Hologram hologram;

    protected Top(TopManager topManager, Location location, Hologram hologram) {
        this.hologram = hologram;
    }

    public Hologram getHologram() {
        return hologram;
    }
}
