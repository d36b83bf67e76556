// Stand-in for the server's arrow: an arrow entity in a world, and who shot it.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.projectiles.ProjectileSource;

public class CraftArrow extends CraftEntity implements Arrow {
    private ProjectileSource shooter;

    public CraftArrow(CraftServer server, Location location) { super(server, EntityType.ARROW, location); }

    @Override
    public ProjectileSource getShooter() { return shooter; }

    public void setShooter(ProjectileSource shooter) { this.shooter = shooter; }
}
