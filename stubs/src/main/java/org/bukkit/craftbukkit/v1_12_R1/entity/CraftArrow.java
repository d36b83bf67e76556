// Stand-in for the server's arrow: an arrow entity in a world.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;

public class CraftArrow extends CraftEntity implements Arrow {
    public CraftArrow(CraftServer server, Location location) { super(server, EntityType.ARROW, location); }

    private org.bukkit.projectiles.ProjectileSource shooter;

    @Override
    public org.bukkit.projectiles.ProjectileSource getShooter() { return shooter; }

    public void setShooter(org.bukkit.projectiles.ProjectileSource shooter) { this.shooter = shooter; }
}
