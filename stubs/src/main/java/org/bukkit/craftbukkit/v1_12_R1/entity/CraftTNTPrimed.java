// Stand-in for the server's lit TNT: its fuse burns down a tick at a time, and at none it explodes: ExplosionPrimeEvent;
// unless cancelled, the blast hurts and throws back the living entities near, then EntityExplodeEvent and, unless
// cancelled, the blocks left in its list break.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_12_R1.EntityTNTPrimed;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;

/**
 * The blast takes every block within the radius except air, bedrock and liquids, not the game's
 * rays that fade through block resistance, and the broken blocks drop nothing.
 */
public class CraftTNTPrimed extends CraftEntity implements TNTPrimed {
    private final EntityTNTPrimed handle = new EntityTNTPrimed();
    private int fuseTicks = 80;

    public CraftTNTPrimed(CraftServer server, Location location) { super(server, EntityType.PRIMED_TNT, location); }

    /** The game's own TNT object. */
    public EntityTNTPrimed getHandle() { return handle; }

    @Override
    public void setFuseTicks(int fuseTicks) { this.fuseTicks = fuseTicks; }

    @Override
    public int getFuseTicks() { return fuseTicks; }

    @Override
    public void tick() {
        if (dead || --fuseTicks > 0) return;
        ExplosionPrimeEvent prime = new ExplosionPrimeEvent(this, 4F, false);
        server.getPluginManager().callEvent(prime);
        if (!prime.isCancelled()) explode(prime.getRadius());
        remove();
    }

    private void explode(float radius) {
        Location center = getLocation();
        String where = "[" + getWorld().getName() + "] " + this + " explodes at " + center.getBlockX() + " " + center.getBlockY() + " " + center.getBlockZ();
        for (Entity e : getNearbyEntities(2 * radius, 2 * radius, 2 * radius)) {
            double distance = e.getLocation().distance(center);
            if (!(e instanceof CraftLivingEntity living) || distance > 2 * radius) continue;
            double impact = 1 - distance / (2 * radius);
            // This is the game's damage formula without its factor for blocks shielding the
            // entity, and only living entities are hurt here.
            living.hurt(this, DamageCause.ENTITY_EXPLOSION, (int) ((impact * impact + impact) / 2 * 7 * 2 * radius + 1));
            // This sets the velocity, where the game adds the push to the entity's motion.
            living.setVelocity(distance == 0 ? new org.bukkit.util.Vector() : e.getLocation().toVector().subtract(center.toVector()).multiply(impact / distance));
        }
        List<Block> blocks = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    Block block = center.clone().add(x, y, z).getBlock();
                    if (x * x + y * y + z * z <= radius * radius && block.getType() != Material.AIR && block.getType() != Material.BEDROCK && !block.isLiquid()) blocks.add(block);
                }
            }
        }
        EntityExplodeEvent event = new EntityExplodeEvent(this, center, blocks);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            server.print(where + " (cancelled)");
            return;
        }
        event.blockList().forEach(block -> block.setType(Material.AIR));
        server.print(where + ", breaking " + event.blockList().size() + " blocks");
    }
}
