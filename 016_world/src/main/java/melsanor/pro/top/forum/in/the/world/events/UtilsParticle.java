/*
 * Wraps Bukkit's spawnParticle so callers pass the offset as one vector instead of three numbers.
 * The overloads differ only in who sees the particles and in which count, extra value and data
 * reach the call.
 */
package melsanor.pro.top.forum.in.the.world.events;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.util.Vector;

public class UtilsParticle {
    /**
     * Spawns in the location's world for every player there, passing extra on as Bukkit's extra
     * argument.
     */
    public static void sendParticle(Location location, Particle particle, int amount, Vector offset, float extra) {
        location.getWorld().spawnParticle(particle, location, amount, offset.getX(), offset.getY(), offset.getZ(), extra);
    }
    
    /**
     * Only the given player sees these particles.
     */
    public static void sendParticle(Location location, Particle particle, int amount, Vector offset, float extra, Player player) {
        player.spawnParticle(particle, location, amount, offset.getX(), offset.getY(), offset.getZ(), extra);
    }
    
    /**
     * Extra is fixed at 1 and the material data is handed to the particle.
     */
    public static void sendParticle(Location location, Particle particle, int amount, Vector offset, MaterialData data) {
        location.getWorld().spawnParticle(particle, location, amount, offset.getX(), offset.getY(), offset.getZ(), 1D, data);
    }
    
    /**
     * Count is fixed at 0, which in Bukkit's particle API makes the offset a direction scaled by
     * extra instead of a spread.
     */
    public static void sendParticle(Location location, Particle particle, Vector offset, ItemStack data) {
        location.getWorld().spawnParticle(particle, location, 0, offset.getX(), offset.getY(), offset.getZ(), 1D, data);
    }
    
    /**
     * Same as the world-wide call, with an item stack added as particle data.
     */
    public static void sendParticle(Location location, Particle particle, int amount, Vector offset, ItemStack data, float extra) {
        location.getWorld().spawnParticle(particle, location, amount, offset.getX(), offset.getY(), offset.getZ(), extra, data);
    }
}
