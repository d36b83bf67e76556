package me.selvebex.fireitems.arrows;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.util.Vector;

public class ArrowUtils {

    /**
     * Draws a trail of particles from one location to another (in the first one's world), one every step blocks.
     */
    public static void drawLine(Location from, Location to, double step) {
        Vector direction = to.toVector().subtract(from.toVector());
        double length = direction.length();
        if (length == 0)
            return;
        direction.multiply(step / length);
        Location point = from.clone();
        for (double walked = 0; walked <= length; walked += step) {
            from.getWorld().spawnParticle(Particle.WATER_SPLASH, point, 1);
            point.add(direction.getX(), direction.getY(), direction.getZ());
        }
    }
}
