package ru.calrovel.jobs.data;

import org.bukkit.Location;

/**
 * Данный класс служит
 * областью работы: блоки мира
 * от min до max включительно
 */
public class Region {

    private final String world;
    private final Location min;
    private final Location max;

    public Region(String world, Location min, Location max) {
        this.world = world;
        this.min = min;
        this.max = max;
    }

    /**
     * @return имя мира региона
     */
    public String getWorld() {
        return world;
    }

    /**
     * @return находится ли локация в регионе
     */
    public boolean isInRegion(Location location) {
        return location.getWorld().getName().equals(world)
                && location.getBlockX() >= min.getBlockX() && location.getBlockX() <= max.getBlockX()
                && location.getBlockY() >= min.getBlockY() && location.getBlockY() <= max.getBlockY()
                && location.getBlockZ() >= min.getBlockZ() && location.getBlockZ() <= max.getBlockZ();
    }
}
