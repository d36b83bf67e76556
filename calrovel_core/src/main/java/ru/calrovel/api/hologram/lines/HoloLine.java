package ru.calrovel.api.hologram.lines;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;

/**
 * One line of a hologram: an invisible armour stand while the hologram is shown.
 */
public abstract class HoloLine {

    protected ArmorStand stand;

    public void spawn(Location location) {
        despawn();
        stand = location.getWorld().spawn(location, ArmorStand.class);
        stand.setVisible(false);
        stand.setGravity(false);
        show();
    }

    public ArmorStand getStand() {
        return stand;
    }

    public void despawn() {
        if (stand != null) stand.remove();
        stand = null;
    }

    /**
     * Puts what the line shows on its stand.
     */
    protected abstract void show();
}
