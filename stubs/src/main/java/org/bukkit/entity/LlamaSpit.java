// Stand-in for Bukkit's LlamaSpit: the spit a llama throws.
package org.bukkit.entity;

public interface LlamaSpit extends Projectile {
}
