package ru.syraria.Utils;

import org.bukkit.Location;
import org.bukkit.Particle;

public class CreateEffect {

    /**
     * Hearts on a sphere of radius 1 around the body of a player standing at the location: three
     * rings (45, 90 and 135 degrees from the top) of six each.
     */
    public static void spawnSphere(Location location) {
        for (double phi = Math.PI / 4; phi < Math.PI; phi += Math.PI / 4) {
            for (double theta = 0; theta < 2 * Math.PI - 0.01; theta += Math.PI / 3) {
                Location point = location.clone().add(Math.sin(phi) * Math.cos(theta), 1 + Math.cos(phi), Math.sin(phi) * Math.sin(theta));
                location.getWorld().spawnParticle(Particle.HEART, point, 1);
            }
        }
    }
}
