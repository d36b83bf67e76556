// Stand-in for Bukkit's Arrow: an arrow shot from a bow.
package org.bukkit.entity;

public interface Arrow extends Projectile {
}
