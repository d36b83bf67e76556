package ru.norvolix.near.utils;

import org.bukkit.Location;

import ru.norvolix.near.AresNear;

/**
 * Names the side where one place lies, seen from another and the way it faces: one of eight sectors of
 * 45 degrees, named under "directions" in the config.
 */
public class Dir {
    private static final String[] SIDES = {"up", "up-right", "right", "down-right", "down", "down-left", "left", "up-left"};

    public String get(Location from, Location to) {
        // The yaw that would face "to" (0 is +z, 90 is -x); less the yaw faced, it grows to the right.
        double bearing = Math.toDegrees(Math.atan2(from.getX() - to.getX(), to.getZ() - from.getZ()));
        int side = Math.floorMod(Math.round((bearing - from.getYaw()) / 45), 8);
        return AresNear.cfg.getString("directions." + SIDES[side]);
    }
}
