package ru.calrovel.api.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Locations as the configs write them: "world;x;y;z", and ";yaw;pitch" after them where the way it faces matters.
 */
public final class LocationUtil {

    public static Location stringToLocation(String text, boolean withDirection) {
        String[] parts = text.split(";");
        Location location = new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
        if (withDirection) {
            location.setYaw(Float.parseFloat(parts[4]));
            location.setPitch(Float.parseFloat(parts[5]));
        }
        return location;
    }

    private LocationUtil() {
    }
}
