package me.selvebex.fireitems.packet;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * A hollow ball of ice around a caught player that only its viewers see: sent to each as block changes, the real
 * blocks sent back when it is destroyed.
 */
public class Sphere {

    private static final int RADIUS = 2;

    private final Location center;
    private final List<Block> blocks = new ArrayList<>();
    private final List<Player> viewers = new ArrayList<>();

    /**
     * Around the block above the location, the caught player's head.
     */
    public Sphere(Location location) {
        this.center = location.getBlock().getLocation().add(0, 1, 0);
    }

    /**
     * Finds the air blocks of the shell, those more than RADIUS - 1 and at most RADIUS blocks from the center.
     */
    public void create() {
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int y = -RADIUS; y <= RADIUS; y++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    int distance = x * x + y * y + z * z;
                    Block block = this.center.clone().add(x, y, z).getBlock();
                    if (distance > (RADIUS - 1) * (RADIUS - 1) && distance <= RADIUS * RADIUS && block.getType() == Material.AIR) {
                        this.blocks.add(block);
                    }
                }
            }
        }
    }

    /**
     * Shows the sphere to the player.
     */
    public void spawn(Player player) {
        this.viewers.add(player);
        this.blocks.forEach(block -> player.sendBlockChange(block.getLocation(), Material.ICE, (byte) 0));
    }

    /**
     * The ice bursts before the viewers' eyes in that many particles.
     */
    public void explode(int particles) {
        this.viewers.forEach(player -> player.spawnParticle(Particle.SNOW_SHOVEL, this.center, particles, RADIUS, RADIUS, RADIUS));
    }

    /**
     * Shows the viewers the real blocks again.
     */
    public void destroy() {
        this.viewers.forEach(player -> this.blocks.forEach(block -> player.sendBlockChange(block.getLocation(), block.getType(), block.getData())));
        this.viewers.clear();
    }
}
