// Stand-in for Bukkit's ProjectileSource: what can shoot a projectile (a living entity).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
