// Stand-in for the server's llama spit: a spit entity in a world.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LlamaSpit;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Llama spit that only stores the shooter it is given.
 */
public class CraftLlamaSpit extends CraftEntity implements LlamaSpit {
    private ProjectileSource shooter;

    public CraftLlamaSpit(CraftServer server, Location location) { super(server, EntityType.LLAMA_SPIT, location); }

    @Override
    public ProjectileSource getShooter() { return shooter; }

    @Override
    public void setShooter(ProjectileSource shooter) { this.shooter = shooter; }
}
