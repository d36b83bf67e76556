// Stand-in for Bukkit's LivingEntity: an entity with health.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    double getHealth();

    void setHealth(double health);

    double getMaxHealth();
}
