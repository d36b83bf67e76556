// Stand-in for Bukkit's Projectile: an entity shot or thrown.
package org.bukkit.entity;

public interface Projectile extends Entity {
    /** Who shot it, or null. */
    org.bukkit.projectiles.ProjectileSource getShooter();
}
